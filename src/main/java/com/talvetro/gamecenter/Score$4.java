/*
 * Gets and sets the float score field of a Score bean, storing the value as given; a bean of any
 * other type throws ClassCastException at the cast.
 */
package com.talvetro.gamecenter;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.e;

final class Score$4 extends e {

    // Constructors

    Score$4(final String name) {
        super(name);
    }

    // Methods

    @Override
    public void set(final Property bean, final float value) {
        ((Score)bean).score = value;
    }

    @Override
    public float get(final Property bean) {
        return ((Score)bean).score;
    }
}
