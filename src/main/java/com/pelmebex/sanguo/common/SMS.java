package com.pelmebex.sanguo.common;

import android.content.Context;

import com.pelmebex.lib.utils.Log;

/**
 * 短信快速充值（移动用户发短信付 10 元）。游戏没有运营商计费的短信号码和指令，不发短信：
 * send10 返回 0（未发送），调用方提示充值失败。
 */
public class SMS {

	/**
	 * @return 1 为已发送，0 为未发送
	 */
	public static int send10(Context context) {
		Log.e("SMS", "no carrier billing number, nothing sent");
		// Always returns 0, so every caller takes its failure path.
		return 0;
	}
}
