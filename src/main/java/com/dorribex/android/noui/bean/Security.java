/*
 * Per-network flags for posting achievements to Renren, Sina and Tencent, plus a phone number.
 */
package com.dorribex.android.noui.bean;

import com.s1.lib.internal.InternalMarker;

public class Security extends InternalMarker {
    public boolean allow_achivement_send_weibo_renren;
    public boolean allow_achivement_send_weibo_sina;
    public boolean allow_achivement_send_weibo_tencent;
    public String phone;
}
