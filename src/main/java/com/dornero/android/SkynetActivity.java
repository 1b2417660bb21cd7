/*
 * Exposes static entry points for activity features by forwarding each call to the plugin
 * registered as "activity_h5" in PluginManager's default instance. Most methods call
 * Skynet.checkInit on the caller's thread, then post a Runnable to Skynet.sApiHandler. The plugin
 * is therefore consulted only later, when that handler runs the task, and each method returns
 * before any result exists. Plugin results come back through adapter callbacks that map them onto
 * this class's callback interfaces or onto Skynet.SkynetCallBack. The V2 and V3 view methods share
 * ActivityViewTask and differ only in the version number they pass to the plugin.
 */
package com.dornero.android;

import android.app.Activity;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.ActivityV3Interface;
import com.s1.lib.utils.LogUtil;

import java.util.Map;

/**
 * 活动管理接口
 */
public class SkynetActivity {
	/**
	 * Log tag used by the ActivityViewTask adapter for each event it relays.
	 */
	private static final String TAG = "SkynetActivity";

	/**
	 * Callback for the deprecated showActivityView overloads, whose adapters map plugin
	 * onPutAwards to onAwards, onPayMoney to onPay, onFailed to onFail and onExit to onExit.
	 */
	public static interface ActivityResultCallback {
		/**
		 * 发放活动奖励时回调
		 * 
		 * @param awardInfos
		 *            领取的奖品信息json串。
		 */
		public void onAwards(String awardInfos);

		/**
		 * 支付完成时回调
		 * 
		 * @param payInfos
		 *            支付成功的物品信息json串。
		 */
		public void onPay(String payInfos);

		/**
		 * 活动失败时回调
		 * 
		 * @param msg
		 *            失败文本
		 */
		public void onFail(String msg);

		/**
		 * 退出活动时回调
		 */
		public void onExit();

	}

	/**
	 * Receives the plugin's result message whatever its status, so the receiver must read the JSON
	 * to tell success from failure.
	 */
	public static interface SkynetH5Callback {
		/**
		 * 活动结果回调方法
		 * 
		 * @param jsonMsg
		 *            返回给客户端的消息。json串
		 */
		public void onCallback(String jsonMsg);
	}

	/**
	 * Empty sub-interface, so an instance of it can be handed to the plugin as an
	 * ActivityV3Interface.ActivityH5Callback without further conversion.
	 */
	public static interface ActivityH5Callback extends ActivityV3Interface.ActivityH5Callback {
	}

	/**
	 * Captures every argument of a view request, so the request can be posted to
	 * Skynet.sApiHandler and executed later; all fields are assigned once in the constructor.
	 */
	private static final class ActivityViewTask implements Runnable {
		final Activity activity;
		final int activityId;
		final Map<String, Object> extra;
		final ActivityH5Callback cb;
		/**
		 * Passed as the last argument to the plugin's showActivityView; showActivityViewV2
		 * supplies 2 and showActivityViewV3 supplies 3.
		 */
		final int version;

		ActivityViewTask(final Activity activity, final int activityId, final Map<String, Object> extra,
				final ActivityH5Callback cb, final int version) {
			super();
			this.activity = activity;
			this.activityId = activityId;
			this.extra = extra;
			this.cb = cb;
			this.version = version;
		}

		/**
		 * The plugin is looked up when the task runs, not when it is built, so the lookup happens
		 * after checkInit. The wrapper callback forwards each event only when cb is non-null, but
		 * it logs every event, so events are logged even without a caller callback.
		 */
		@Override
		public final void run() {
			((ActivityV3Interface) PluginManager.getDefault(null).findPlugin("activity_h5"))
					.showActivityView(activity, activityId, extra, new ActivityH5Callback() {
						@Override
						public void onPutAwards(final String awardsInfos) {
							if (cb != null) {
								cb.onPutAwards(awardsInfos);
							}
							LogUtil.i(TAG, "showActivityView onPutAwards");
						}

						@Override
						public void onPayMoney(final String payInfos) {
							if (cb != null) {
								cb.onPayMoney(payInfos);
							}
							LogUtil.i(TAG, "showActivityView onPayMoney");
						}

						@Override
						public void onFailed(final String customEventId, final int code, final String msg) {
							if (cb != null) {
								// customEventId and code reach the caller unchanged, unlike the
								// deprecated overloads, which keep only msg.
								cb.onFailed(customEventId, code, msg);
							}
							LogUtil.i(TAG, "showActivityView onFailed");
						}

						@Override
						public void returnToGame(final String customEventId, final int code) {
							if (cb != null) {
								cb.returnToGame(customEventId, code);
							}
							LogUtil.i(TAG, "showActivityView returnToGame");
						}
					}, version);
		}
	}

