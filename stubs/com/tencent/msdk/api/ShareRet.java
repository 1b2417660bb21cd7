// Stand-in for Tencent MSDK (com.tencent.msdk): the outcome of a share as reported to the observer.
package com.tencent.msdk.api;

public class ShareRet extends CallbackRet {
}
