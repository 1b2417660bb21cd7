package com.pelmebex.sanguo.view.union;

/**
 * 渠道操作的回调。
 */
public interface UnionListener {
	/**
	 * exitApp passes 0 here when the player cancels the exit dialog.
	 */
	void onBack(int code);
}
