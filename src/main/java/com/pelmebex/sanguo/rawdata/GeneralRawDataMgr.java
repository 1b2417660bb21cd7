package com.pelmebex.sanguo.rawdata;

import com.pelmebex.sanguo.rawdata.common.GeneralRaw;
import com.pelmebex.sanguo.rawdata.resourceManagerBase.RawDataMgrBase;

/**
 * 武将数据：PathDefine.RAW_DATA_PATH 下的 general.json。
 */
public class GeneralRawDataMgr extends RawDataMgrBase<GeneralRaw> {

	private static GeneralRawDataMgr _instance;

	public static GeneralRawDataMgr getInstance() {
		// The first call reads and indexes the whole general.json before returning.
		if (_instance == null) {
			_instance = new GeneralRawDataMgr();
		}
		return _instance;
	}

	private GeneralRawDataMgr() {
		super("general.json", GeneralRaw[].class);
	}

	@Override
	protected int getId(GeneralRaw raw) {
		return raw.getId();
	}
}
