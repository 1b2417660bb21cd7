package com.dornero.android.user.bean;

/**
 * Action ids reported with DsStateAPI.onActionReportEvent by the login and register screens,
 * next to the ids the screens write as literals (1022 register success, 1024 register page,
 * 1025-1029 phone register, 1050 find password).
 */
public final class ActionCodes {
	public static final int LOGIN = 1001;
	public static final int QUICK_LOGIN = 1002;
	public static final int SWITCH_PAGE_2 = 1003;
	public static final int REGISTER_USERNAME = 1021;
	/**
	 * REGISTER_FAIL and REGISTER_FAILURE are the same id, so both names report one event.
	 */
	public static final int REGISTER_FAIL = 1023;
	public static final int REGISTER_FAILURE = 1023;
	/**
	 * 1024 is also the register page id that the screens write as a literal.
	 */
	public static final int CLICK_USER_REGISTER = 1024;
	public static final int OPEN_FORUM = 1030;
	public static final int CALL_SERVICE = 1031;
}
