/*
 * Int accessor for a PlayerList property that has no backing field: set ignores the value it is
 * given, and get always returns 0.
 */
package com.talvetro.gamecenter;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.f;

final class PlayerList$3 extends f {

    // Constructors

    PlayerList$3(final String name) {
        super(name);
    }

    // Methods

    @Override
    public void set(final Property bean, final int value) {}

    @Override
    public int get(final Property bean) {
        return 0;
    }
}
