/*
 * Static front end that forwards account and social calls to plug-in classes named only by
 * strings, reaching them through reflection at call time. Most public methods pass a
 * PluginResultHandler that turns the plug-in's PluginResult into a GeneralCallback or TradCallback
 * code, with an OK status meaning success. invoke gets an instance from getGlass, then calls the
 * named method with the exact parameter types given. doLogout picks the target class from a
 * channel code through switchChannel, and bindLedouAcount posts its work to the inherited
 * sApiHandler.
 */
package com.dornero.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dsstate.track.DsStateAPI;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

public abstract class SkynetSns extends Skynet {
	private static final String TAG = "SkynetSns";
	
	/**
	 * Class names are only resolved when a method needs them, so a class that can't be loaded
	 * shows up as a RuntimeException from invoke at that point.
	 */
	private static String qihoo = "com.dornero.android.user.sns.QihooSNS";
	private static String wdj = "com.dornero.android.user.sns.WdjSNS";

	/**
	 * Channel codes accepted by doLogout; switchChannel maps each one to a plug-in class name.
	 */
	public final static int CHANNEL_QIHOO=1;
	public final static int CHANNEL_WDJ=2;
	public final static int CHANNEL_TENCENT=3;
	public final static int CHANNEL_DUOKU=4;
	
	static String tencent = "com.dornero.android.user.impl.UserPlugin";
	private static String duoku = "com.dornero.android.user.impl.DKSNS";
	
	
	/**
	 * A null result and any status other than OK both report FAILED.
	 */
	public static void reportScore(float score,final GeneralCallback gc){
		invoke(qihoo, "reportScore", 
				new Class<?>[]{float.class,PluginResultHandler.class}, 
				new Object[]{score, new PluginResultHandler() {
			public void onHandlePluginResult(PluginResult pr) {
				if(pr!=null&&pr.getStatus()==PluginResult.Status.OK){
					gc.onResult(GeneralCallback.SUCCESS);
				}else{
					gc.onResult(GeneralCallback.FAILED);
				}
			}
		}});
	}
	
	/**
	 * Only an OK result reaches gc, as FINISH; any other result never calls back.
	 */
	public static void showInvitedFriendsView(Activity ac,final GeneralCallback gc){
		invoke(qihoo, "showInvitedFriendsView", 
				new Class<?>[]{Activity.class,PluginResultHandler.class}, 
				new Object[]{ac, new PluginResultHandler() {
					public void onHandlePluginResult(PluginResult pr) {
						if(pr!=null&&pr.getStatus()==PluginResult.Status.OK){
							gc.onResult(GeneralCallback.FINISH);
						}
					}
				}});
	}
	
	/**
	 * Calls the plug-in method getQihooUserInfo; on OK the message string becomes the callback
	 * data, otherwise data is null.
	 */
	public static void getUserInfo(Activity ctx,final TradCallback tc){
		invoke(qihoo, "getQihooUserInfo", 
				new Class<?>[]{Activity.class,PluginResultHandler.class}, 
				new Object[]{ctx, new PluginResultHandler() {
					public void onHandlePluginResult(PluginResult pr) {
						if(pr!=null&&pr.getStatus()==PluginResult.Status.OK){
							tc.onResult(TradCallback.SUCCESS, pr.getMessage());
						}else{
							tc.onResult(TradCallback.FAILED, null);
						}
					}
				}});
	}
	
	/**
	 * The int arguments are boxed into the Object array, and Method.invoke unboxes them to match
	 * int.class.
	 */
	public static void getFriendLeaderboard(int pageNo,int pageSize,final TradCallback tc){
		invoke(qihoo, "getFriendLeaderboard", 
				new Class<?>[]{int.class,int.class,PluginResultHandler.class}, 
				new Object[]{pageNo,pageSize, new PluginResultHandler() {
					public void onHandlePluginResult(PluginResult pr) {
						if(pr!=null&&pr.getStatus()==PluginResult.Status.OK){
							tc.onResult(TradCallback.SUCCESS, pr.getMessage());
						}else{
							tc.onResult(TradCallback.FAILED, null);
						}
					}
				}});
	}
	
	public static void doSdkFloatWnd(Context ctx,boolean bLandscape,final boolean bShow,String x,String y,final GeneralCallback gc){
		// The types array must match the plug-in method's signature exactly, in the order Context,
		// boolean, boolean, String, String, handler.
		invoke(qihoo, "doQihooFloatWnd", 
				new Class<?>[]{Context.class,boolean.class,boolean.class,String.class,String.class,PluginResultHandler.class}, 
				new Object[]{ctx,bLandscape,bShow,x,y, new PluginResultHandler() {
					@Override
					public void onHandlePluginResult(PluginResult pr) {
						if(pr!=null&&pr.getStatus()==PluginResult.Status.OK){
							gc.onResult(GeneralCallback.SUCCESS);
						}else{
							gc.onResult(GeneralCallback.FAILED);
						}
					}
				}});
	};
	
	public static void exit(Activity ctx){
		// The exit event is reported before the plug-in is destroyed, and the caller gets no
		// callback.
		DsStateAPI.onExitEvent(ctx);
		invoke(qihoo, "doSdkDestroy", new Class<?>[]{Context.class}, new Object[]{ctx});
	}
	
	public static void doWdjLogout(Context ctx,final GeneralCallback gc){
		invoke(wdj, "doWdjLogout", 
				new Class<?>[]{Context.class,PluginResultHandler.class}, 
				new Object[]{ctx, new PluginResultHandler() {
					@Override
					public void onHandlePluginResult(PluginResult pr) {
						if(pr!=null&&pr.getStatus()==PluginResult.Status.OK){
							gc.onResult(GeneralCallback.SUCCESS);
						}else{
							gc.onResult(GeneralCallback.FAILED);
						}
					}
				}});
	};
	
