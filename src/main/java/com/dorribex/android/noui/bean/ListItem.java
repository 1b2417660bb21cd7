package com.dorribex.android.noui.bean;

import com.s1.lib.internal.InternalMarker;

/**
 * An entry of the plug-in's item list (UserLoginPlugin.listItems); nothing reads its fields yet.
 */
public class ListItem extends InternalMarker {
}
