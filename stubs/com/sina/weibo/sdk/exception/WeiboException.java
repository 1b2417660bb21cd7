// Stand-in for the Weibo SDK (com.sina.weibo.sdk): a failed Weibo sign-in, share or request.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public WeiboException(String message) {
        super(message);
    }
}
