package com.pelmebex.sanguo.view.PrivyCouncil;

import com.pelmebex.sanguo.model.provyCouncil.ProvyCouncilModel;
import com.pelmebex.sanguo.model.provyCouncil.ProvyDepartmentModel;

/**
 * 枢密院界面。
 */
public interface IPrivyCouncil {

	/**
	 * Gets the parsed 18801 reply.
	 */
	void updateData(ProvyCouncilModel provyCouncilModel);

	/**
	 * Gets the department levels after an upgrade.
	 */
	void updateLevelData(ProvyDepartmentModel data);
}
