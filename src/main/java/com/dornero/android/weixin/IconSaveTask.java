/*
 * Runs on the ApiClient executor after ShareConfigCallback stores a fresh template. It caches the
 * type-1 icon under the "1_" name, which matches the default shareIconPath.
 */
package com.dornero.android.weixin;

import com.s1.lib.config.SkynetConfig;

final class IconSaveTask implements Runnable {

	String json;
	ShareConfigCallback cb;

	IconSaveTask(ShareConfigCallback cb,String json) {
		this.json = json;
		this.cb =cb;
	}

	@Override
	public final void run() {
		cb.mgr.cacheIconFile(
				SkynetConfig.SDCARD_ROOT_DIR
				+ "1_" + ShareTemplateManager.shareIconFileName,
				ShareTemplateManager.getIconUrl(1, json));

	}
};
