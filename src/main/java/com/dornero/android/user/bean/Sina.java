/*
 * One linked Sina profile: id, name, avatar and expiry flag.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.InternalMarker;

public class Sina extends InternalMarker {

	public String id;
	public String name;
	public String avatar;
	public boolean expired;

}
