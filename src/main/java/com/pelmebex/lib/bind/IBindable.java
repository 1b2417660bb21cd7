package com.pelmebex.lib.bind;

/**
 * 可绑定消息的对象。isBindValid 返回 false 时，消息不再分发给它。
 */
public interface IBindable {
	/**
	 * BindManager checks this on its owner before every message it delivers.
	 */
	boolean isBindValid();
}
