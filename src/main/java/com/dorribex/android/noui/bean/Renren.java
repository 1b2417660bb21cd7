/*
 * A linked Renren identity: avatar, ID, name and whether its link has expired.
 */
package com.dorribex.android.noui.bean;

import com.s1.lib.internal.InternalMarker;

public class Renren extends InternalMarker {
    public String avatar;
    public boolean expired;
    public String id;
    public String name;
}