	/**
	 * 显示活动赠送页面
	 * 
	 * 参数一：activity为传递上下文关系的Activity
	 * 
	 * 参数二：activityId为平台的活动ID标示。为Integer类型。
	 * 
	 * @param activity
	 * @param activityId
	 * @param cb
	 */
	@Deprecated
	public static void showActivityView(final Activity activity, final int activityId, final ActivityResultCallback cb) {
		// Runs before the Runnable is built and posted, on the caller's thread, so anything
		// checkInit throws reaches the caller directly.
		Skynet.checkInit();
		Runnable r = new Runnable() {
			@Override
			public final void run() {
				((ActivityV3Interface) PluginManager.getDefault(null).findPlugin("activity_h5"))
						.showActivityView(activity, activityId, new ActivityV3Interface.ActivityV3Callback() {

							@Override
							public void onPutAwards(String awardsInfo) {
								if (cb != null) {
									cb.onAwards(awardsInfo);
								}
							}

							@Override
							public void onPayMoney(String payInfos) {
								if (cb != null) {
									cb.onPay(payInfos);
								}
							}

							// The numeric code is dropped here; ActivityResultCallback.onFail
							// receives only msg.
							@Override
							public void onFailed(int code, String msg) {
								if (cb != null) {
									cb.onFail(msg);
								}
							}

							@Override
							public void onExit() {
								if (cb != null) {
									cb.onExit();
								}
							}
						});
			}
		};
		// The method returns as soon as the task is queued; all ActivityResultCallback calls
		// arrive later from the plugin.
		Skynet.sApiHandler.post(r);
	}

	/**
	 * 显示活动赠送页面<br>
	 * 带有许愿券功能标识参数.
	 * 
	 * 参数一：activity为传递上下文关系的Activity
	 * 
	 * 参数二：activityId为平台的活动ID标示。为Integer类型。
	 * 
	 * @param activity
	 * @param activityId
	 * @param wishTicketNumber
	 *            使用许愿券的数量
	 * @param cb
	 */
	@Deprecated
	public static void showActivityView(final Activity activity, final int activityId, final int wishTicketNumber,
			final ActivityResultCallback cb) {
		// Same flow as the overload above, except that wishTicketNumber is passed to the plugin
		// between activityId and the callback.
		Skynet.checkInit();
		Runnable r = new Runnable() {
			@Override
			public final void run() {
				((ActivityV3Interface) PluginManager.getDefault(null).findPlugin("activity_h5"))
						.showActivityView(activity, activityId, wishTicketNumber,
								new ActivityV3Interface.ActivityV3Callback() {

									@Override
									public void onExit() {
										if (cb != null) {
											cb.onExit();
										}
									}

									@Override
									public void onPayMoney(String payInfos) {
										if (cb != null) {
											cb.onPay(payInfos);
										}
									}

									@Override
									public void onPutAwards(String awardsInfos) {
										if (cb != null) {
											cb.onAwards(awardsInfos);
										}
									}

									@Override
									public void onFailed(int code, String msg) {
										if (cb != null) {
											cb.onFail(msg);
										}
									}
								});
			}
		};
		Skynet.sApiHandler.post(r);
	}

	/**
	 * 拉取活动列表
	 * 
	 * @param extras
	 * @param cb
	 */
	public static void getActivityList(final Map<String, String> extras, final Skynet.SkynetCallBack cb) {
		// Queues a request for the activity list; extras go to the plugin as given.
		Skynet.checkInit();
		Runnable r = new Runnable() {
			@Override
			public final void run() {
				((ActivityV3Interface) PluginManager.getDefault(null).findPlugin("activity_h5"))
						.getActivityList(extras, new PluginResultHandler() {
							@Override
							public void onHandlePluginResult(PluginResult result) {
								// Only Status.OK leads to onSucceeded; any other status goes to
								// onFailed, and both receive the same result.getMessage() field.
								if (result.getStatus() == PluginResult.Status.OK) {
									if (cb != null) {
										cb.onSucceeded(result.getMessage());
									}
								} else {
									if (cb != null) {
										cb.onFailed(result.getMessage());
									}
								}
							}
						});
			}
		};
		Skynet.sApiHandler.post(r);
	}

