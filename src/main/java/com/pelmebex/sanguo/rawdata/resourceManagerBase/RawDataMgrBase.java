package com.pelmebex.sanguo.rawdata.resourceManagerBase;

import android.util.SparseArray;

import com.pelmebex.sanguo.rawdata.PathDefine;

/**
 * 原始数据管理基类：一个 JSON 文件（PathDefine.RAW_DATA_PATH 下，行的数组），按 id 索引。
 */
public abstract class RawDataMgrBase<T> {

	private final SparseArray<T> _data = new SparseArray<T>();

	protected RawDataMgrBase(String fileName, Class<T[]> arrayClass) {
		// Runs during the subclass constructor; a missing or unreadable file leaves the table
		// empty.
		T[] rows = AssetsFileLoader.getInstance().loadFromJsonFile(arrayClass, PathDefine.RAW_DATA_PATH + fileName);
		if (rows != null) {
			for (T row : rows) {
				// Called before subclass fields are set, so getId must read only the row; a
				// duplicate id keeps the last row.
				_data.put(getId(row), row);
			}
		}
	}

	protected abstract int getId(T raw);

	/**
	 * id 对应的行；没有时返回 null。
	 */
	public T getData(int id) {
		return _data.get(id);
	}
}
