/*
 * Starts a plugin-based SDK and then passes login, user-center and Activity lifecycle calls on to
 * its plugins through static entry points. initialize stores the key, secret and channel params in
 * SkynetCache, loads every plugin, creates one background HandlerThread and sets up the dlog
 * plugin. Most plugin work is posted to that thread's sApiHandler, so it runs one task at a time
 * in the order it was posted; calls that post need initialize to have run first. Login results
 * come back through the static LoginListener, turned from a JSON object into a Bundle. Each
 * lifecycle call goes to every OnLifeCycleListener plugin, and most also go to the "noUi" plugin.
 */
package com.dorribex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.interfaces.UserLoginInterface;
import com.s1.lib.plugin.interfaces.UserNewInterface;
import com.s1.lib.plugin.leisure.interfaces.OnLifeCycleListener;
import com.s1.lib.utils.LogUtil;
import com.s1.lib.utils.StorageUtil;
import com.dornero.android.Skynet;
import com.dornero.android.SkynetSettings;

import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Skynet api entry class
 * 
 */
public  abstract class SkynetUse {

	static final String TAG = SkynetUse.class.getSimpleName();
	/**
	 * Stays null until initialize runs, and checkInit uses that null to detect a missing
	 * initialize; it is created only once, so all later posts share the same looper thread.
	 */
	public static Handler sApiHandler;
	static final Handler sMainHandler = new Handler(Looper.getMainLooper());
	private static Activity mActivity;
	
	/**
	 * onCallBack receives one of the int codes below; onUserLoggedIn receives a Bundle built from
	 * the plugin's JSON result, with EXTRAS_LOGIN_CODE added.
	 */
	public interface LoginListener {
		public static final int USER_CANCEL = 1;
		public static final int USER_SWITCH_ACCOUNT = 2;
		public static final int USER_LOGOUT = 3;
		public static final int USER_LOGOUT_CANCEL = 4;
		public static final int USER_ERROR = 5;
		//登陆成功
		public static final int USER_LOGIN = 6;
		
		/**
		 * 登陆回调Bundle中使用的键
		 */
		public static final String EXTRAS_LOGIN_CODE = "login_code";
		public static final String EXTRAS_SESSION_ID = "session_id";
		public static final String EXTRAS_OPEN_ID = "open_id";
		public static final String EXTRAS_GAME_ID = "game_id";
		public static final String EXTRAS_EXTRA_INFO = "extra_info";

		void onCallBack(int msgCallBack);

		void onUserLoggedIn(Bundle data);
	}
	
	/**
	 * Read on the api thread when a login result arrives; while it is null, login results are
	 * dropped without any callback.
	 */
	static LoginListener mLoginListener = null;
	
	

	private static Skynet.InitListener mInitListener = null;

	public  static void checkInit() {
		if(sApiHandler==null){
			throw new IllegalStateException("please invoke Skynet.initialize() first");
		}
	}
	
