/*
 * Supplies user-module descriptors, either one by id or the whole list; UserModuleLoader reads the
 * list through a UserModuleConfig instance.
 */
package com.dornero.android.user.impl;

import com.dornero.android.user.bean.UserModuleInfo;

import java.util.List;

public interface UserModuleRepository {
    
    /*
     * 获得模块信息
     */
    UserModuleInfo getModuleInfo(int moduleId);

    /**
     * 获得模块列表
     * @return 模块列表
     */
    List<UserModuleInfo> getModuleInfos();
}
