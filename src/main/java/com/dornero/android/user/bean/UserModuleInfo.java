package com.dornero.android.user.bean;

/**
 * One third-party login module from assets/skynet/user/usermodule_config.xml (a userModule
 * element); init marks a module that is offered, iconName is the drawable of its login icon.
 */
public class UserModuleInfo {
	/**
	 * Plain fields: until set they hold Java's defaults, 0, false and null.
	 */
	public int moduleId;
	public String description;
	public boolean init;
	public int flag;
	public String className;
	public int snsType;
	public String fullClassName;
	public String resourcePath;
	public String iconName;
	public String iconOnClick;
}
