package com.pelmebex.sanguo.rawdata;

import com.pelmebex.sanguo.rawdata.resourceManagerBase.ImageMgrBase;

/**
 * 装备图标：PathDefine.EQUIPMENT_IMAGE_PATH 下的 <id>.png。
 */
public class EquipmentImageMgr extends ImageMgrBase {

	private static EquipmentImageMgr _instance;

	public static EquipmentImageMgr getInstance() {
		// Created on first call; each icon is read only when first asked for.
		if (_instance == null) {
			_instance = new EquipmentImageMgr();
		}
		return _instance;
	}

	private EquipmentImageMgr() {
		super(PathDefine.EQUIPMENT_IMAGE_PATH);
	}
}
