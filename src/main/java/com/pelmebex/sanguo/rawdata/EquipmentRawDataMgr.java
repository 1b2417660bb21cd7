package com.pelmebex.sanguo.rawdata;

import com.pelmebex.sanguo.rawdata.common.EquipmentRaw;
import com.pelmebex.sanguo.rawdata.resourceManagerBase.RawDataMgrBase;

/**
 * 装备数据：PathDefine.RAW_DATA_PATH 下的 equipment.json。
 */
public class EquipmentRawDataMgr extends RawDataMgrBase<EquipmentRaw> {

	private static EquipmentRawDataMgr _instance;

	public static EquipmentRawDataMgr getInstance() {
		// The first call reads and indexes the whole equipment.json before returning.
		if (_instance == null) {
			_instance = new EquipmentRawDataMgr();
		}
		return _instance;
	}

	private EquipmentRawDataMgr() {
		super("equipment.json", EquipmentRaw[].class);
	}

	@Override
	protected int getId(EquipmentRaw raw) {
		return raw.getId();
	}
}
