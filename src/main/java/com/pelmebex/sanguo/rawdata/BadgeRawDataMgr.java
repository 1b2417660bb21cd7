package com.pelmebex.sanguo.rawdata;

import com.pelmebex.sanguo.rawdata.common.BadgeRaw;
import com.pelmebex.sanguo.rawdata.resourceManagerBase.RawDataMgrBase;

/**
 * 徽章数据：PathDefine.RAW_DATA_PATH 下的 badge.json。
 */
public class BadgeRawDataMgr extends RawDataMgrBase<BadgeRaw> {

	private static BadgeRawDataMgr _instance;

	public static BadgeRawDataMgr getInstance() {
		// The first call reads and indexes the whole badge.json before returning.
		if (_instance == null) {
			_instance = new BadgeRawDataMgr();
		}
		return _instance;
	}

	private BadgeRawDataMgr() {
		super("badge.json", BadgeRaw[].class);
	}

	@Override
	protected int getId(BadgeRaw raw) {
		return raw.getId();
	}
}
