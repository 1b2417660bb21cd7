package com.pelmebex.sanguo.rawdata;

import com.pelmebex.sanguo.rawdata.common.ChargeFirstGoldRaw;
import com.pelmebex.sanguo.rawdata.resourceManagerBase.RawDataMgrBase;

/**
 * 首充数据：PathDefine.RAW_DATA_PATH 下的 charge_first_gold.json。
 */
public class ChargeFirstGoldRawDataMgr extends RawDataMgrBase<ChargeFirstGoldRaw> {

	private static ChargeFirstGoldRawDataMgr _instance;

	public static ChargeFirstGoldRawDataMgr getInstance() {
		// The first call reads and indexes the whole charge_first_gold.json before returning.
		if (_instance == null) {
			_instance = new ChargeFirstGoldRawDataMgr();
		}
		return _instance;
	}

	private ChargeFirstGoldRawDataMgr() {
		super("charge_first_gold.json", ChargeFirstGoldRaw[].class);
	}

	/**
	 * 首充奖励（只有一行，id 0）。
	 */
	public ChargeFirstGoldRaw getChargeFirstGoldRaw() {
		// Null when the file has no row with id 0.
		return getData(0);
	}

	@Override
	protected int getId(ChargeFirstGoldRaw raw) {
		return raw.getId();
	}
}
