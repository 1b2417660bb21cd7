/*
 * SAX text-element listener that stores each element's text under its name attribute in the shared
 * map, turning the two-character sequence backslash-n into a real newline. The NameHolder carries
 * the name from start to end.
 */
package com.s1.lib.internal;

import android.sax.TextElementListener;

import java.util.HashMap;

import org.xml.sax.Attributes;

final class StringElementListener implements TextElementListener {
    final LoginContext owner;

    final HashMap map;

    final LoginContext.NameHolder holder;

    StringElementListener(LoginContext localstrings, HashMap hashmap, LoginContext.NameHolder c1) {
        owner = localstrings;
        map = hashmap;
        holder = c1;
    }

    @Override
    public final void end(String s) {
        map.put(holder.name, s.replace("\\n", "\n"));
    }

    @Override
    public final void start(Attributes attributes) {
        holder.name = attributes.getValue("name");
    }
}
