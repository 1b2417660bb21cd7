/*
 * Declares the contract for login plugins that are set up through a single setParams call. That
 * call hands over the login context, the list of user modules and a login token together. The
 * interface also holds shared integer constants whose names repeat their values.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.LoginContext;
import com.dornero.android.user.bean.UserModuleInfo;

import java.util.List;

/**
 * 参与登录插件的参数
 *
 */
public interface PluginParams {
    /**
     * The constants fall into two runs: values from 272 to 1040, and small values from 1 to 12
     * with 9 absent.
     */
    public static final int CODE_531 = 531;

    public static final int CODE_532 = 532;

    public static final int CODE_530 = 530;

    public static final int CODE_533 = 533;

    public static final int CODE_528 = 528;

    public static final int CODE_529 = 529;

    public static final int CODE_1040 = 1040;

    public static final int CODE_272 = 272;

    public static final int CODE_273 = 273;

    public static final int CODE_784 = 784;

    public static final int CODE_785 = 785;

    public static final int CODE_786 = 786;

    public static final int CODE_787 = 787;


    public static final int CODE_1 = 1;

    public static final int CODE_2 = 2;

    public static final int CODE_3 = 3;

    public static final int CODE_4 = 4;

    public static final int CODE_5 = 5;

    public static final int CODE_6 = 6;

    public static final int CODE_7 = 7;

    public static final int CODE_8 = 8;

    public static final int CODE_10 = 10;

    public static final int CODE_11 = 11;

    public static final int CODE_12 = 12;


    /**
     * 配置参数。
     */
    void setParams(LoginContext context, List<UserModuleInfo> modules,
                   String loginToken);
}
