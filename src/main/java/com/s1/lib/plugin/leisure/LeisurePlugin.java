package com.s1.lib.plugin.leisure;

import android.content.Context;

import com.dornero.android.Skynet;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.UserInterface;
import com.s1.lib.plugin.leisure.interfaces.OnLifeCycleListener;
import com.s1.lib.utils.LogUtil;

/**
 * "leisure" 插件: SDK 启动时由 Skynet.initialize 以应用 Context 和生命周期转发对象初始化;
 * 防沉迷查询 (Skynet.queryMinor) 的任务 {@link QueryMinorRunnable}。
 */
public class LeisurePlugin extends com.s1.lib.plugin.Plugin {

	private static final String TAG = "LeisurePlugin";

	private Context context;
	/** 把休闲模块里界面的生命周期交回 SDK 的对象 */
	private OnLifeCycleListener lifeCycleListener;

	/**
	 * Does nothing here; the context and listener are only set by init.
	 */
	@Override
	protected void onInitialize(Context appContext) {
	}

	/**
	 * A later call replaces both fields; until the first call, both stay null.
	 */
	public void init(Context context, OnLifeCycleListener listener) {
		this.context = context;
		this.lifeCycleListener = listener;
		LogUtil.d(TAG, "leisure init");
	}

	/**
	 * 查询当前用户的防沉迷设置 ("user" 插件的 queryMinor), 成功时把结果 (JSON 文本) 交给监听者;
	 * 失败时交 null。
	 */
	private static final class QueryMinorRunnable implements Runnable {
		private final Skynet.QueryListener listener;

		private QueryMinorRunnable(Skynet.QueryListener listener) {
			this.listener = listener;
		}

		@Override
		public void run() {
			UserInterface user = (UserInterface) PluginManager.getDefault(null).findPlugin("user");
			user.queryMinor(new PluginResultHandler() {
				@Override
				public void onHandlePluginResult(PluginResult result) {
					// Any status other than OK reaches the listener as null, so the listener
					// cannot tell one kind of failure from another.
					listener.onCallback(result.getStatus() == PluginResult.Status.OK
							? String.valueOf(result.getRawMessage()) : null);
				}
			});
		}
	}
}
