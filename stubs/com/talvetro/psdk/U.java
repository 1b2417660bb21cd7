// Stand-in for the psdk library (com.talvetro.psdk): the data PSDK.open hands back, the two
// values "p" and "m" (null when the module has none).
package com.talvetro.psdk;

public final class U {
    public final String p;
    public final String m;

    public U(String p, String m) {
        this.p = p;
        this.m = m;
    }

    @Override
    public String toString() {
        return "U{p=" + p + ", m=" + m + "}";
    }
}
