/*
 * Creates CustomProduct instances on demand: each factory call builds a new one by passing null,
 * null and 0.0f to its three-argument constructor.
 */
package com.talvetro.gamecenter.payment;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.k;

final class CustomProduct$1 extends k {

    // Constructors

    CustomProduct$1(final Class type, final String name) {
        super(type, name);
    }

    // Methods

    @Override
    public Property factory() {
        return new CustomProduct(null, null, 0.0f);
    }
}
