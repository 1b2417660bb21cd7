/*
 * Gets and sets the date field of a Score bean. The set method stores the Date reference itself,
 * so later changes to that Date object show through get.
 */
package com.talvetro.gamecenter;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.d;

import java.util.Date;

final class Score$5 extends d {

    // Constructors

    Score$5(final String name) {
        super(name);
    }

    // Methods

    @Override
    public void set(final Property bean, final Date value) {
        ((Score)bean).date = value;
    }

    @Override
    public Date get(final Property bean) {
        return ((Score)bean).date;
    }
}
