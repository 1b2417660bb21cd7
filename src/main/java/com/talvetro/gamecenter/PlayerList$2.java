/*
 * Gets and sets the list field of a PlayerList bean. The bean must be a PlayerList. The set method
 * needs an ArrayList value, because any other List implementation fails the cast with
 * ClassCastException.
 */
package com.talvetro.gamecenter;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.b;

import java.util.ArrayList;
import java.util.List;

final class PlayerList$2 extends b {

    // Constructors

    PlayerList$2(final String name) {
        super(name);
    }

    // Methods

    @Override
    public void set(final Property bean, final List<?> value) {
        ((PlayerList)bean).list = (ArrayList)value;
    }

    @Override
    public List<?> get(final Property bean) {
        return ((PlayerList)bean).list;
    }
}
