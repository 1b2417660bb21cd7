/*
 * Holds one player group's type ID and type name.
 */
package com.dorribex.android.noui.bean;

import com.s1.lib.internal.InternalMarker;

public class PlayerGroup extends InternalMarker {
    public String type_id;
    public String type_name;
}
