/*
 * Finds and instantiates user modules. Module descriptors come from a UserModuleConfig repository,
 * and getEnabledModules keeps those that are initialised and have a nonzero flag. getUserModule
 * picks the first enabled module with the requested id. createModule builds it by reflection
 * through a public constructor taking a Plugin, and caches each instance in a static map of weak
 * references keyed by module id.
 */
package com.dornero.android.user.impl;

import android.content.Context;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.interfaces.UserModuleInterface;
import com.s1.lib.utils.LogUtil;
import com.dornero.android.user.bean.UserModuleInfo;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UserModuleLoader {
    private static final String TAG = "UserModuleLoader";

    private final UserModuleRepository repository;
    private final Context context;

    /**
     * Shared by all loaders; when an entry's referent has been collected, the entry is removed and
     * the module is built again.
     */
    private static final Map<Integer, WeakReference<UserModuleInterface>> moduleCache = new HashMap<Integer, WeakReference<UserModuleInterface>>();
    private static UserModuleLoader instance;

    private UserModuleLoader(Context context) {
        this.context = context;
        this.repository = new UserModuleConfig(context);
    }

    /**
     * Lazy singleton: the context from the first call is kept, and contexts passed in later calls
     * are ignored.
     */
    public static UserModuleLoader getInstance(Context context) {
        if (instance == null) {
            instance = new UserModuleLoader(context);
        }
        return instance;
    }

    /**
     * Returns null when no enabled module has the id; the enabled list is rebuilt from the
     * repository on every call.
     */
    public final UserModuleInterface getUserModule(UserPlugin userPlugin, int moduleId) {
        UserModuleInterface getUserModuleInterface = null;
        List<UserModuleInfo> userModules = getEnabledModules();
        LogUtil.d(TAG, "loadUserModuleInterface userModules:" + userModules.toString() + ",moduleId" + moduleId);
        for (UserModuleInfo um : userModules){
            LogUtil.d(TAG, "loadUserModuleInterface um.moduleId:" + um.moduleId);
            if(um.moduleId == moduleId) {
                 getUserModuleInterface = createModule(userPlugin, um);
                 break;
            }
        }
        
        return getUserModuleInterface;
    }

    public final List<UserModuleInfo> getEnabledModules() {
        List<UserModuleInfo> enabledModules = new ArrayList<UserModuleInfo>();

        for (UserModuleInfo um : repository.getModuleInfos()) {
            LogUtil.e(TAG, "um flag="+um.flag);
            // AND with -1 keeps every bit, so this simply tests flag != 0: flag 4 gives 4 and is
            // kept, while flag 0 is dropped.
            if (um.init && ((um.flag & invalidModuleId()) != 0))
                enabledModules.add(um);
        }

        return enabledModules;
    }

    private static int invalidModuleId() {
        int moduleId = -1;
        return moduleId;
    }

    @SuppressWarnings("unchecked")
    private static UserModuleInterface createModule(UserPlugin userPlugin,
            UserModuleInfo moduleInfo) {
        UserModuleInterface result = null;

        if (moduleCache.containsKey(moduleInfo.moduleId)) {
            result = moduleCache.get(moduleInfo.moduleId).get();
            if (result != null) {
                return result;
            } else {
                moduleCache.remove(moduleInfo.moduleId);
            }
        }

        try {
            Class<?> clazz = Class.forName(moduleInfo.className);
            
            // Each constructor with exactly one parameter triggers a lookup of the public (Plugin)
            // constructor, so a one-argument constructor of another type fails with
            // NoSuchMethodException; constructors with any other number of parameters are only
            // logged.
            Constructor[] constructors = clazz.getDeclaredConstructors();
            int len = constructors.length;
            for (int i = 0; i < len; i++) {
                Class[] params = constructors[i].getParameterTypes();
                Constructor constructor = null;
                if (params.length == 1) {
                    constructor = clazz.getConstructor(Plugin.class);
                    result = (UserModuleInterface) constructor.newInstance(userPlugin);
                } else {
                    LogUtil.d(TAG, "这里是无参构造函数");
                }
            }

            // The instance is cached only after construction finished without an exception.
            moduleCache.put(moduleInfo.moduleId, new WeakReference<UserModuleInterface>(result)); 
        } catch (Exception e) {
            if (SkynetConfig.DEBUG_VERSION) {
                e.printStackTrace();
                LogUtil.e(TAG, "new UserModuleInterface failure :" + e.getMessage());
            }
            // Any reflection failure, including a missing class, is rethrown unchecked; the
            // details are logged only in debug builds.
            throw new RuntimeException("UserModuleInterface [" + moduleInfo.className
                    + "] can not be loaded, see error log above");
        }

        return result;
    }
}
