package com.s1.lib.plugin.interfaces;

import com.s1.lib.plugin.Plugin;

/**
 * 第三方登录插件（如 QQ）的基类。
 */
public abstract class LoginAbstract extends Plugin {
}
