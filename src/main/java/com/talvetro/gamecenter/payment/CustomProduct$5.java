/*
 * Gets and sets the float price field of a CustomProduct bean, storing the value as given; a bean
 * of any other type throws ClassCastException at the cast.
 */
package com.talvetro.gamecenter.payment;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.e;

final class CustomProduct$5 extends e {

    // Constructors

    CustomProduct$5(final String name) {
        super(name);
    }

    // Methods

    @Override
    public void set(final Property bean, final float value) {
        ((CustomProduct)bean).price = value;
    }

    @Override
    public float get(final Property bean) {
        return ((CustomProduct)bean).price;
    }
}
