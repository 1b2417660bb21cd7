package com.pelmebex.sanguo;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.pelmebex.lib.utils.Log;
import com.pelmebex.sanguo.common.BindManager;
import com.pelmebex.sanguo.common.HttpUtils_2;
import com.pelmebex.sanguo.config.ClientConfig;
import com.pelmebex.sanguo.config.ServerInfo;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.view.animationFilms.ui.AnimationFilmsCreator;
import com.pelmebex.sanguo.view.playerInfo.TwoLevViewCon.TotalActivitViewCreator;
import com.pelmebex.sanguo.view.common.ToastMgr;
import com.pelmebex.sanguo.view.union.UnionCommon;
import com.pelmebex.sanguo.view.union.UnionInterface;
import com.pelmebex.sanguo.view.union.UnionLoginViewCreator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏主控：持有 Activity 和游戏舞台，收发服务器消息。
 * 请求（ProtocolDefine.makeProtocolMsg 的文本）在网络线程上按顺序 POST 到游戏服务器（地址取自设置
 * ClientConfig.getGameServerUrl()，表单参数 msg）。服务器回答 [{"id":消息号,"data":[结果码, 内容...]}, ...]，
 * 每条回复在主线程上先更新数据，再作为 Message(what=id, obj=data 的 JSONArray) 交给绑定的处理方法。
 */
public class GameMain {

	private static final String TAG = "GameMain";

	private static GameMain _instance;

	private final Activity _activity;
	private final GameStage _gameStage;
	private final Handler _mainHandler;
	private final Handler _netHandler;
	/** 由消息打开界面的 creator 的绑定。 */
	private final BindManager _creatorBindings;
	private final BindManager _activityBindings;

