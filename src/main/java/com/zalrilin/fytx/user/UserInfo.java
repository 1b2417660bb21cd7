package com.zalrilin.fytx.user;

/**
 * One role the player has entered the game with, as the user table keeps it.
 */
public class UserInfo {
	/**
	 * Every field is text, like the user table's columns; openId, serverId and userId together
	 * identify a row.
	 */
	private String openId;
	private String userName;
	private String userId;
	private String serverId;
	private String userType;
	/**
	 * Level is a string, as in its column, so it compares as text unless parsed first.
	 */
	private String level;
	private String loginType;
	private String custom;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}
}
