// Stand-in for Tencent MSDK (com.tencent.msdk): one token of a sign-in (type: 1 QQ access token,
// 2 QQ pay token, 3 WeChat access token, 5 WeChat refresh token), with its expiry.
package com.tencent.msdk.api;

public class TokenRet {
    public int type;
    public String value;
    public long expiration;
}
