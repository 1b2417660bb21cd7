/*
 * Plain data holder that groups one account's channel, game, player, security and social-network
 * records with a payment group name.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.InternalMarker;

public class Account extends InternalMarker {
	public Channel channel;
	public Game game;
	public Player player;
	public Security security;
	public String paymentGroup;

	public Sina sina;
	public Tencent tencent;
	public Renren renren;
}