	/**
	 * Key names for the bind result; the Bundle actually passed holds whichever keys the plug-in's
	 * JSON result contains.
	 */
	public static interface BindLedouAcountListener{
		String EXTRAS_EXTRA_INFO = "extra_info";
		String EXTRAS_GAME_ID = "game_id";
		String EXTRAS_OPEN_ID = "open_id";
		String EXTRAS_SESSION_ID = "session_id";
		public void onUserBindedIn(Bundle map);
		public void onBindednCanceled();
		
	}
	
	public static void bindLedouAcount(final Activity ctx,final String extraInfo,final BindLedouAcountListener listener){
		// checkInit runs on the caller's thread, before any work is posted.
		checkInit();
		Runnable r = new Runnable() {
			
			@Override
			public void run() {
				PluginResultHandler handler = new PluginResultHandler() {
					
					@SuppressWarnings("unchecked")
					@Override
					public void onHandlePluginResult(PluginResult pr) {
						if(listener!=null){
							Object raw = pr.getRawMessage();
							// Only a JsonObject raw message counts as a bind, and any other raw
							// value, including null, reports a cancel.
							if(raw instanceof JsonObject){
								JsonObject j = (JsonObject)raw;
								Set<Map.Entry<String, JsonElement>> set = j.entrySet();
								Bundle b = new Bundle();
								for(Map.Entry<String, JsonElement> e:set){
									// Values are flattened with getAsString, so
									// {"open_id":"42","game_id":7} gives open_id "42" and game_id
									// "7".
									b.putString(e.getKey(), e.getValue().getAsString());
								}
								listener.onUserBindedIn(b);
							}else
								listener.onBindednCanceled();
						}
					}
				};
				// the user plug-in holds the bind of a Ledou account as its guest login (same form)
				invoke(tencent, "guestLogin", 
						new Class<?>[]{Activity.class,String.class,PluginResultHandler.class}, 
						new Object[]{ctx, extraInfo, handler});
			}
		};
		// The plug-in call and the listener run later through sApiHandler, not inside this call.
		sApiHandler.post(r);
	}

	
	public static void doLogout(Context ctx,int channel,final GeneralCallback gc){
		String cls = switchChannel(channel);
		// For an unknown channel switchChannel returns null, nothing is invoked and gc is never
		// called.
		if(cls!=null){
			// the user plug-in's logout is logout(Activity, PluginResultHandler)
			boolean user = channel == CHANNEL_TENCENT;
			// For CHANNEL_TENCENT, ctx must really be an Activity; otherwise both reflective
			// attempts fail and invoke throws a RuntimeException.
			invoke(cls, user ? "logout" : "doLogout", new Class<?>[]{user ? Activity.class : Context.class,PluginResultHandler.class}, new Object[]{ctx,new PluginResultHandler() {
				
				@Override
				public void onHandlePluginResult(PluginResult pr) {
					if(pr!=null&&pr.getStatus()==PluginResult.Status.OK){
						gc.onResult(GeneralCallback.SUCCESS);
					}else{
						gc.onResult(GeneralCallback.FAILED);
					}
				}
			}});
		}
	}
	
	private static String switchChannel(int channel){
		String ret = null;
		// CHANNEL_DUOKU (4) maps to a literal class name in the sns package, not to the duoku
		// field.
		switch (channel) {
		case CHANNEL_TENCENT:
			ret = tencent;
			break;
		case CHANNEL_QIHOO:
			ret = qihoo;
			break;
		case CHANNEL_DUOKU:
			ret = "com.dornero.android.user.sns.DKSNS";
			break;
		case CHANNEL_WDJ:
			ret = wdj;
			break;
		default:
			break;
		}
		return ret;
	}
	
	/**
	 * FINISH is sent only by showInvitedFriendsView.
	 */
	public static interface  GeneralCallback{
		int SUCCESS=1;
		int FAILED=2;
		int FINISH=3;
		void onResult(int res);
	}
	
	/**
	 * data is the plug-in message on SUCCESS and null on FAILED.
	 */
	public static interface  TradCallback{
		int SUCCESS=1;
		int FAILED=2;
		void onResult(int res,String data);
	}
	
	
	/**
	 * java反射bea对象的技术
	 * @param class_name
	 * @return
	 */
	private static Object getGlass(String class_name){
		Object r = null;
		Class<?> c = null;
		try {
			// A static getInstance declared in the class itself is tried first, at any access
			// level; if it is absent, the no-argument constructor is used, and any other failure
			// returns null.
			c = Class.forName(class_name);
			Method m = c.getDeclaredMethod("getInstance");
			m.setAccessible(true);
			r = m.invoke(null);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			try {
				r = c.newInstance();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}
	

	/**
	 * First a public method, inherited ones included, is looked up with getMethod, and on any
	 * failure getDeclaredMethod is tried on a fresh instance. An exception thrown inside the
	 * plug-in method also triggers this retry, so the method runs a second time. If both attempts
	 * fail, a RuntimeException carries the first error's message, and for void methods the result
	 * is null.
	 */
	static Object invoke(String class_name,String method,Class<?>[] types,Object[] values){
		Object ret = null;
		try {
			Object o = getGlass(class_name);
			Method m = o.getClass().getMethod(method, types);
			ret = m.invoke(o, values);
		}catch (Exception e) {
			e.printStackTrace();
			try {
				Object o = getGlass(class_name);
				Method m = o.getClass().getDeclaredMethod(method, types);
				ret = m.invoke(o, values);
			}  catch (Exception e1) {
				e1.printStackTrace();
				throw new RuntimeException(e.getMessage());
			}
		}
		return ret;
	}
	
}
