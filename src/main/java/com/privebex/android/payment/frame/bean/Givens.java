package com.privebex.android.payment.frame.bean;

import com.privebex.lib.internal.BaseModel;

import java.util.ArrayList;

/**
 * 购买赠品活动 (后台 payments/givens 的答复, 加密存在 p_givens).
 */
public class Givens extends BaseModel {

	public String id;
	/** 活动结束时间, 毫秒 */
	public long expired;
	/** 1: 只有第一件购买的商品有赠品 */
	public int one_hit;
	public ArrayList<Given> list;

	/**
	 * Gifts for one product, matched by product_identifier.
	 */
	public static class Given extends BaseModel {
		public String product_identifier;
		public boolean purchased;
		public ArrayList<GivenItem> gift;

		/** 一件赠品, 原样交给游戏 */
		public static class GivenItem extends BaseModel {
			public String identifier;
			public String name;
			public int count;
		}
	}
}
