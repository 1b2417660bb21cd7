/*
 * A mutable holder for an account's access token and token secret plus its user and game ids, all
 * set by the constructor.
 */
package com.privebex.android;

public class PriveBexAccount {
	public String accessToken;
	public String accessTokenSecret;
	public String userId;
	public String gameId;

	public PriveBexAccount(String accessToken, String accessTokenSecret, String userId, String gameId) {
		super();
		this.accessToken = accessToken;
		this.accessTokenSecret = accessTokenSecret;
		this.userId = userId;
		this.gameId = gameId;
	}
}
