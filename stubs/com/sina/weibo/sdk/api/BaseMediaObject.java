// Stand-in for the Weibo SDK (com.sina.weibo.sdk): common part of the content objects of a post.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;

    /** The post's picture; no Weibo client is here to take it, so it is not kept. */
    public final void setThumbImage(Bitmap bitmap) {
    }
}
