/*
 * One linked Renren profile: id, name, avatar and expiry flag.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.InternalMarker;

public class Renren extends InternalMarker {
	public String id;
	public String name;
	public String avatar;
	public boolean expired;
}