	GameMain(Activity activity, GameStage gameStage) {
		_activity = activity;
		_gameStage = gameStage;
		_mainHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				onMessage(msg);
			}
		};
		// A single thread sends requests one at a time, in the order they were posted.
		HandlerThread netThread = new HandlerThread("GameMain-net");
		netThread.start();
		_netHandler = new Handler(netThread.getLooper());
		// This is set before the creators below are built, so getInstance already returns this
		// during their construction.
		_instance = this;
		AnimationFilmsCreator filmsCreator = new AnimationFilmsCreator();
		// Each creator is its own owner, so its isBindValid gates its own handlers.
		_creatorBindings = new BindManager(filmsCreator);
		_creatorBindings.bindIBindableToMessage(filmsCreator);
		TotalActivitViewCreator activityCreator = new TotalActivitViewCreator();
		_activityBindings = new BindManager(activityCreator);
		_activityBindings.bindIBindableToMessage(activityCreator);
	}

	public static GameMain getInstance() {
		return _instance;
	}

	public Activity getActivity() {
		return _activity;
	}

	public GameStage getGameStage() {
		return _gameStage;
	}

	/**
	 * 游戏登录成功后为 true。
	 */
	public boolean isConnected() {
		return ServerInfo.connectedServerInfo != null;
	}

	/**
	 * 启动：SDK 启动期间显示等待面板；舞台挂到窗口后请登录渠道打开登录（渠道的 openLogin 关闭等待面板）。
	 */
	void start() {
		_gameStage.showWaitingPanel(0);
		_gameStage.post(new Runnable() {
			@Override
			public void run() {
				UnionInterface union = UnionLoginViewCreator.getInstance();
				if (union != null) {
					union.openLogin();
				}
			}
		});
	}

	/**
	 * 退出时解除 creator 的绑定，结束网络线程。
	 */
	void destroy() {
		_creatorBindings.unbindAll();
		_activityBindings.unbindAll();
		// quit() discards queued requests. A request already running finishes and may still post
		// replies to the main thread.
		_netHandler.getLooper().quit();
	}

	/**
	 * 把消息交给主线程，由绑定的处理方法处理。
	 */
	public void sendMsgToMainThread(Message msg) {
		_mainHandler.sendMessage(msg);
	}

	/**
	 * 发送请求；回复（消息号 waitRespId）到达后交给绑定的处理方法。
	 */
	public void sendMsgToServer(final String protocolMsg, final int waitRespId) {
		_netHandler.post(new Runnable() {
			@Override
			public void run() {
				request(protocolMsg, waitRespId);
			}
		});
	}

	/**
	 * 显示等待面板直到回复 waitRespId 到达，再发送请求；已在等待回复时不再发送。
	 */
	public void sendMsgToServerCheckWaiting(String protocolMsg, int waitRespId) {
		// Any visible panel blocks the request, including the startup panel and one waiting for a
		// different id. The request is dropped, not queued.
		if (_gameStage.isWaiting()) {
			if (Log.enable) {
				Log.i(TAG, "waiting, dropped " + protocolMsg);
			}
			return;
		}
		// The panel is shown before posting, so a second call in the same frame is dropped.
		_gameStage.showWaitingPanel(waitRespId);
		sendMsgToServer(protocolMsg, waitRespId);
	}

	/**
	 * 网络线程上：发出请求，把回复逐条交给主线程。
	 */
	private void request(String protocolMsg, final int waitRespId) {
		String url = ClientConfig.getGameServerUrl();
		String result = null;
		// Without a configured URL nothing is sent and the failure branch below runs.
		if (url != null && url.length() > 0) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("msg", protocolMsg));
			result = HttpUtils_2.httpPost(url, params);
		}
		try {
			// httpPost: "" 为非 200 回答，"-1"/"-2" 为网络错误
			if (result == null || result.length() == 0 || "-1".equals(result) || "-2".equals(result)) {
				throw new JSONException("no answer (" + result + ")");
			}
			JSONArray replies = new JSONArray(result);
			for (int i = 0; i < replies.length(); i++) {
				JSONObject reply = replies.getJSONObject(i);
				final int id = reply.getInt("id");
				final JSONArray data = reply.getJSONArray("data");
				// One post per reply keeps the replies in server order on the main thread.
				_mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// 先更新数据，界面的处理方法读到的是新数据
						GameModel.getInstance().update(id, data);
						onMessage(Message.obtain(null, id, data));
					}
				});
			}
		} catch (JSONException e) {
			// If parsing fails partway, replies already posted are still delivered before the
			// toast.
			Log.e(TAG, "request " + protocolMsg + " to " + url + " failed: " + e.getMessage());
			_mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// Another request may have taken over the panel, so only this request's own
					// wait is closed.
					if (_gameStage.isWaitingFor(waitRespId)) {
						_gameStage.hideWaitingPanel();
					}
					ToastMgr.getInstance().showToast("连接服务器失败");
				}
			});
		}
	}

	/**
	 * 主线程上：先更新数据，关闭等这条消息的等待面板，再交给绑定的处理方法。
	 */
	private void onMessage(Message msg) {
		// Login is handled before dispatch, so ServerInfo is set when the handlers run. Messages
		// from sendMsgToMainThread skip GameModel.update, and with this what their obj must be a
		// JSONArray.
		if (msg.what == UnionCommon.LOGIN_GAME_RESP) {
			onLoginGame((JSONArray) msg.obj);
		}
		// The panel is closed before dispatch, so a handler can start a new wait.
		if (_gameStage.isWaitingFor(msg.what)) {
			_gameStage.hideWaitingPanel();
		}
		BindManager.dispatchMessage(msg);
	}

	/**
	 * 游戏登录回复 [0, {"serverId":n, "playerInfo":{...}}]：记下连接的服务器；失败 [结果码, 提示] 交给登录渠道重试。
	 */
	private void onLoginGame(JSONArray data) {
		// The code is -1 when element 0 is missing or not a number.
		int code = data.optInt(0, -1);
		JSONObject info = data.optJSONObject(1);
		if (code == 0 && info != null) {
			// A missing serverId gives 0. A failed login leaves any earlier connectedServerInfo in
			// place.
			ServerInfo.connectedServerInfo = new ServerInfo(info.optInt("serverId"));
		} else {
			UnionInterface union = UnionLoginViewCreator.getInstance();
			if (union != null) {
				union.failLogin(code, data.optString(1));
			}
		}
	}
}
