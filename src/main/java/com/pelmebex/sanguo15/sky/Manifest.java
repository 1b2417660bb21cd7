/*
 * Declares a single permission name as a string constant in a nested permission class.
 */
package com.pelmebex.sanguo15.sky;

public final class Manifest {
    public static final class permission {
        public static final String permission = "com.alipay.mobile.command.trigger.permission";
    }
}
