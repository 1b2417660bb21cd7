// Stand-in for the Weibo SDK (com.sina.weibo.sdk): a post with text, picture and a media object.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
