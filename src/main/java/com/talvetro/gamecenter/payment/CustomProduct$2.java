/*
 * Gets and sets the id field of a CustomProduct bean, storing the value as given; a bean of any
 * other type throws ClassCastException at the cast.
 */
package com.talvetro.gamecenter.payment;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.l;

final class CustomProduct$2 extends l {

    // Constructors

    CustomProduct$2(final String name) {
        super(name);
    }

    // Methods

    @Override
    public void set(final Property bean, final String value) {
        ((CustomProduct)bean).id = value;
    }

    @Override
    public String get(final Property bean) {
        return ((CustomProduct)bean).id;
    }
}
