package com.privebex.android.payment.frame.filter;

/**
 * 支付方式只支持某些运营商 (supportedSimType) 时, 别的 SIM 卡过滤掉它.
 */
public class SimFilter {

	private final FilterEntity entity;
	private final int sim;

	public SimFilter(FilterEntity entity, int sim) {
		this.entity = entity;
		this.sim = sim;
	}

	public boolean isFiltered() {
		int[] types = entity.method.getSupportedSimTypes();
		// null allows every SIM; an empty array filters every SIM.
		if (types == null) {
			return false;
		}
		for (int t : types) {
			if (t == sim) {
				return false;
			}
		}
		return true;
	}
}
