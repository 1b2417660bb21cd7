/*
 * Holds one account's parsed data: channel settings, game, player, three social-network links,
 * security flags and a payment group.
 */
package com.dorribex.android.noui.bean;

import com.s1.lib.internal.InternalMarker;

public class Account extends InternalMarker {
    public Channel channel;
    public Game game;
    public Player player;
    public Renren renren;
    public Security security;
    public Sina sina;
    public Tencent tencent;
    public String paymentGroup;
}
