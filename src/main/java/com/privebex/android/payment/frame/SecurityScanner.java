package com.privebex.android.payment.frame;

import android.content.Context;

import com.privebex.lib.util.NetworkUtil;

/**
 * 设备上装了哪些安全软件 (订单统计的 security_software).
 */
public final class SecurityScanner {

	private static final String[] PACKAGES = { "com.qihoo360.mobilesafe", "com.tencent.qqpimsecure",
			"com.lbe.security", "com.kingsoft.mobilesafe", "com.anguanjia.safe" };

	/**
	 * @return 装了的安全软件的包名, 逗号分隔; 没有时为 ""
	 */
	public String detect(Context context) {
		StringBuilder sb = new StringBuilder();
		for (String p : PACKAGES) {
			if (NetworkUtil.isPackageInstalled(context, p)) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(p);
			}
		}
		return sb.toString();
	}
}
