// Stand-in for Tencent MSDK (com.tencent.msdk): a start of the game by the QQ or WeChat client, as
// reported to the observer.
package com.tencent.msdk.api;

public class WakeupRet extends CallbackRet {
}
