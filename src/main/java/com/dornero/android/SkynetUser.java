/*
 * Holds an account user's ID, username and avatar URL as public fields.
 */
package com.dornero.android;

/**
 * 帐号用户对象
 *
 */
public class SkynetUser {
	
	public String userID;

	/**
	 * 帐号用户名
	 */
	public String username;
	
	/**
	 * 帐号用户头像
	 */
	public String avatarUrl;
	

}
