/*
 * Per-channel on/off switches for coin payment, the game tab, install, login and other toasts,
 * plus three string constants that can be used as keys.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.InternalMarker;

public final class Channel extends InternalMarker {
	public static final String GAME_CENTER_CHANNEL_ID = "gc_channel_id";
	public static final String IS_FROME_GC = "is_from_gc";
	public static final String IS_FIRST_LAUNCH = "is_game_first_launch";

	public boolean enable_coin_payment;
	public boolean show_game_tab;
	public boolean show_install;
	public boolean show_login;
	public boolean show_other_toast;
}
