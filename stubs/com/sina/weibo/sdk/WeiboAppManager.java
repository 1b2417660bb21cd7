// Stand-in for the Weibo SDK (com.sina.weibo.sdk): finds the Weibo client on the device. Here there
// is no Weibo client, so getWeiboInfo answers null.
package com.sina.weibo.sdk;

import android.content.Context;

public class WeiboAppManager {
    private static WeiboAppManager instance;

    private WeiboAppManager() {
    }

    public static synchronized WeiboAppManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeiboAppManager();
        }
        return instance;
    }

    /** The installed Weibo client, or null when there is none. */
    public WeiboInfo getWeiboInfo() {
        return null;
    }

    /** What an installed Weibo client tells of itself; none is installed here, so none is made. */
    public abstract static class WeiboInfo {
        public abstract boolean isLegal();

        public abstract int getSupportApi();
    }
}