	/**
	 * Queues reportType and reportData for the plugin unchanged; the outcome is split by status
	 * exactly as in getActivityList.
	 */
	public static void reportUserGameData(final String reportType, final Map<String, String> reportData,
			final Skynet.SkynetCallBack cb) {
		Skynet.checkInit();
		Runnable r = new Runnable() {
			@Override
			public final void run() {
				((ActivityV3Interface) PluginManager.getDefault(null).findPlugin("activity_h5"))
						.reportUserGameData(reportType, reportData, new PluginResultHandler() {
							@Override
							public void onHandlePluginResult(PluginResult result) {
								if (result.getStatus() == PluginResult.Status.OK) {
									if (cb != null) {
										cb.onSucceeded(result.getMessage());
									}
								} else {
									if (cb != null) {
										cb.onFailed(result.getMessage());
									}
								}
							}
						});
			}
		};
		Skynet.sApiHandler.post(r);
	}

	/**
	 * 显示活动赠送页面<br>
	 * 带有许愿券功能标识参数.
	 * 
	 * @param activity
	 * @param activityId
	 * @param extra
	 * @param cb
	 */
	@Deprecated
	public static void showActivityViewV2(final Activity activity, final int activityId,
			final Map<String, Object> extra, final ActivityH5Callback cb) {

		Skynet.checkInit();
		// Version 2 is the only difference from showActivityViewV3.
		ActivityViewTask task = new ActivityViewTask(activity, activityId, extra, cb, 2);
		Skynet.sApiHandler.post(task);
	}

	/**
	 * 显示活动赠送页面<br>
	 * 带有许愿券功能标识参数.
	 * 
	 * @param activity
	 * @param activityId
	 * @param extra
	 * @param cb
	 */
	public static void showActivityViewV3(final Activity activity, final int activityId,
			final Map<String, Object> extra, final ActivityH5Callback cb) {
		Skynet.checkInit();
		// Version 3 selects the newer view behaviour in the plugin; everything else matches
		// showActivityViewV2.
		ActivityViewTask task = new ActivityViewTask(activity, activityId, extra, cb, 3);
		Skynet.sApiHandler.post(task);
	}

	/**
	 * Same as the V2 and V3 entry points, but the caller chooses the version.
	 */
	private static void showActivityView(final Activity activity, final int activityId, final Map<String, Object> extra,
			final ActivityH5Callback cb, final int version) {
		Skynet.checkInit();
		ActivityViewTask task = new ActivityViewTask(activity, activityId, extra, cb, version);
		Skynet.sApiHandler.post(task);
	}

	/**
	 * 查询活动中的用户信息
	 * 
	 * @param activityId
	 * @param extra
	 * @param cb
	 */
	public static void getUserInfo(final int activityId, final Map<String, Object> extra,
			final Skynet.SkynetCallBack cb) {
		// Queues the user-info query for activityId; the result is split into onSucceeded or
		// onFailed by status.
		Skynet.checkInit();
		Runnable r = new Runnable() {
			@Override
			public final void run() {
				((ActivityV3Interface) PluginManager.getDefault(null).findPlugin("activity_h5"))
						.getUserInfo(activityId, extra, new PluginResultHandler() {
							@Override
							public void onHandlePluginResult(PluginResult result) {
								if (result.getStatus() == PluginResult.Status.OK) {
									if (cb != null) {
										cb.onSucceeded(result.getMessage());
									}
								} else {
									if (cb != null) {
										cb.onFailed(result.getMessage());
									}
								}
							}
						});
			}
		};
		Skynet.sApiHandler.post(r);
	}

