/*
 * Wraps login, HTTP, social login, sharing and real-name checks in static calls to plugins fetched
 * from PluginManager.getDefault(null) by name ("noUi", "qq", "weixin", "user"). Many methods call
 * Skynet.checkInit() and then post a Runnable to Skynet.sApiHandler, so the plugin call runs on
 * that handler's thread and the caller returns at once. Others (getAccountList, autoLogin, the
 * three profile getters, checkGameUid and both share methods) call the plugin directly on the
 * caller's thread. Each PluginResultHandler turns a PluginResult.Status into an IxlavikCallback
 * code and passes the result message along; the two message classes are plain carriers flattened
 * into request maps.
 */
package com.dorribex.android;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.Status;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.UserInterface;
import com.s1.lib.plugin.interfaces.UserLoginInterface;
import com.s1.lib.plugin.leisure.interfaces.QQInterface;
import com.s1.lib.plugin.leisure.interfaces.WeixinInterface;
import com.s1.lib.utils.LogUtil;
import com.dornero.android.Skynet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 静态API封装，目的方便使用
 * 
 */
public class DorriBex {
	

	/**
	 * onReslut(int result, String response): 返回结果。 response：为返回信息
	 */
	public interface IxlavikCallback {
		/** 成功 */
		int RESULT_SUCCESS = 0;
		/** 失败 */
		int RESULT_ERROR = 1;
		/** 取消 */
		int RESULT_CANCLE = 2;
		/** Token过期，需要重新登录 */
		int TOKEN_EXPIRED = 3;

		/**
		 * Which codes a caller can get depends on the method: only autoLogin passes TOKEN_EXPIRED,
		 * and only socialLogin, sendWeixinMessage and sendQQShareMessage pass RESULT_CANCLE; every
		 * other non-OK status arrives as RESULT_ERROR.
		 */
		void onReslut(int result, String response);
	}

	/**
	 * 认证回调
	 */
	public abstract static class CallBack {
		/**
		 * Used only by showAuthentication, which calls onSucceeded on an OK status and onFailed
		 * with the raw message otherwise; no method here calls onCancle.
		 */
		public abstract void onSucceeded();

		public abstract void onFailed(String msg);

		public abstract void onCancle(String msg);
	}

	/**
	 * @return 帐号列表
	 */
	public static ArrayList<String> getAccountList() {
		// Runs on the caller's thread with no checkInit, and returns whatever list the "noUi"
		// plugin gives.
		return ((UserLoginInterface) PluginManager.getDefault(null)
				.findPlugin("noUi"))
				.getAccountList();
	}

