package com.pelmebex.sanguo.rawdata;

import com.pelmebex.sanguo.rawdata.common.ChargeGiftRaw;
import com.pelmebex.sanguo.rawdata.resourceManagerBase.RawDataMgrBase;

/**
 * 充值礼包数据：PathDefine.RAW_DATA_PATH 下的 charge_gift.json。
 */
public class ChargeGiftRawDataMgr extends RawDataMgrBase<ChargeGiftRaw> {

	private static ChargeGiftRawDataMgr _instance;

	public static ChargeGiftRawDataMgr getInstance() {
		// The first call reads and indexes charge_gift.json before returning.
		if (_instance == null) {
			_instance = new ChargeGiftRawDataMgr();
		}
		return _instance;
	}

	private ChargeGiftRawDataMgr() {
		super("charge_gift.json", ChargeGiftRaw[].class);
	}

	public ChargeGiftRaw getChargeGiftRaw(int id) {
		// Same as getData: null when no row has this id.
		return getData(id);
	}

	@Override
	protected int getId(ChargeGiftRaw raw) {
		return raw.getId();
	}
}
