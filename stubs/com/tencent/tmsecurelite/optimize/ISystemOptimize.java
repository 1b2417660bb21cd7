// Stand-in for Tencent's security app interface (com.tencent.tmsecurelite): the security app's
// system optimizer (virus database update, rubbish and cache cleaning, running tasks).
package com.tencent.tmsecurelite.optimize;

import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.ITmsCallback;

import java.util.List;

public interface ISystemOptimize extends IInterface {
    String DESCRIPTOR = "com.tencent.tmsecurelite.optimize.ISystemOptimize";

    void updateTmsConfigAsync(ITmsCallback callback) throws RemoteException;

    void cleanSysRubbishAsync(ITmsCallback callback) throws RemoteException;

    void clearAppsCacheAsync(ITmsCallback callback) throws RemoteException;

    void getAllRuningTaskAsync(boolean flag, ITmsCallback callback) throws RemoteException;

    void killTasksAsync(List<String> packageNames, ITmsCallback callback) throws RemoteException;
}
