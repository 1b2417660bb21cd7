// Stand-in for the Tencent QQ open SDK (com.tencent.tauth): receives the outcome of a QQ sign-in,
// share or open API request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