	/**
	 * 上传活动中的用户信息
	 * 
	 * @param activityId
	 * @param extra
	 * @param cb
	 */
	@Deprecated
	public static void postUserInfo(final int activityId, final Map<String, Object> extra,
			final Skynet.SkynetCallBack cb) {
		// Forwards to the plugin's postUserInfo overload that takes no Activity.
		Skynet.checkInit();
		Runnable r = new Runnable() {
			@Override
			public final void run() {
				((ActivityV3Interface) PluginManager.getDefault(null).findPlugin("activity_h5"))
						.postUserInfo(activityId, extra, new PluginResultHandler() {
							@Override
							public void onHandlePluginResult(PluginResult result) {
								if (result.getStatus() == PluginResult.Status.OK) {
									if (cb != null) {
										cb.onSucceeded(result.getMessage());
									}
								} else {
									if (cb != null) {
										cb.onFailed(result.getMessage());
									}
								}
							}
						});
			}
		};
		Skynet.sApiHandler.post(r);
	}

	/**
	 * 获取领取大礼包的活动配置
	 * 
	 * @param extras
	 * @param cb
	 */
	public static void getGiftBagPushConfig(final Map<String, Object> extras, final Skynet.SkynetCallBack cb) {
		((ActivityV3Interface) PluginManager.getDefault(null).findPlugin("activity_h5"))
				.getGiftBagPushConfig(extras, new PluginResultHandler() {
					// Unlike most methods here, getGiftBagPushConfig calls the plugin at once on
					// the calling thread, with no checkInit and no post to Skynet.sApiHandler, so
					// this handler runs whenever the plugin delivers its result.
					@Override
					public void onHandlePluginResult(PluginResult result) {
						if (result.getStatus() == PluginResult.Status.OK) {
							if (cb != null) {
								cb.onSucceeded(result.getMessage());
							}
						} else {
							if (cb != null) {
								cb.onFailed(result.getMessage());
							}
						}
					}
				});
	}

	/**
	 * 获取领取的活动信息
	 * 
	 * @param groupID
	 * @param extras
	 * @param cb
	 */
	public static void getActiveInfo(final String groupID, final Map<String, Object> extras,
			final SkynetH5Callback cb) {

		((ActivityV3Interface) PluginManager.getDefault(null).findPlugin("activity_h5"))
				.getActiveInfo(groupID, extras, new PluginResultHandler() {
					// getActiveInfo likewise calls the plugin directly on the calling thread,
					// without checkInit or the handler queue.
					@Override
					public void onHandlePluginResult(PluginResult result) {
						// The message is forwarded for every status, because SkynetH5Callback has
						// no separate failure path.
						if (cb != null) {
							cb.onCallback(result.getMessage());
						}
					}
				});
	}

	/**
	 * 上传活动中的用户信息V2
	 * 
	 * @param activityId
	 * @param extra
	 * @param cb
	 */
	public static void postUserInfoV2(final int activityId, final Map<String, Object> extra,
			final Skynet.SkynetCallBack cb) {
		// Forwards to the plugin's postUserInfoV2; callers see the usual OK versus non-OK split.
		Skynet.checkInit();
		Runnable r = new Runnable() {
			@Override
			public final void run() {
				((ActivityV3Interface) PluginManager.getDefault(null).findPlugin("activity_h5"))
						.postUserInfoV2(activityId, extra, new PluginResultHandler() {
							@Override
							public void onHandlePluginResult(PluginResult result) {
								if (result.getStatus() == PluginResult.Status.OK) {
									if (cb != null) {
										cb.onSucceeded(result.getMessage());
									}
								} else {
									if (cb != null) {
										cb.onFailed(result.getMessage());
									}
								}
							}
						});
			}
		};
		Skynet.sApiHandler.post(r);
	}

	/**
	 * 上传活动里的用户信息
	 * 
	 * @param act
	 * @param activeId
	 *            活动ID
	 * @param extra
	 *            扩展标识
	 * @param cb
	 */
	public static void postUserInfo(final Activity act, final int activeId, final Map<String, Object> extra,
			final SkynetH5Callback cb) {
		// This overload also hands the Activity to the plugin and reports through SkynetH5Callback
		// instead of Skynet.SkynetCallBack.
		Skynet.checkInit();
		Runnable r = new Runnable() {
			@Override
			public final void run() {
				((ActivityV3Interface) PluginManager.getDefault(null).findPlugin("activity_h5"))
						.postUserInfo(act, activeId, extra, new PluginResultHandler() {
							@Override
							public void onHandlePluginResult(PluginResult result) {
								// Every result's message is passed on, whatever its status.
								cb.onCallback(result.getMessage());
							}
						});
			}
		};
		Skynet.sApiHandler.post(r);
	}
}
