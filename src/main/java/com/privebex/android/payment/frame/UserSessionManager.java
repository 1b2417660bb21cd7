package com.privebex.android.payment.frame;

/**
 * 用户登录后: 支付方式的优先级和限额按这个用户重新同步.
 */
final class UserSessionManager {

	private UserSessionManager() {
	}

	/**
	 * Priority sync is started first, then limits.
	 */
	static void refresh() {
		MethodsSyncer.syncPriorityAsync();
		MethodsSyncer.syncLimitAsync();
	}
}
