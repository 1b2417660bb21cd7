package com.s1.lib.plugin;

/**
 * 插件登记表（assets/skynet/plugins.xml）中的一项。
 */
public class PluginEntry {

    /** 插件名，PluginManager.findPlugin 按它查找 */
    public String name;

    /** 插件类的完整类名 */
    public String mainClass;

    /**
     * Only PluginManager creates entries, either from the registry file or through register.
     */
    PluginEntry(String name, String mainClass) {
        this.name = name;
        this.mainClass = mainClass;
    }
}