	/**
	 * 自动登录，静默登录
	 * 
	 * @param callback
	 */
	public static void autoLogin(final IxlavikCallback callback) {
		((UserLoginInterface) PluginManager.getDefault(null).findPlugin(
				"noUi")).autoLogin(new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				// Unlike most methods, autoLogin neither calls checkInit nor posts to the handler.
				// TOKEN_EXIPRED gets its own code so the caller can start a fresh login; any other
				// non-OK status, CANCEL included, maps to RESULT_ERROR.
				PluginResult.Status status = result.getStatus();
				if (status == PluginResult.Status.OK) {
					callback.onReslut(IxlavikCallback.RESULT_SUCCESS,
							result.getMessage());
				} else if (status == PluginResult.Status.TOKEN_EXIPRED) {
					callback.onReslut(IxlavikCallback.TOKEN_EXPIRED,
							result.getMessage());
				} else {
					callback.onReslut(IxlavikCallback.RESULT_ERROR,
							result.getMessage());
				}
			}
		});
	}

	/**
	 * http get request.
	 * 
	 * @param actionName
	 *            action名称
	 * @param params
	 *            参数
	 * @param callback
	 *            回调方法
	 */
	public static void get(final String actionName,
			final HashMap<String, Object> params, final IxlavikCallback callback) {
		// Called on the caller's thread before anything is queued.
		Skynet.checkInit();
		// Both the plugin lookup and the call happen inside the Runnable, so they run on the
		// handler's thread and the result reaches callback later.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				((UserLoginInterface) PluginManager.getDefault(null)
						.findPlugin("noUi"))
						.get(actionName, params, new PluginResultHandler() {

							@Override
							public void onHandlePluginResult(
									PluginResult result) {
								String response = result.getMessage();
								// Two-way mapping: OK gives RESULT_SUCCESS, and every other
								// status, CANCEL included, gives RESULT_ERROR. The message is
								// passed through unchanged either way.
								if (Status.OK == result.getStatus()) {
									callback.onReslut(
											IxlavikCallback.RESULT_SUCCESS,
											response);
								} else {
									callback.onReslut(
											IxlavikCallback.RESULT_ERROR, response);
								}
							}
						});
			}
		};
		Skynet.sApiHandler.post(r);
	}

	/**
	 * http post request.
	 * 
	 * @param actionName
	 *            action名称
	 * @param params
	 *            参数
	 * @param callback
	 *            回调方法
	 */
	public static void post(final String actionName,
			final HashMap<String, Object> params, final IxlavikCallback callback) {
		// Same flow as get, except that the plugin's post method is called.
		Skynet.checkInit();
		Runnable r = new Runnable() {
			@Override
			public void run() {
				((UserLoginInterface) PluginManager.getDefault(null)
						.findPlugin("noUi"))
						.post(actionName, params, new PluginResultHandler() {
							@Override
							public void onHandlePluginResult(
									PluginResult result) {
								String response = result.getMessage();
								if (Status.OK == result.getStatus()) {
									callback.onReslut(
											IxlavikCallback.RESULT_SUCCESS,
											response);
								} else {
									callback.onReslut(
											IxlavikCallback.RESULT_ERROR, response);
								}
							}
						});
			}
		};
		Skynet.sApiHandler.post(r);
	}

	/**
	 * 第三方平台登陆.
	 * 
	 * @param activity
	 * @param trye
	 *            平台
	 * @param params
	 *            相关的参数
	 * @param callback
	 */
	public static void socialLogin(final Activity activity, final int trye,
			final HashMap<String, Object> params, final IxlavikCallback callback) {
		// The activity is captured and handed to the plugin on the handler thread, not on the
		// caller's thread.
		Skynet.checkInit();
		Runnable r = new Runnable() {
			@Override
			public void run() {
				((UserLoginInterface) PluginManager.getDefault(null)
						.findPlugin("noUi"))
						.socialLogin(activity, trye, params,
								new PluginResultHandler() {
									@Override
									public void onHandlePluginResult(
											PluginResult result) {
										String response = result.getMessage();
										// Logs the whole result and its message before mapping
										// them.
										LogUtil.d("DorriBex",
												"socialLogin response result:"
														+ result + ",msg:"
														+ response);
										// Three-way mapping. OK becomes 0, CANCEL becomes 2 and
										// anything else becomes 1, so a user who backs out of the
										// platform's authorization gets RESULT_CANCLE, not an
										// error.
										if (Status.OK == result.getStatus()) {
											callback.onReslut(
													IxlavikCallback.RESULT_SUCCESS,
													response);
										} else if (Status.CANCEL == result
												.getStatus()) {
											callback.onReslut(
													IxlavikCallback.RESULT_CANCLE,
													response);
										} else {
											callback.onReslut(
													IxlavikCallback.RESULT_ERROR,
													response);
										}
									}
								});
			}
		};
		Skynet.sApiHandler.post(r);
	}

	/**
	 * 退出ledou帐户
	 * 
	 */
	public static void ledouAccountNoUiLogout(final IxlavikCallback cb) {
		Skynet.checkInit();
		Runnable r = new Runnable() {@Override
			public void run() {
				((UserLoginInterface) PluginManager.getDefault(null)
						.findPlugin("noUi"))
						.ledouNoUiAccountLogout(new PluginResultHandler() {
							
							@Override
							public void onHandlePluginResult(PluginResult pr) {
								// Only OK counts as success; every other status is reported as
								// RESULT_ERROR along with the message.
								if (Status.OK == pr.getStatus()) {
									cb.onReslut(IxlavikCallback.RESULT_SUCCESS, pr.getMessage());
								} else {
									cb.onReslut(IxlavikCallback.RESULT_ERROR, pr.getMessage());
								}
							}
						});
			}
		};
		Skynet.sApiHandler.post(r);
	}
	
	
	/**
	 * 社交平台退出
	 * 
	 * @param activity
	 * @param callback
	 *            回调方法
	 */
	@Deprecated
	public static void socialLogout(final Activity activity,
			final IxlavikCallback callback) {
		// Same posted pattern as the other calls, with a two-way OK/ERROR mapping.
		Skynet.checkInit();
		Runnable r = new Runnable() {
			@Override
			public void run() {
				((UserLoginInterface) PluginManager.getDefault(null)
						.findPlugin("noUi"))
						.socialLogout(activity, new PluginResultHandler() {
							@Override
							public void onHandlePluginResult(
									PluginResult result) {
								String response = result.getMessage();
								if (Status.OK == result.getStatus()) {
									callback.onReslut(
											IxlavikCallback.RESULT_SUCCESS,
											response);
								} else {
									callback.onReslut(
											IxlavikCallback.RESULT_ERROR, response);
								}
							}
						});
			}
		};
		Skynet.sApiHandler.post(r);
	}

	/**
	 * 获取qq的UserInfo
	 * 
	 * @param cb
	 *            回调方法
	 */
	public static void getQQUserInfo(final IxlavikCallback cb) {
		// No checkInit here; the "qq" plugin is looked up on the handler thread when the Runnable
		// runs.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				QQInterface qqi = (QQInterface) PluginManager.getDefault(null)
						.findPlugin("qq");
				qqi.getQQUserInfo(new PluginResultHandler() {
					@Override
					public void onHandlePluginResult(PluginResult result) {
						String response = result.getMessage();
						if (Status.OK == result.getStatus()) {
							cb.onReslut(IxlavikCallback.RESULT_SUCCESS, response);
						} else {
							cb.onReslut(IxlavikCallback.RESULT_ERROR, response);
						}
					}
				});
			}
		};
		Skynet.sApiHandler.post(r);
	}

	/**
	 * 获取微信的UserInfo
	 * 
	 * @param cb
	 *            回调方法
	 */
	public static void getWXUserInfo(final IxlavikCallback cb) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// The variable qqi holds the "weixin" plugin here.
				WeixinInterface qqi = (WeixinInterface) PluginManager
						.getDefault(null).findPlugin(
								"weixin");
				qqi.getWXUserInfo(new PluginResultHandler() {
					@Override
					public void onHandlePluginResult(PluginResult result) {
						String response = result.getMessage();
						if (Status.OK == result.getStatus()) {
							cb.onReslut(IxlavikCallback.RESULT_SUCCESS, response);
						} else {
							cb.onReslut(IxlavikCallback.RESULT_ERROR, response);
						}
					}
				});
			}
		};
		Skynet.sApiHandler.post(r);
	}

	/**
	 * 查询最后一次登录用户的userId
	 * 
	 * @return
	 */
	public static String getUserId() {
		Skynet.checkInit();
		// The cast expects the value stored under "LAST_LOGIN_USER_ID" to be a String or null.
		String loginAccount = (String) ((UserLoginInterface) PluginManager
				.getDefault(null)
				.findPlugin("noUi"))
				.getExtendValue("LAST_LOGIN_USER_ID");
		// Null and empty both become "", so a caller cannot tell a missing id from an empty one.
		return loginAccount == null || TextUtils.isEmpty(loginAccount) ? ""
				: loginAccount;
	}

	/**
	 * 获取用户绑定的手机号码
	 * 
	 * @return
	 */
	public static String getUserBindedPhone() {
		Skynet.checkInit();
		// Same lookup pattern as getUserId, under "PLAYER_PHONE_NUMBER"; no phone comes back as
		// "".
		String userPhone = (String) ((UserLoginInterface) PluginManager
				.getDefault(null)
				.findPlugin("noUi"))
				.getExtendValue("PLAYER_PHONE_NUMBER");
		return userPhone == null || TextUtils.isEmpty(userPhone) ? "" : userPhone;
	}
	
	/**
	 * 获取用户昵称
	 * 
	 * @return
	 */
	public static String getUserNickName() {
		Skynet.checkInit();
		// Reads "NICK_NAME"; a null or empty value comes back as "".
		String userNickName = (String) ((UserLoginInterface) PluginManager
				.getDefault(null)
				.findPlugin("noUi"))
				.getExtendValue("NICK_NAME");
		return userNickName == null || TextUtils.isEmpty(userNickName) ? "" : userNickName;
	}

	/**
	 * 校验gameUid
	 * 
	 * @param gameUid
	 * @param cb
	 */
	public static void checkGameUid(String gameUid, final IxlavikCallback cb) {
		// checkInit runs first, but the plugin call is made on the caller's thread, not posted.
		Skynet.checkInit();
		((UserLoginInterface) PluginManager.getDefault(null).findPlugin(
				"noUi")).checkGameUid(gameUid,
				new PluginResultHandler() {
					@Override
					public void onHandlePluginResult(PluginResult result) {
						String response = result.getMessage();
						if (Status.OK == result.getStatus()) {
							cb.onReslut(IxlavikCallback.RESULT_SUCCESS, response);
						} else {
							cb.onReslut(IxlavikCallback.RESULT_ERROR, response);
						}
					}
				});
	}

	/**
	 * 发送微信分享的消息
	 * 
	 * @param activity
	 * @param msg
	 *            微信消息{@link WeixinMessage}
	 * @param callback
	 *            回调方法
	 */
	public static void sendWeixinMessage(final Activity activity,
			WeixinMessage msg, final IxlavikCallback callback) {
		// Runs on the caller's thread with no checkInit; activity is not passed to either send
		// call.
		WeixinInterface wi = (WeixinInterface) PluginManager.getDefault(null)
				.findPlugin("weixin");

		// With the default module, only the share type and extras are sent. extras is created if
		// absent and then written into the caller's own message object, so a reused WeixinMessage
		// keeps the "is_weixin_authorize" entry.
		if (msg.isUserDefaultModule) {
			if (msg.extras == null)
				msg.extras = new HashMap<String, Object>();
			msg.extras.put("is_weixin_authorize", msg.isAuthorize);
			wi.sendWeixinMessage(msg.msgShareType, msg.extras,
					new PluginResultHandler() {
						@Override
						public void onHandlePluginResult(PluginResult result) {
							String response = result.getMessage();
							if (Status.OK == result.getStatus()) {
								callback.onReslut(IxlavikCallback.RESULT_SUCCESS,
										response);
							} else if (Status.CANCEL == result.getStatus()) {
								callback.onReslut(IxlavikCallback.RESULT_CANCLE,
										response);
							} else {
								callback.onReslut(IxlavikCallback.RESULT_ERROR,
										response);
							}
						}
					});
		} else
			/**
			 * rm: request map
			 */
			{
				// Otherwise each field is copied into a new map under the keys the plugin
				// receives. int fields are autoboxed, and unset String or byte[] fields go in as
				// null values.
				HashMap<String, Object> rm = new HashMap<String, Object>();
				rm.put("title", msg.msgTitle);
				rm.put("desc", msg.msgDescription);
				rm.put("share_type",
						msg.msgShareType);
				rm.put("msg_type", msg.msgType);
				rm.put("text", msg.fieldText);
				rm.put("imageBYTE", msg.image);
				rm.put("web_url", msg.webUrl);
				rm.put("thumb",
						msg.thumbImage);
				rm.put("image_url",
						msg.thumbImageUrl);
				wi.sendWeixinMessage(rm, new PluginResultHandler() {
					@Override
					public void onHandlePluginResult(PluginResult result) {
						String response = result.getMessage();
						if (Status.OK == result.getStatus()) {
							callback.onReslut(IxlavikCallback.RESULT_SUCCESS,
									response);
						} else if (Status.CANCEL == result.getStatus()) {
							callback.onReslut(IxlavikCallback.RESULT_CANCLE,
									response);
						} else {
							callback.onReslut(IxlavikCallback.RESULT_ERROR,
									response);
						}
					}
				});
			}
	}

	/**
	 * 发送qq分享的消息
	 * 
	 * @param activity
	 * @param qqShareMsg
	 *            QQ消息{@link QQShareMessage}
	 * @param callback
	 *            回调方法
	 */
	public static void sendQQShareMessage(Activity activity,
			QQShareMessage qqShareMsg, final IxlavikCallback callback) {
		// Every QQShareMessage field goes into the map. "msg_type" is put twice with the same
		// value, so the map ends up with one entry for it.
		HashMap<String, Object> rm = new HashMap<String, Object>();
		rm.put("msg_type", qqShareMsg.msgType);
		rm.put("title", qqShareMsg.msgTitle);
		rm.put("summary", qqShareMsg.msgSummary);
		rm.put("targetUrl", qqShareMsg.msgTargetUrl);
		rm.put("msg_type", qqShareMsg.msgType);
		rm.put("imgUrl", qqShareMsg.msgImgUrl);
		rm.put("appName", qqShareMsg.msgAppName);
		rm.put("image", qqShareMsg.msgImage);
		rm.put("iamgeLocalPath",
				qqShareMsg.msgImgLocalPath);
		rm.put("share_to", qqShareMsg.shareTo);
		rm.put("templetIdentifier",
				qqShareMsg.templetIdentifier);
		rm.put("game_player_id",
				qqShareMsg.gamePlayerId);
		QQInterface qqi = (QQInterface) PluginManager.getDefault(null)
				.findPlugin("qq");

		// Three-way mapping as in socialLogin: OK, CANCEL, then everything else as RESULT_ERROR.
		qqi.sendQQShareMessage(activity, rm, new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				String response = result.getMessage();
				if (Status.OK == result.getStatus()) {
					callback.onReslut(IxlavikCallback.RESULT_SUCCESS, response);
				} else if (Status.CANCEL == result.getStatus()) {
					callback.onReslut(IxlavikCallback.RESULT_CANCLE, response);
				} else {
					callback.onReslut(IxlavikCallback.RESULT_ERROR, response);
				}
			}
		});
	}

	/**
	 * 微信消息封装
	 * 
	 */
	public static class WeixinMessage {
		/**
		 * msgType's default of -1 matches none of these, so a caller is expected to set one of
		 * TYPE_TEXT, TYPE_IMAGE or TYPE_URL.
		 */
		public static final int TYPE_TEXT = 1;
		public static final int TYPE_IMAGE = 2;
		public static final int TYPE_URL = 3;// media
		/**
		 * msgShareType also defaults to -1, outside both SHARE_TYPE values.
		 */
		public static final int SHARE_TYPE_TIMELINE = 1;
		public static final int SHARE_TYPE_FRIENDS = 2;

		public WeixinMessage() {
		}

		/** 使用SDK自带分享模块时传递的额外参数 */
		public Map<String, Object> extras;
		/**
		 * Title and description are sent only on the custom map path, as "title" and "desc".
		 */
		public String msgTitle;
		public String msgDescription;
		/** 是否用SDK自带的分享模块 */
		public boolean isUserDefaultModule = false;

		/**
		 * @see #TYPE_TEXT
		 * @see #TYPE_IMAGE
		 * @see #TYPE_URL
		 */
		public int msgType = -1;
		/**
		 * @see #SHARE_TYPE_TIMELINE
		 * @see #SHARE_TYPE_FRIENDS
		 */
		public int msgShareType = -1;
		public String fieldText;
		/**
		 * Sent as "imageBYTE" on the map path only; the default module path ignores it.
		 */
		public byte[] image;
		public String webUrl;
		public String thumbImage;// 缩略图
		public String thumbImageUrl;// 缩略图
		/**
		 * Read only when isUserDefaultModule is true, where it is stored in extras.
		 */
		public boolean isAuthorize;
	}

	/**
	 * QQ分享消息封装
	 */
	public static class QQShareMessage {

		/**
		 * shareTo defaults to 0, the same value as SHARE_TO_QQ_FLAG_DEFAULT.
		 */
		public static final int SHARE_TO_QQ_FLAG_DEFAULT = 0x00;// 默认
		public static final int SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN = 0x01;

		/**
		 * 默认为其他类型
		 */
		public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
		/**
		 * msgType defaults to -1, which is none of SHARE_TO_QQ_TYPE_DEFAULT, _IMAGE or _TEMPLET.
		 */
		public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;
		
		public static final int SHARE_TO_QQ_TYPE_TEMPLET = 6;//模板型

		/**
		 * @see #SHARE_TO_QQ_TYPE_DEFAULT
		 * @see #SHARE_TO_QQ_TYPE_IMAGE
		 * @see #SHARE_TO_QQ_TYPE_TEMPLET
		 */
		public int msgType = -1;

		/** 分享目标 */
		public int shareTo = 0;

		public String msgTitle;
		public String msgSummary;
		public String msgTargetUrl;
		public String msgImgUrl;
		public String msgImgLocalPath;
		public String msgAppName;
		public byte[] msgImage;
		/**
		 * Sent as "templetIdentifier"; it goes with the template share type.
		 */
		public String templetIdentifier;
		
		/**
		 * Forwarded under the key "game_player_id".
		 */
		public String gamePlayerId;
	}

	/**
	 * 查询是否已实名认证
	 * @param cb
	 */
	public static void isAuthentication(final Skynet.ActivationListener cb){
		// Not preceded by checkInit; the whole lookup and the call run on Skynet.sApiHandler.
		Runnable r=new Runnable() {
			
			@Override
			public void run() {
				PluginResultHandler handler = new PluginResultHandler(){

					@Override
					public void onHandlePluginResult(PluginResult pr) {
						Status status = pr.getStatus();
						// Uses getRawMessage().toString(), not getMessage(), so cb receives the
						// string form of the raw payload.
						String reponse= pr.getRawMessage().toString();
						if (Status.OK.equals(status)) {
							cb.onSucceed(reponse);
						}else{
							cb.onFail(reponse);
						}
						
					}
					
				};
				// Any exception thrown while finding a plugin or starting the call is printed and
				// swallowed, and in that case cb is never invoked.
				try {
					
					UserLoginInterface noUiLoginInterface=(UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi");
					// Routing: without a "PID" extend value on "noUi", the "user" plugin answers;
					// otherwise the "noUi" plugin does. The second PID read is used only for the
					// log line.
					if(null==noUiLoginInterface.getExtendValue("PID")){
						UserInterface userInterface = (UserInterface)PluginManager.getDefault(null).findPlugin("user");
						userInterface.isAuthentication(handler);
					}else{
						Object userId = noUiLoginInterface.getExtendValue("PID");
						Log.d("DorriBex", "userId:"+userId);
						noUiLoginInterface.isAuthentication(handler);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		Skynet.sApiHandler.post(r);
		
	}
	
	/**
	 * 显示实名认证
	 * @param name
	 * @param idCard
	 * @param cb
	 */
	public static void showAuthentication(final String name,final String idCard, final CallBack cb){
		Runnable r=new Runnable() {
			
			@Override
			public void run() {
				PluginResultHandler handler = new PluginResultHandler(){

					@Override
					public void onHandlePluginResult(PluginResult pr) {
						Status status = pr.getStatus();
						// As in isAuthentication, the raw message's string form is what onFailed
						// receives.
						String reponse= pr.getRawMessage().toString();
						if (Status.OK.equals(status)) {
							// Success carries no payload; the response string is used only on
							// failure.
							cb.onSucceeded();
						}else{
							cb.onFailed(reponse);
						}
						
					}
					
				};
				// Exceptions from lookup or dispatch are printed and dropped, and cb gets no call
				// then.
				try {
					UserLoginInterface noUiLoginInterface=(UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi");
					// Same PID-based choice between the "user" and "noUi" plugins as
					// isAuthentication; name and idCard are forwarded unchanged.
					if(null==noUiLoginInterface.getExtendValue("PID")){
						UserInterface userInterface = (UserInterface)PluginManager.getDefault(null).findPlugin("user");
						userInterface.showAuthentication(name, idCard, handler);
					}else{
						Object userId = noUiLoginInterface.getExtendValue("PID");
						Log.d("DorriBex", "userId:"+userId);
						noUiLoginInterface.showAuthentication(name,idCard, handler);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		Skynet.sApiHandler.post(r);
		
	}
	
}
