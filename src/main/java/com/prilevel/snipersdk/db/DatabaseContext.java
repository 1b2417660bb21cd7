package com.prilevel.snipersdk.db;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * 数据库所在的 Context：Sniper.db 与 Push.db 都经它打开，存放在应用自己的数据库目录。
 */
public class DatabaseContext extends ContextWrapper {

	/**
	 * Overrides nothing, so every call, database paths included, goes to base.
	 */
	public DatabaseContext(Context base) {
		super(base);
	}
}