	/**
	 * Looks up and invokes the plugin on the caller's own thread. Any exception from the lookup or
	 * the invoke reaches the caller, so every call site wraps it in try/catch.
	 */
	private static Object invokePluginMethod(final String feature, final String action, final Class<?>[] types, final Object[] values) {
		final PluginManager pm = PluginManager.getDefault(null);
		final PluginInterface plugin = pm.findPlugin(feature);
		return plugin.invoke(action, types, values);
	}
	/**
	 * 初始化回调接口
	 * */
	public static void setInitListener(Skynet.InitListener initListener){
		mInitListener = initListener;
	}
	
	
	/**
	 * 初始化SDK：保存配置、加载全部插件并初始化dlog
	 * @param activity
	 * @param settings
	 */
	public static void initialize(final Activity activity,SkynetSettings settings) {
		// A second initialize reuses the existing handler and does not start another thread.
		if(sApiHandler == null) {
			final HandlerThread thread = new HandlerThread(
			 		"api_call_thread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
			thread.start();
			sApiHandler = new Handler(thread.getLooper());
		}

		mActivity = activity;

		// These timestamps only feed the stderr prints that time each setup stage.
		long time1 = System.currentTimeMillis();
		System.err.println("time start:"+time1);
		SkynetConfig.checkConfig(activity);
		long time2 = System.currentTimeMillis();
		System.err.println("time checkconfig:"+(time2-time1));
		// The key, secret and params are committed before the plugins load, and the current
		// activity is recorded in the cache.
		final SkynetCache cache = SkynetCache.get(activity);
		cache.put("consumer_key", settings.key);
		cache.put("consumer_secret", settings.secret);
		cache.put("channel_params", settings.getParams());
		cache.commit();
		cache.setCurrentActivity(activity);
		long time3 = System.currentTimeMillis();
		System.err.println("time skynetcache:"+(time3-time2));
		final PluginManager pm = PluginManager.getDefault(activity);
		final boolean loaded = pm.loadAllPlugins();
		// The exception ends initialize after sApiHandler and the cache values have already been
		// set.
		if(!loaded){
			throw new RuntimeException("See logs above");
		}
		long time4 = System.currentTimeMillis();
		System.err.println("time plugin:"+(time4-time3));
		
		//初始化dlog
		final String channel = SkynetCache.get().getChannelId();	// 渠道ID
		
		// If dlog setup fails, this is only logged, so initialize still returns normally.
		try {
		invokePluginMethod("dlog", "initDlogSdk", new Class<?>[] { Context.class, String.class, String.class, String.class, String.class, String.class}, new Object[] {
				activity.getApplicationContext(), StorageUtil.getString("sdk_manager_talvetro_joint_game_id"), settings.key, channel, SkynetCache.get().getNewUDID(), SkynetCache.get().getSdkVersion() });
		} catch (Exception e) {
			LogUtil.d(TAG, "Skynet initialize  dlog->initDlogSdk fail Exception");
		}
	}

	/**
	 * 用户登陆或者退出时注册回调监听
	 *
	 * @param listener
	 */
	public static void setLoginListener(LoginListener listener) {
		mLoginListener = listener;
	}

	/**
	 * 启动登陆界面
	 *
	 * @param activity
	 * @param extra
	 */
	public static void showLoginView(Activity activity, String extra) {
		// Throws on the caller's thread before anything is posted.
		checkInit();
		// 用户登录
		final Activity a = activity;
		final String extrainfo= extra;
		// The plugin lookup and showLoginView both run on the api thread, not on the caller's
		// thread.
		Runnable r = new Runnable() {
			@Override
			public void run() {				
		    	UserNewInterface plugin = (UserNewInterface) PluginManager.getDefault(null).findPlugin("newuser");
				final PluginResultHandler pluginResultHandler = new PluginResultHandler() {
							   @Override
							   public void onHandlePluginResult(PluginResult result) {
								if (null != mLoginListener) {
									Object msg = result.getRawMessage();
									Log.d(TAG, "return  msg :" + msg);
									// A JsonObject counts as success. For example,
									// {"session_id":"a","open_id":"b"} gives a Bundle with those
									// two strings plus login_code = 6 (USER_LOGIN).
									if (msg instanceof JsonObject) {
										Set<Entry<String, JsonElement>> entrySet = ((JsonObject)msg).entrySet();
										Bundle bundle = new Bundle();
										Iterator<Entry<String, JsonElement>> iterator = entrySet.iterator();
										while (iterator.hasNext()) {
											Entry<String, JsonElement> entry = iterator.next();
											bundle.putString(entry.getKey(), entry.getValue().getAsString());
										}
										// Put after the loop, so it replaces any login_code string
										// the plugin sent.
										bundle.putInt(LoginListener.EXTRAS_LOGIN_CODE, LoginListener.USER_LOGIN);//登陆成功
										mLoginListener.onUserLoggedIn(bundle);
									} else {
										Log.d(TAG, "showLogin  USER_CANCEL");
										mLoginListener.onCallBack(LoginListener.USER_CANCEL);
									}
								}
							}
						};
		    	plugin.showLoginView(a, extrainfo, pluginResultHandler);
			}
		};
		sApiHandler.post(r);
	}

	/**
	 * 启动用户中心
	 */
	public static void showUserCenterView(Activity activity) {
		// No checkInit here, yet sApiHandler is still used, so initialize must already have run.
		final Activity a = activity;
		Runnable r = new Runnable() {
			@Override
			public void run() {			
		    	UserNewInterface plugin = (UserNewInterface) PluginManager.getDefault(null).findPlugin("newuser");
				final PluginResultHandler pluginResultHandler = new PluginResultHandler() {
					   @Override
					   public void onHandlePluginResult(PluginResult result) {
						   // The status is read but not used, so results from the user center
						   // reach no listener.
						   result.getStatus();
					}
					};
		    	plugin.showUserCenterView(a, pluginResultHandler);
			}
		};
		sApiHandler.post(r);
	}

	/**
	 * 透传各个界面生命周期
	 */
	public static void onSaveInstanceState(Activity activity, Bundle outState) {
		// Only the lifecycle plugins get this call; no noUi task is posted.
		findPlugin("onSaveInstanceState", new Class<?>[] { Activity.class, Bundle.class }, new Object[] { activity, outState });
	}

	public static void onNewIntent(final Intent intent) {
		// findPlugin posts one task per listener before the noUi task below is posted, so on the
		// single api looper the noUi plugin runs after all of them.
		findPlugin("onNewIntent", new Class<?>[] { Intent.class }, new Object[] { intent });

		Runnable r = new Runnable() {
			@Override
			public void run() {
				// Errors are swallowed, including a failed cast or a missing noUi plugin, so a bad
				// plugin does not stop this task.
				try {
					final UserLoginInterface f = (UserLoginInterface)
							PluginManager.getDefault(null).findPlugin("noUi");
					f.onNewIntent(intent);
				} catch (Exception e) {
				}
			}
		};

		sApiHandler.post(r);
	}

	/**
	 * 透传各个界面生命周期
	 */
	public static void onCreate(final Activity activity, final Bundle savedInstanceState) {
		findPlugin("onCreate", new Class<?>[] { Activity.class, Bundle.class }, new Object[] { activity, savedInstanceState });
		
		try {
			// Runs at once on the caller's thread, before any of the posted lifecycle tasks run.
			invokePluginMethod("push", "initPushSdk", new Class<?>[] { Activity.class }, new Object[] {  activity} );
		} catch (Exception e) {
			LogUtil.d(TAG, "Skynet  onCreate() method  push->initPushSdk fail Exception");
		}
		
		final Activity a = activity;
		Runnable r = new Runnable() {
			@Override
			public void run() {				
				try {
					final UserLoginInterface f = (UserLoginInterface)
						PluginManager.getDefault(null).findPlugin("noUi");
					f.onCreate(a);
				} catch (Exception e){
				}
			}
		};
		sApiHandler.post(r);
	}

	public static void onStart(Activity activity) {
		// Like onSaveInstanceState, only the lifecycle plugins are notified.
		findPlugin("onStart", new Class<?>[] { Activity.class }, new Object[] { activity });
	}

	public static void onRestart(final Activity activity) {
		findPlugin("onRestart", new Class<?>[] { Activity.class }, new Object[] { activity });
		final Activity a = activity;
		Runnable r = new Runnable() {
			@Override
			public void run() {				
				try {
					final UserLoginInterface f = (UserLoginInterface)
						PluginManager.getDefault(null).findPlugin("noUi");
					f.onRestart(a);
				} catch (Exception e){
				}
			}
		};
		sApiHandler.post(r);
	}

	public static void onResume(final Activity activity) {
		findPlugin("onResume", new Class<?>[] { Activity.class }, new Object[] { activity });
		
		try {
			// dlog is called at once on the caller's thread, while the lifecycle plugins and noUi
			// are called later on the api thread.
			invokePluginMethod("dlog", "onResume", new Class<?>[] { Context.class }, new Object[] {  activity} );
		} catch (Exception e) {
			LogUtil.d(TAG, "Skynet  onResume(activity) method  dlog->onResume fail Exception");
		}
		
		final Activity a = activity;
		Runnable r = new Runnable() {
			@Override
			public void run() {				
				try {
					final UserLoginInterface f = (UserLoginInterface)
						PluginManager.getDefault(null).findPlugin("noUi");
					f.onResume(a);
				} catch (Exception e){
				}
			}
		};
		sApiHandler.post(r);
	}

	public static void onPause(Activity activity) {
		findPlugin("onPause", new Class<?>[] { Activity.class }, new Object[] { activity });
		
		try {
			// Same pattern as onResume: dlog is called directly, and the other plugins are called
			// later through the api handler.
			invokePluginMethod("dlog", "onPause", new Class<?>[] { Context.class }, new Object[] {  activity} );
		} catch (Exception e) {
			LogUtil.d(TAG, "Skynet  onPause(activity) method  dlog->onPause fail Exception");
		}
		
		final Activity a = activity;
		Runnable r = new Runnable() {
			@Override
			public void run() {				
				try {
					final UserLoginInterface f = (UserLoginInterface)
						PluginManager.getDefault(null).findPlugin("noUi");
					f.onPause(a);
				} catch (Exception e){
				}
			}
		};
		sApiHandler.post(r);
	}

	public static void onStop(final Activity activity) {
		findPlugin("onStop", new Class<?>[] { Activity.class }, new Object[] { activity });
		final Activity a = activity;
		Runnable r = new Runnable() {
			@Override
			public void run() {				
				try {
					final UserLoginInterface f = (UserLoginInterface)
						PluginManager.getDefault(null).findPlugin("noUi");
					f.onStop(a);
				} catch (Exception e){
				}
			}
		};
		sApiHandler.post(r);
	}

	public static void onDestroy(final Activity activity) {
		findPlugin("onDestroy", new Class<?>[] { Activity.class }, new Object[] { activity });
		final Activity a = activity;
		Runnable r = new Runnable() {
			@Override
			public void run() {				
				try {
					final UserLoginInterface f = (UserLoginInterface)
						PluginManager.getDefault(null).findPlugin("noUi");
					f.onDestroy(a);
				} catch (Exception e){
				}
			}
		};
		sApiHandler.post(r);
	}
	
	public static void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
		// The activity is not passed on; listeners get only the two codes and the intent.
		findPlugin("onActivityResult", new Class<?>[] { int.class, int.class, Intent.class }, new Object[] { requestCode, resultCode, data });
		Runnable r = new Runnable() {
			@Override
			public void run() {				
				try {
					final UserLoginInterface f = (UserLoginInterface)
						PluginManager.getDefault(null).findPlugin("noUi");
					f.onActivityResult(requestCode, resultCode, data);
				} catch (Exception e){
				}
			}
		};
		sApiHandler.post(r);
	}

	
	/**
	 * Forwards one lifecycle call by reflection to every plugin that PluginManager lists for
	 * OnLifeCycleListener. Each plugin gets its own task on the api thread, and the instanceof
	 * check skips any listed plugin that does not implement the interface.
	 */
	private static void findPlugin(final String action ,final Class<?>[] types, final Object[] values) {
		final PluginManager pm = PluginManager.getDefault(null);
    	final List<PluginInterface> pluginList = pm.findAllPlugins(OnLifeCycleListener.class);
    	for (final PluginInterface pi : pluginList) {
    		if(!(pi instanceof OnLifeCycleListener)){
    			continue;
    		}
        	sApiHandler.post(new Runnable() {
				@Override
				public void run() {
		        	// Not wrapped in try/catch, unlike the noUi calls, so an exception here is
		        	// thrown on the api looper thread.
		        	pi.invoke(action, types, values);
		        	if(SkynetConfig.DEBUG_VERSION){
		        		Log.i("Skynet", "生命周期"+action);
		        	}
				}
			});
    	}
	}
		
	public SkynetUse(){}
	
}
