// Stand-in for the Weibo SDK (com.sina.weibo.sdk): a post with one content object.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public BaseMediaObject mediaObject;
}
