// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the Weibo client's reply to a share request
// (errCode is one of WBConstants.ErrorCode).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
