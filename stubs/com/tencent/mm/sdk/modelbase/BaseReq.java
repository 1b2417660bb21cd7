// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): base class of a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    /** Kind of request: 1 sign-in, 2 message share, 5 payment. */
    public abstract int getType();
}
