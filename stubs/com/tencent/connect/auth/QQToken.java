// Stand-in for the Tencent QQ open SDK (com.tencent.connect.auth): the signed-in QQ user's open id,
// as handed to the open API classes.
package com.tencent.connect.auth;

public class QQToken {
    private final String openId;

    public QQToken(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
