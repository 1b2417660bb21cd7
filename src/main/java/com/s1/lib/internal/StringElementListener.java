package com.s1.lib.internal;

import android.sax.TextElementListener;

import java.util.HashMap;

import org.xml.sax.Attributes;

final class StringElementListener implements TextElementListener {
    final LocalStrings owner;

    final HashMap map;

    final LocalStrings.NameHolder holder;

    StringElementListener(LocalStrings localstrings, HashMap hashmap, LocalStrings.NameHolder c1) {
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
