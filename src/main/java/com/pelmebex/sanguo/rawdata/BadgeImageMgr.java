package com.pelmebex.sanguo.rawdata;

import com.pelmebex.sanguo.rawdata.resourceManagerBase.ImageMgrBase;

/**
 * 徽章图标：PathDefine.BADGE_IMAGE_PATH 下的 <id>.png。
 */
public class BadgeImageMgr extends ImageMgrBase {

	private static BadgeImageMgr _instance;

	/**
	 * Created on first call; each icon is read only when first asked for.
	 */
	public static BadgeImageMgr getInstance() {
		if (_instance == null) {
			_instance = new BadgeImageMgr();
		}
		return _instance;
	}

	private BadgeImageMgr() {
		super(PathDefine.BADGE_IMAGE_PATH);
	}
}
