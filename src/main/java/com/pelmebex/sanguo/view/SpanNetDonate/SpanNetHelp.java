package com.pelmebex.sanguo.view.SpanNetDonate;

/**
 * 跨服捐献活动的时间（服务器时间，秒）：活动开始、结束、捐献截止。
 */
public class SpanNetHelp {

	/**
	 * All three stay 0 until assigned; compare them with server time in seconds.
	 */
	public static long actionStart;
	public static long actionEnd;
	public static long actionDonateEnd;
}
