package com.privebex.android.payment.frame.filter;

import android.database.Cursor;

import com.privebex.android.payment.frame.PaymentPlugin;
import com.privebex.lib.db.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 这次的金额加上本日 (本月) 用这个支付方式已付的金额超过日 (月) 限额时过滤掉; 没有限额的不过滤.
 */
public class LimitFilter {

	private final FilterEntity entity;

	public LimitFilter(FilterEntity entity) {
		this.entity = entity;
	}

	public boolean isFiltered() {
		float price = entity.item.product.price;
		Date now = new Date();
		// The day limit is checked first; a null limit means no limit for that period.
		if (entity.method.limitDay != null
				&& paidSince(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now)) + price > entity.method.limitDay) {
			return true;
		}
		return entity.method.limitMonth != null
				&& paidSince(new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(now)) + price > entity.method.limitMonth;
	}

	private float paidSince(String datePrefix) {
		DatabaseHelper db = PaymentPlugin.getInstance().getHandler();
		// Without a database, nothing counts as paid.
		if (db == null) {
			return 0f;
		}
		// LIKE on the prefix: "yyyy-MM-dd%" matches all of today, "yyyy-MM%" all of this month.
		Cursor c = db.rawQuery("SELECT SUM(_amount_paid) FROM p_paid_records WHERE _method = ? AND _date LIKE ?",
				new String[] { String.valueOf(entity.method.methodId), datePrefix + "%" });
		try {
			// SUM over no rows is NULL, which getFloat reads as 0.
			return c.moveToNext() ? c.getFloat(0) : 0f;
		} finally {
			c.close();
		}
	}
}
