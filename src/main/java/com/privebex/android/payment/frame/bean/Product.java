package com.privebex.android.payment.frame.bean;

import com.privebex.lib.internal.BaseModel;

/**
 * 商品 (products.txt 里计费点的 product).
 */
public class Product extends BaseModel {

	/**
	 * Values of type; ProductTypeFilter compares them with a method's supported types.
	 */
	public static final int TYPE_LEISURE_ACTIVATION = 0;
	public static final int TYPE_LEISURE_CONSUMABLE = 1;
	public static final int TYPE_LEISURE_SUBSCRIBE = 2;
	public static final int TYPE_ONLINE_CHARGE = 3;

	public String id;
	public String identifier;
	public String name;
	public String description;
	public String icon;
	public int type;
	/**
	 * LimitFilter adds this price to the amounts already paid and compares with the limits.
	 */
	public float price;
}
