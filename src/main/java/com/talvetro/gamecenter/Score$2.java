/*
 * Gets and sets the nickname field of a Score bean, storing the value as given; a bean of any
 * other type throws ClassCastException at the cast.
 */
package com.talvetro.gamecenter;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.l;

final class Score$2 extends l {

    // Constructors

    Score$2(final String name) {
        super(name);
    }

    // Methods

    @Override
    public void set(final Property bean, final String value) {
        ((Score)bean).nickname = value;
    }

    @Override
    public String get(final Property bean) {
        return ((Score)bean).nickname;
    }
}
