package com.pelmebex.sanguo.rawdata;

import com.pelmebex.sanguo.rawdata.resourceManagerBase.ImageMgrBase;

/**
 * 秀女头像：PathDefine.SHOWGIRL_HEAD_IMAGE_PATH 下的 <id>.png。
 */
public class ShowGirlHeadImageMgr extends ImageMgrBase {

	private static ShowGirlHeadImageMgr _instance;

	public static ShowGirlHeadImageMgr getInstance() {
		// Created on first call; head ids, not show girl ids, name the files.
		if (_instance == null) {
			_instance = new ShowGirlHeadImageMgr();
		}
		return _instance;
	}

	private ShowGirlHeadImageMgr() {
		super(PathDefine.SHOWGIRL_HEAD_IMAGE_PATH);
	}
}
