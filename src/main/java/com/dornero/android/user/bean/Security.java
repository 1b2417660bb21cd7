/*
 * A phone number and three switches for posting achievements to each social network.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.InternalMarker;

public class Security extends InternalMarker {

	public String phone;
	public boolean allow_achivement_send_weibo_sina;
	public boolean allow_achivement_send_weibo_tencent;
	public boolean allow_achivement_send_weibo_renren;
}
