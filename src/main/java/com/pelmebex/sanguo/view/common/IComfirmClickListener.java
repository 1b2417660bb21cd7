package com.pelmebex.sanguo.view.common;

/**
 * 文字中的链接被点击。
 */
public interface IComfirmClickListener {

	/**
	 * url is the link's address as returned by URLSpan.getURL.
	 */
	void onClick(String url);
}
