// Stand-in for Tencent MSDK (com.tencent.msdk): the sign-in platforms, each with its number as used
// in LoginRet.platform.
package com.tencent.msdk.consts;

public enum EPlatform {
    ePlatform_Weixin(1),
    ePlatform_QQ(2);

    private final int value;

    EPlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
