/*
 * Singleton plugin behind the customer-service feature. onInitialize loads its colors, drawables
 * and strings, which the getters then read, so it must run first. showOnlineService opens
 * OnlineServiceActivity for a logged-in user after saving that user's GID and PID for the getters.
 * The issue methods and runAccelerateByService build a parameter map and send it with ApiClient;
 * each reply goes to a callback that forwards it to the caller's handler or, for acceleration,
 * sets showAccelerate.
 */
package com.dornero.android.online.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.LoginContext;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.OnlineServiceInterface;
import com.s1.lib.plugin.interfaces.UserInterface;
import com.dornero.android.online.service.ui.OnlineServiceActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OnlineServicePlugin extends Plugin implements OnlineServiceInterface {

	public final static ExecutorService ES = Executors.newFixedThreadPool(5);
	private final String USER_PLUGIN_TAG = "user";
	/**
	 * Created eagerly with the class; the private constructor keeps it the only instance.
	 */
	private static final OnlineServicePlugin instance = new OnlineServicePlugin();
	// 上次打开在线客服界面的时间点
	private static long 		lastShowTimeMillis = 0;

	// 图片资源
	LoginContext	resourceManager;
	// 图片基于UI设计的缩放比
	public final static float UI_DESIGN_DENSITY = 1.5f;
	private String 		gameId;
	private String 		playId;

	private OnlineServicePlugin() {
	}

	public static OnlineServicePlugin getInstance() {
		return instance;
	}

	/**
	 * Until this runs, resourceManager is null and getDrawable, getString and getColor fail.
	 */
	@Override
	public	void onInitialize(Context context) {
		// ==========加载资源文件==========
		resourceManager = new LoginContext(context);
		resourceManager.loadColorResources("skynet/usersetting", "color",
				"colors.xml");
		resourceManager.loadDrawableResources("skynet/usersetting",
				new String[] { "drawable" });
		resourceManager.loadStringResources("skynet/usersetting",
				"string", new String[] { "values.xml" });
		resourceManager.load();
	}


	/**
	 * 以1.0为基准的图片尺寸转到当前分辨率的图片尺寸
	 *
	 * @param pixel
	 *            dp尺寸
	 * @return 当前分辨率的px值
	 */
	public int fitToUI(float pixel) {
		DisplayMetrics displayMetrics = getApplicationContext()
				.getResources().getDisplayMetrics();
		// Adding 0.5 before the int cast rounds positive sizes to the nearest pixel: 11 dp at
		// density 1.5 gives 16.5 + 0.5 = 17.0, stored as 17.
		return (int) (0.5f + pixel * displayMetrics.density);
	}

	/**
	 * 以1.0为基准的图片尺寸转换成相应分辨率下的图片尺寸 图片尺寸是根据UI_DESIGN_DENSITY做过缩放后的尺寸
	 *
	 * @param pixel
	 *            基准尺寸
	 * @return 返回的缩放后的px值
	 */
	public int fitToImage(float pixel) {
		DisplayMetrics displayMetrics = getApplicationContext()
				.getResources().getDisplayMetrics();
		// The size is first scaled back from the 1.5 design density, then scaled to the device: 30
		// at density 2.0 gives 30 / 1.5 = 20, times 2 = 40, and adding 0.5 then truncating keeps
		// 40.
		return (int) (0.5f + (pixel / UI_DESIGN_DENSITY)
				* displayMetrics.density);
	}

	@Override
	public void showOnlineService() {
		long now = System.currentTimeMillis();
		// Calls under 500 ms after the last accepted one are ignored. The time is saved before the
		// login check, so a refused attempt also restarts the window. For calls at 1000, 1300 and
		// 1500 ms, the second is dropped and the third passes.
		if (now - lastShowTimeMillis >= 500) {
			lastShowTimeMillis = now;

			// 检验用户是否已经登录
			UserInterface user = (UserInterface)PluginManager.getDefault(getApplicationContext()).findPlugin(USER_PLUGIN_TAG);
			if (user.isAuthorized()) {
				// Stored before the activity starts so its screen can read them through getGameId
				// and getPlayId.
				gameId = (String)user.getExtendValue("GID");
				playId = (String)user.getExtendValue("PID");
				Intent intent = new Intent(getApplicationContext(), OnlineServiceActivity.class);
				// Needed because the start comes from the application context rather than from an
				// Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent);
			}
			else {
				makeToast(getString("dgc_tip_not_login"));
			}
		}
	}
	/**
	 * 资源管理器
	 */
	@Override
	public LoginContext getResourceManager() {
		return resourceManager;
	}

	public String getGameId() {
		return gameId;
	}

	public String getPlayId() {
		return playId;
	}

	/**
	 * 从资源管理器获取图片
	 */
	@Override
	public Drawable getDrawable(String lStr)
	{
		return this.resourceManager.getDrawable(lStr);
	}

	/**
	 * 资源获取String数据
	 */
	@Override
	public String getString(String name)
	{
		return this.resourceManager.getString(name);
	}
	public int getColor(String name)
	{
		return this.resourceManager.getColor(name);
	}

	@Override
	public void submitIssue(Activity activity,int i,String str2,PluginResultHandler handler) {
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("s_type",i);
		model.put("content",str2);
		ApiClient.request("POST", "cservice/issue", model, 4353, null,
				new SubmitIssueCallback(OnlineServicePlugin.this, handler));
	}

	@Override
	public void appendIssue(Activity activity,String si_id, String str2,
			PluginResultHandler handler) {
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("si_id",si_id);
		model.put("content",str2);
		ApiClient.request("POST", "cservice/reply", model, 4353, null,
				new AppendIssueCallback(OnlineServicePlugin.this, handler));
	}

	@Override
	public void getIssueList(int i, int ii, PluginResultHandler handler) {
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("page",i);
		model.put("pagesize", ii);
		ApiClient.request("GET", "cservice/issue_list", model, 4353, null,
				new IssueListCallback(OnlineServicePlugin.this, handler));
	}

	@Override
	public void getIssueDetail(String si_id, PluginResultHandler handler) {
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("si_id",si_id);
		ApiClient.request("GET", "cservice/issue_detail", model, 4353, null,
				new IssueDetailCallback(OnlineServicePlugin.this, handler));
	}

	@Override
	public void runAccelerateByService(Activity activity) {
		Map<String, Object> model = new HashMap<String, Object>();
		// AccelerateCallback reads enable_accelerate and show_accelerate from the reply's result
		// object.
		model.put("consumer_id", SkynetCache.get().getConsumerKey());
		model.put("sdk_version", SkynetCache.get().getSdkVersion());
		ApiClient.request("GET", "service/accelerate", model, 4353, null,
				new AccelerateCallback(OnlineServicePlugin.this, activity));
	}
	
	/**
	 * Written only by AccelerateCallback. It is false until a successful accelerate reply sets it,
	 * and it is kept as is when a request fails.
	 */
	boolean showAccelerate;
	
	public boolean getShowAccelerate() {
		return showAccelerate;
	}
}
