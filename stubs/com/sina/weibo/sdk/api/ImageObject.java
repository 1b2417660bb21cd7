// Stand-in for the Weibo SDK (com.sina.weibo.sdk): picture of a post.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    /** The post's picture; no Weibo client is here to take it, so it is not kept. */
    public final void setImageObject(Bitmap bitmap) {
    }
}
