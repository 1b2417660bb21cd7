package com.pelmebex.sanguo.rawdata.resourceManagerBase;

import android.graphics.Bitmap;
import android.util.SparseArray;

/**
 * 图片管理基类：目录下的 <id>.png，读过的缓存；没有时返回 null。
 */
public abstract class ImageMgrBase {

	private final String _path;
	/**
	 * Never evicted: every loaded bitmap stays for the life of the singleton manager.
	 */
	private final SparseArray<Bitmap> _cache = new SparseArray<Bitmap>();

	protected ImageMgrBase(String path) {
		_path = path;
	}

	public Bitmap getData(int id) {
		Bitmap bitmap = _cache.get(id);
		if (bitmap == null) {
			bitmap = AssetsFileLoader.getInstance().loadImageFile(_path + id + ".png");
			// Failed loads are not cached, so a missing id is retried on every call.
			if (bitmap != null) {
				_cache.put(id, bitmap);
			}
		}
		return bitmap;
	}
}
