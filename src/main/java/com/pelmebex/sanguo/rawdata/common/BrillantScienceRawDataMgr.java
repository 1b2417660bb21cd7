package com.pelmebex.sanguo.rawdata.common;

import com.pelmebex.sanguo.rawdata.resourceManagerBase.RawDataMgrBase;

/**
 * 神武堂科技数据：PathDefine.RAW_DATA_PATH 下的 brilliant_science.json。
 */
public class BrillantScienceRawDataMgr extends RawDataMgrBase<BrilliantScienceRaw> {

	private static BrillantScienceRawDataMgr _instance;

	public static BrillantScienceRawDataMgr getInstance() {
		// Lives in the common package; the first call reads brilliant_science.json before
		// returning.
		if (_instance == null) {
			_instance = new BrillantScienceRawDataMgr();
		}
		return _instance;
	}

	private BrillantScienceRawDataMgr() {
		super("brilliant_science.json", BrilliantScienceRaw[].class);
	}

	@Override
	protected int getId(BrilliantScienceRaw raw) {
		return raw.getId();
	}
}
