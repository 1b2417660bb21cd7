package com.s1.lib.utils;

import com.s1.lib.internal.SkynetCache;

/**
 * 游客的实名 (身份证) 认证状态：认证通过的游客可以直接充值，其余游客先保存账号。
 * 认证结果在 SkynetCache 的 "id_card_verified" (Boolean)；没有记录时为未认证。
 */
public final class IdCardValidator {

	static final String KEY = "id_card_verified";

	private static IdCardValidator instance;

	private IdCardValidator() {
	}

	public static synchronized IdCardValidator getInstance() {
		if (instance == null) {
			instance = new IdCardValidator();
		}
		return instance;
	}

	/**
	 * True only when the cache exists and holds Boolean.TRUE under KEY; no cache, no entry or any
	 * other value counts as not verified.
	 */
	public boolean isVerified() {
		SkynetCache cache = SkynetCache.get();
		return cache != null && Boolean.TRUE.equals(cache.get(KEY));
	}
}
