/*
 * Immutable value for one row of the App table, read and written by AppInfoDao.
 */
package com.prilevel.snipersdk.data;

public class AppInfo {
	private String gameId;
	private String channel;
	private String playerId;
	private String gameVersion;
	private String packageName;

	/**
	 * Leaves packageName null; only the five-argument form below sets it.
	 */
	public AppInfo(String gameId, String channel, String playerId,
			String gameVersion) {
		this.gameId = gameId;
		this.channel = channel;
		this.playerId = playerId;
		this.gameVersion = gameVersion;
	}
	
	/**
	 * Argument order differs from the four-argument form: packageName comes second, before
	 * channel.
	 */
	public AppInfo(String gameId,String packageName, String channel, String playerId,
			String gameVersion) {
		this.gameId = gameId;
		this.packageName=packageName;
		this.channel = channel;
		this.playerId = playerId;
		this.gameVersion = gameVersion;
	}

	public String getGameId() {
		return gameId;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getChannel() {
		return channel;
	}

	public String getPlayerId() {
		return playerId;
	}

	public String getGameVersion() {
		return gameVersion;
	}

}
