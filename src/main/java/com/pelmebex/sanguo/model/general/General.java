package com.pelmebex.sanguo.model.general;

import com.pelmebex.sanguo.rawdata.GeneralRawDataMgr;
import com.pelmebex.sanguo.rawdata.common.GeneralRaw;

/**
 * 玩家的一名武将。
 */
public class General {

	private int rawId;

	public int getRawId() {
		return rawId;
	}

	public GeneralRaw getGeneralRaw() {
		// Looks up on each call; null when rawId has no row in general.json.
		return GeneralRawDataMgr.getInstance().getData(rawId);
	}
}
