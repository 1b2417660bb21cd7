package com.pelmebex.sanguo.view.union;

/**
 * 持有当前渠道的 UnionInterface；游戏舞台起来后由 GameMain 请它打开登录。
 */
public class UnionLoginViewCreator {

	/**
	 * Null until setInstance is called, so exitApp checks for null before use.
	 */
	private static UnionInterface _instance;

	public static void setInstance(UnionInterface unionInterface) {
		_instance = unionInterface;
	}

	public static UnionInterface getInstance() {
		return _instance;
	}
}
