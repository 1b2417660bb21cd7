package com.pelmebex.sanguo.model;

import android.os.Message;

import com.google.gson.Gson;
import com.pelmebex.lib.bind.BindToMessage;
import com.pelmebex.lib.bind.IBindable;
import com.pelmebex.lib.utils.Log;
import com.pelmebex.sanguo.common.BindManager;
import com.pelmebex.sanguo.view.union.UnionCommon;

import java.lang.reflect.Field;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏数据。服务器的回复先交给这里的处理方法（GameMain 建立时就绑定，排在各界面之前），
 * 回复成功（结果码 0）时，内容中与 ModelDataRoot 字段同名的键用 Gson 解析后替换该部分数据。
 */
public class GameModel implements IBindable {

	private static final String TAG = "GameModel";

	private static GameModel _instance;
	private static final Gson _gson = new Gson();

	private ModelDataRoot _modelDataRoot = new ModelDataRoot();
	private final BindManager _bindManager;

	public static GameModel getInstance() {
		if (_instance == null) {
			_instance = new GameModel();
		}
		return _instance;
	}

	public static Gson getGson() {
		return _gson;
	}

	private GameModel() {
		_bindManager = new BindManager(this);
		_bindManager.bindIBindableToMessage(this);
	}

	public ModelDataRoot getModelDataRoot() {
		return _modelDataRoot;
	}

	@Override
	public boolean isBindValid() {
		return true;
	}

	/**
	 * 游戏登录：换成新玩家的数据。
	 */
	@BindToMessage(UnionCommon.LOGIN_GAME_RESP)
	public void onLoginGame(Message msg) {
		JSONArray data = (JSONArray) msg.obj;
		if (data.optInt(0, -1) == 0) {
			_modelDataRoot = new ModelDataRoot();
			update(data);
		}
	}

	/**
	 * 用回复 [0, 内容...] 更新数据：内容（JSONObject）中每个与 ModelDataRoot 字段同名的键替换该字段。
	 */
	void update(JSONArray data) {
		if (data.optInt(0, -1) != 0) {
			return;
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
