// Stand-in for Tencent MSDK (com.tencent.msdk): the game's receiver of what MSDK reports.
package com.tencent.msdk.api;

import com.tencent.msdk.remote.api.RelationRet;

public interface WGPlatformObserver {
    void OnLoginNotify(LoginRet ret);

    void OnShareNotify(ShareRet ret);

    void OnWakeupNotify(WakeupRet ret);

    String OnCrashExtMessageNotify();

    void OnLocationNotify(RelationRet ret);

    void OnRelationNotify(RelationRet ret);

    void OnFeedbackNotify(int flag, String desc);
}
