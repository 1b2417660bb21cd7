// Stand-in for the psdk library (com.talvetro.psdk): the callback that PSDK.open answers.
package com.talvetro.psdk;

public interface PSDKCallback {
    void finish(U data);
}
