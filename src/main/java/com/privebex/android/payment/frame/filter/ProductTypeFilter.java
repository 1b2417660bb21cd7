package com.privebex.android.payment.frame.filter;

/**
 * 支付方式只支持某些商品类型 (supportedProductType) 时, 别的商品过滤掉它.
 */
public class ProductTypeFilter {

	private final FilterEntity entity;

	public ProductTypeFilter(FilterEntity entity) {
		this.entity = entity;
	}

	public boolean isFiltered() {
		int[] types = entity.method.getSupportedProductTypes();
		// null allows every type; an empty array filters every product.
		if (types == null) {
			return false;
		}
		for (int t : types) {
			if (t == entity.item.product.type) {
				return false;
			}
		}
		return true;
	}
}
