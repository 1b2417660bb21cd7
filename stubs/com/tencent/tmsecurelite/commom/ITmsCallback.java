// Stand-in for Tencent's security app interface (com.tencent.tmsecurelite): receives the reply of an
// asynchronous call (err 0 is success).
package com.tencent.tmsecurelite.commom;

import java.util.ArrayList;

public interface ITmsCallback {
    void onResultGot(int err, DataEntity result);

    void onArrayResultGot(int err, ArrayList<DataEntity> result);
}
