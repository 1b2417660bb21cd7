/*
 * Creates PlayerList instances on demand: each factory call returns a new PlayerList built with
 * its no-argument constructor.
 */
package com.talvetro.gamecenter;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.k;

final class PlayerList$1 extends k {

    // Constructors

    PlayerList$1(final Class type, final String name) {
        super(type, name);
    }

    // Methods

    @Override
    public Property factory() {
        return new PlayerList();
    }
}
