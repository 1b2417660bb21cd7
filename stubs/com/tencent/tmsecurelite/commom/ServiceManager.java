// Stand-in for Tencent's security app interface (com.tencent.tmsecurelite): the intent that binds
// the security app's service, and the interface behind the bound binder. Kind 0 is the system
// optimizer. The security app is not on this device, so nothing answers the bind; a binder that
// does hold an ISystemOptimize (queryLocalInterface) is handed back as one.
package com.tencent.tmsecurelite.commom;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import com.tencent.tmsecurelite.optimize.ISystemOptimize;

public final class ServiceManager {
    private static final String SECURITY_APP = "com.tencent.qqpimsecure";

    private ServiceManager() {
    }

    public static Intent getIntent(int kind) {
        Intent intent = new Intent("com.tencent.tmsecurelite.SERVICE_" + kind);
        intent.setPackage(SECURITY_APP);
        return intent;
    }

    public static Object getInterface(int kind, IBinder binder) {
        if (kind != 0 || binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(ISystemOptimize.DESCRIPTOR);
        return local instanceof ISystemOptimize ? local : null;
    }
}
