/*
 * Plain data holder for a player group's type id and name.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.InternalMarker;

public class PlayerGroup extends InternalMarker {

	public String type_id;
	public String type_name;
}
