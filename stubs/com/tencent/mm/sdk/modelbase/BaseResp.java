// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): base class of a reply WeChat sends back.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    /** 0 done, -2 cancelled by the user, other values an error. */
    public int errCode;
    public String errStr;

    /** Kind of request this replies to: 1 sign-in, 2 message share, 5 payment. */
    public abstract int getType();
}
