package com.pelmebex.sanguo.model;

import com.google.gson.Gson;
import com.pelmebex.lib.utils.Log;
import com.pelmebex.sanguo.view.union.UnionCommon;

import java.lang.reflect.Field;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏数据。GameMain 把每条服务器回复先交给 update，再交给各界面的处理方法，界面处理回复时数据已更新：
 * 回复成功（结果码 0）时，内容中与 ModelDataRoot 字段同名的键用 Gson 解析后替换该部分数据；
 * 游戏登录成功时先换成新玩家的数据。
 */
public class GameModel {

	private static final String TAG = "GameModel";

	private static GameModel _instance;
	private static final Gson _gson = new Gson();

	private ModelDataRoot _modelDataRoot = new ModelDataRoot();

	public static GameModel getInstance() {
		if (_instance == null) {
			_instance = new GameModel();
		}
		return _instance;
	}

	public static Gson getGson() {
		return _gson;
	}

	public ModelDataRoot getModelDataRoot() {
		return _modelDataRoot;
	}

	/**
	 * 用服务器回复（消息号 what，内容 [0, 内容...]）更新数据：内容（JSONObject）中每个与 ModelDataRoot
	 * 字段同名的键替换该字段。
	 */
	public void update(int what, JSONArray data) {
		// A missing or non-numeric result code counts as failure and changes nothing.
		if (data.optInt(0, -1) != 0) {
			return;
		}
		if (what == UnionCommon.LOGIN_GAME_RESP) {
			// Reset before applying, so nothing from the previous player survives.
			_modelDataRoot = new ModelDataRoot();
		}
		for (int i = 1; i < data.length(); i++) {
			JSONObject content = data.optJSONObject(i);
			if (content == null) {
				continue;
			}
			Iterator<String> keys = content.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				try {
					Field field = ModelDataRoot.class.getDeclaredField(key);
					field.setAccessible(true);
					// This replaces the whole field instead of merging into it. A JSON null value
					// sets the field to null.
					field.set(_modelDataRoot, _gson.fromJson(content.get(key).toString(), field.getGenericType()));
				} catch (NoSuchFieldException e) {
					// 不是数据的键（如结果说明）
				} catch (Exception e) {
					Log.e(TAG, "update " + key + " failed: " + e);
				}
			}
		}
	}
}
