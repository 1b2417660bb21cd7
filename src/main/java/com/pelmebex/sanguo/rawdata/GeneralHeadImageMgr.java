package com.pelmebex.sanguo.rawdata;

import com.pelmebex.sanguo.rawdata.resourceManagerBase.ImageMgrBase;

/**
 * 武将头像：PathDefine.GENERAL_HEAD_IMAGE_PATH 下的 <id>.png。
 */
public class GeneralHeadImageMgr extends ImageMgrBase {

	private static GeneralHeadImageMgr _instance;

	public static GeneralHeadImageMgr getInstance() {
		// Created on first call; head ids, not general ids, name the files.
		if (_instance == null) {
			_instance = new GeneralHeadImageMgr();
		}
		return _instance;
	}

	private GeneralHeadImageMgr() {
		super(PathDefine.GENERAL_HEAD_IMAGE_PATH);
	}
}
