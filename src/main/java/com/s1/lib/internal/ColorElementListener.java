/*
 * SAX text-element listener. At start it records the element's name attribute, and at end it puts
 * the parsed color int under that name in the shared map; the NameHolder carries the name between
 * the two callbacks.
 */
package com.s1.lib.internal;

import android.graphics.Color;
import android.sax.TextElementListener;

import java.util.HashMap;

import org.xml.sax.Attributes;

final class ColorElementListener implements TextElementListener {

	final LoginContext owner;

	final HashMap map;

	final LoginContext.NameHolder holder;

	ColorElementListener(LoginContext localstrings, HashMap hashmap, LoginContext.NameHolder c1) {
		owner = localstrings;
		map = hashmap;
		holder = c1;
	}

	@Override
	public final void end(String s) {
		// Color.parseColor turns "#FF0000" into 0xFFFF0000 and throws IllegalArgumentException on
		// unrecognised text.
		map.put(holder.name, Color.parseColor(s));
	}

	@Override
	public final void start(Attributes attributes) {
		holder.name = attributes.getValue("name");
	}
}
