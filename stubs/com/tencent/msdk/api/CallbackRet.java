// Stand-in for Tencent MSDK (com.tencent.msdk): common part of what MSDK reports to the observer
// (flag 0 is success, other flags a failure; platform is an EPlatform number).
package com.tencent.msdk.api;

public class CallbackRet {
    public int flag;
    public String desc;
    public int platform;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{flag=" + flag + ", desc=" + desc + ", platform=" + platform + "}";
    }
}
