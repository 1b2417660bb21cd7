/*
 * Handler on the given Looper that, on any message, passes each entry of the owning ManagedHandler
 * to handleEntry and then removes those same entries from its list.
 */
package com.s1.lib.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

final class RemovalHandler extends Handler {

    final ManagedHandler owner;

    RemovalHandler(ManagedHandler managedhandler, Looper looper) {
        super(looper);
        owner = managedhandler;
    }

    @Override
    public final void handleMessage(Message message) {
        // The count is taken once, so entries added during handleEntry are neither handled nor
        // removed in this pass. Removal happens after the loop so positions stay valid while
        // iterating.
        int i = owner.entries.size();
        ArrayList arraylist = new ArrayList();
        for (int j = 0; j < i; j++) {
            ManagedHandler.Entry parent = (ManagedHandler.Entry) owner.entries.get(j);
            owner.handleEntry(parent);
            arraylist.add(parent);
        }

        int l = 0;
        while (l < arraylist.size()) {
            owner.entries.remove(arraylist.get(l));
            l++;
        }
    }
}
