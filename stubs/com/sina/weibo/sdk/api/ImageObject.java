// Stand-in for the Weibo SDK (com.sina.weibo.sdk): picture of a post.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    byte[] imageData;

    /** Keeps the picture as JPEG bytes; a null picture clears it. */
    public final void setImageObject(Bitmap bitmap) {
        imageData = toJpeg(bitmap);
    }
}
