package com.pelmebex.sanguo.config;

/**
 * 游戏服务器信息。connectedServerInfo 是游戏登录成功后连接的服务器（未登录时为 null）。
 */
public class ServerInfo {

	/**
	 * Set only by GameMain.onLoginGame, and only on a successful login.
	 */
	public static ServerInfo connectedServerInfo;

	private final int _id;

	public ServerInfo(int id) {
		_id = id;
	}

	public int getId() {
		return _id;
	}
}
