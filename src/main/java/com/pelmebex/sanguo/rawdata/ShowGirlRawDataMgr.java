package com.pelmebex.sanguo.rawdata;

import com.pelmebex.sanguo.rawdata.common.ShowGirlRaw;
import com.pelmebex.sanguo.rawdata.resourceManagerBase.RawDataMgrBase;

/**
 * 秀女数据：PathDefine.RAW_DATA_PATH 下的 showgirl.json。
 */
public class ShowGirlRawDataMgr extends RawDataMgrBase<ShowGirlRaw> {

	private static ShowGirlRawDataMgr _instance;

	public static ShowGirlRawDataMgr getInstance() {
		// The first call reads and indexes the whole showgirl.json before returning.
		if (_instance == null) {
			_instance = new ShowGirlRawDataMgr();
		}
		return _instance;
	}

	private ShowGirlRawDataMgr() {
		super("showgirl.json", ShowGirlRaw[].class);
	}

	@Override
	protected int getId(ShowGirlRaw raw) {
		return raw.getId();
	}
}
