package com.pelmebex.sanguo.rawdata;

import com.pelmebex.sanguo.rawdata.resourceManagerBase.ImageMgrBase;

/**
 * 神武堂科技图标：PathDefine.BRILLIANT_SCIENCE_IMAGE_PATH 下的 <id>.png。
 */
public class BrillantScienceImageMgr extends ImageMgrBase {

	private static BrillantScienceImageMgr _instance;

	public static BrillantScienceImageMgr getInstance() {
		// Created on first call; icons are keyed by file id and read lazily.
		if (_instance == null) {
			_instance = new BrillantScienceImageMgr();
		}
		return _instance;
	}

	private BrillantScienceImageMgr() {
		super(PathDefine.BRILLIANT_SCIENCE_IMAGE_PATH);
	}
}
