package com.pelmebex.sanguo.model.general;

import java.util.ArrayList;
import java.util.List;

/**
 * 武将：出战的武将、可招募的武将 rawId。
 */
public class GeneralModelData {

	private List<General> activeGeneralList = new ArrayList<General>();
	/**
	 * Both lists start empty; raw ids look up through GeneralRawDataMgr.
	 */
	private List<Integer> canRecruitGeneralRawIdList = new ArrayList<Integer>();

	public List<General> getActiveGeneralList() {
		return activeGeneralList;
	}

	public List<Integer> getCanRecruitGeneralRawIdList() {
		return canRecruitGeneralRawIdList;
	}
}
