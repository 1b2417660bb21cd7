/*
 * Creates Score instances on demand: each factory call returns a new Score built with its
 * no-argument constructor.
 */
package com.talvetro.gamecenter;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.k;

final class Score$1 extends k {

    // Constructors

    Score$1(final Class type, final String name) {
        super(type, name);
    }

    // Methods

    @Override
    public Property factory() {
        return new Score();
    }
}
