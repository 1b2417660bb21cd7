/*
 * Looks up Android resource ids by name through the application context held by SkynetCache; each
 * typed helper only fixes the resource type passed to getResourceId.
 */
package com.dornero.android.resource;

import com.s1.lib.internal.SkynetCache;

public final class ResourceHelper {

	public static int getId(String packageName, String idStr)
	{
		return getResourceId(packageName, "id", idStr);
	}

	public static int getStyle(String packageName, String idStr) {
		return getResourceId(packageName, "style", idStr);
	}

	public static int getStringId(String packageName, String idStr) {
		return getResourceId(packageName, "string", idStr);
	}

	public static int getArrayId(String packageName, String idStr) {
		return getResourceId(packageName, "array", idStr);
	}

	public static int getDrawableId(String packageName, String idStr) {
		return getResourceId(packageName, "drawable", idStr);
	}

	public static int getLayoutId(String packageName, String idStr) {
		return getResourceId(packageName, "layout", idStr);
	}
	
	public static int getResourceId(String pkg, String type, String idStr)
	{
		// The result is 0 when getIdentifier finds no match, and also when the lookup throws, so
		// callers must treat 0 as missing.
		int id = 0;
		try {
			id = SkynetCache.get().getApplicationContext().getResources().getIdentifier(idStr, type, pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	
}
