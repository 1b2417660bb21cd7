package com.pelmebex.sanguo.view.PrivyCouncil;

import com.pelmebex.sanguo.model.provyCouncil.ProvyCouncilModel;

/**
 * 枢密院捐献处界面（由 PrivyDonateController 控制）。
 */
public interface IPrivyDonateView {

	void updateData(ProvyCouncilModel provyCouncilModel);

	void setAllResource();

	/**
	 * In PrivyDonateView, shows that today's donations are used up.
	 */
	void ShowToase();
}
