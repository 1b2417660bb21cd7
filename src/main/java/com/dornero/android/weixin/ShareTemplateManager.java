/*
 * Singleton that caches WeChat share templates and their icons. One template JSON is kept in a
 * private preferences file with a timestamp and is refetched when missing or older than a timeout,
 * which the server-side "wechat_share_cache_timeout" setting can override. fetchTemplate and
 * fetchRedBagTemplate post a loading dialog to the main thread and hand the network work to
 * ShareTask or RedBagShareTask on the ApiClient executor. Those tasks write back templateJson,
 * prefs and the static icon paths. Icons are saved as files under SkynetConfig.SDCARD_ROOT_DIR,
 * falling back to the app's own icon. A separate template list, looked up by unique tag, is cached
 * for one day.
 */
package com.dornero.android.weixin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;
import com.dornero.android.weixin.bean.WeChatTemplate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存模板
 * 
 * 根据所返回模板类型重新获取缩略图
 */
public final class ShareTemplateManager {
	private static final String TAG = "TemplateManager";

	/**
	 * A main-looper Handler used only by postResult; mainHandler serves dialogs and toasts.
	 */
	Handler resultHandler = new Handler(Looper.getMainLooper());

	/**
	 * SkynetCache must already hold an application context when this class is first used. The
	 * constructor and the static file names below read it during class initialisation.
	 */
	private ShareTemplateManager() {
		prefs = SkynetCache.get().getApplicationContext()
				.getSharedPreferences("dgc_wechat_template", Context.MODE_PRIVATE);
	}

	// 分享图标的文件名
	static final String shareIconFileName = SkynetCache.get()
			.getApplicationContext().getPackageName() + "_share_icon";
	/**
	 * The defaults use the "1_" prefix. ShareTask and RedBagShareTask overwrite these public
	 * mutable fields with their own prefix or with the default-icon path.
	 */
	public static String shareIconPath = SkynetConfig.SDCARD_ROOT_DIR + "1_"
			+ shareIconFileName;

	// 红包分享图标
	static final String redShareIconFileName = SkynetCache.get()
			.getApplicationContext().getPackageName() + "_red_share_icon";
	
	public static String redShareIconPath = SkynetConfig.SDCARD_ROOT_DIR + "1_"
			+ redShareIconFileName;

	// 缺省图标
	private static final String defaultShareIconFileName = SkynetCache.get()
			.getApplicationContext().getPackageName()
			+ "_share_default_icon";

	/**
	 * Created eagerly at class load, after the static names above are initialised.
	 */
	private static ShareTemplateManager instance = new ShareTemplateManager();

	public static ShareTemplateManager getInstance() {
		return instance;
	}

	ProgressDialog loadingDialog;

	SharedPreferences prefs;

	/**
	 * Holds the latest template JSON from preferences or the server; it is null until one of those
	 * has been read.
	 */
	String templateJson;

	public final String getTemplateJson() {
		return templateJson;
	}

	/**
	 * Reads one byte at a time until end of stream and decodes the bytes with the platform default
	 * charset.
	 */
	private static String readStream(InputStream is) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		int i = is.read();
		while (i != -1) {
			bo.write(i);
			i = is.read();
		}
		return bo.toString();
	}

	final Handler mainHandler = new Handler(Looper.getMainLooper());

	private void showLoadingDialog(final Activity context) {
		mainHandler.post(new LoadingDialogTask(this, context));
	}

	void dismissLoadingDialog() {
		mainHandler.post(new DismissLoadingDialogTask(this));
	}

	private void refreshTemplate() {

		templateJson = prefs.getString("wechat_template", null);

		long currentTime = System.currentTimeMillis();
		// A missing "time" defaults to now, giving an age of 0, so only a null template forces a
		// fetch.
		long lastTime = prefs.getLong("time", currentTime);
		LogUtil.d(TAG, "本地缓存微信模板:" + templateJson + ":" + lastTime);

		String deadtime = (String) SkynetCache.get().get(
				"wechat_share_cache_timeout");
		// 读取缓存失效时间
		long cacheTimeout = 24 * 60 * 60 * 1000L;
		if (!TextUtils.isEmpty(deadtime)) {
			try {
				long timeout = Long.parseLong(deadtime);
				cacheTimeout = timeout * 1000;
			} catch (Exception e) {

			}
		}
		if (templateJson == null
				|| (currentTime - lastTime) >= cacheTimeout) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("consume_key", SkynetCache.get().getConsumerKey());
			params.put("channel_id", SkynetCache.get().getChannelId());
			// The signature covers only the two parameters above.
			params.put("sign", RequestSigner.sign(params));
			ApiClient.requestAsync("GET", "sns/wechat_share_config", params,
					16777216, null, new ShareConfigCallback(this));
		}
	}

	/**
	 * Returns the "img_url" of "wt_friends" when app_share is 1 and of "wt_session" otherwise.
	 * Invalid JSON, or a missing "result" or entry, throws inside the try and yields null. A
	 * missing img_url yields an empty string, and callers treat that the same as null.
	 */
	public static String getIconUrl(int app_share, String json) {
		String iconUrl = null;
		try {
			JSONObject jso = new JSONObject(json);
			JSONObject data = jso.optJSONObject("result");
			if (app_share == 1) {
				JSONObject wxData = data.optJSONObject("wt_friends");
				iconUrl = wxData.optString("img_url");
			} else {
				JSONObject wxData = data.optJSONObject("wt_session");
				iconUrl = wxData.optString("img_url");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iconUrl;
	}

	// 获取分享模板的图标，保存到缓存文件中
	public final void fetchShareIcon(int app_share, String iconUrl,
			PluginResultHandler resultHandler) {
		File shareFile = new File(SkynetConfig.SDCARD_ROOT_DIR + app_share
				+ "_" + shareIconFileName);

		long currentTime = System.currentTimeMillis();

		// Freshness here is read from "red_time", not "time". When that key is absent the age is
		// 0, so any existing file counts as fresh.
		long cacheTime = prefs.getLong("red_time", currentTime);

		try {
			String deadtime = (String) SkynetCache.get().get(
					"wechat_share_cache_timeout");
			// The default here is two hours, overridden by the same seconds-based setting.
			long cacheTimeout = 2 * 60 * 60 * 1000L;
			if (!TextUtils.isEmpty(deadtime)) {
				try {
					long timeout = Long.parseLong(deadtime);
					cacheTimeout = timeout * 1000;
				} catch (Exception e) {

				}
			}

			if (shareFile.exists() && (currentTime - cacheTime) < cacheTimeout) {
				LogUtil.d(TAG, "存在缓存ICON");
				if (resultHandler != null)
					resultHandler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.OK));
			} else {

				LogUtil.d(TAG, "缓存过期，从服务器摘取ICON：" + shareFile.getAbsolutePath());
				// An empty URL reports an error to resultHandler and returns.
				if (iconUrl == null || "".equals(iconUrl.trim())) {
					if (resultHandler != null)
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR));
					return;
				}

				// The download finishes asynchronously, and IconDownloadCallback reports to
				// resultHandler afterwards.
				ApiClient.loadBitmapAsync(iconUrl, new IconDownloadCallback(this, shareFile,
						resultHandler));
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (resultHandler != null)
				resultHandler.onHandlePluginResult(new PluginResult(
						PluginResult.Status.ERROR));
		}
	}

	// 获取分享模板的图标，保存到缓存文件中
	void cacheIconFile(String path, String iconUrl) {
		// Blocks the calling thread on ApiClient.loadBitmap, which is why the callers in this
		// package run it on the ApiClient executor. Any failure is only printed.
		File shareFile = new File(path);

		long currentTime = System.currentTimeMillis();

		long cacheTime = prefs.getLong("time", currentTime);

		try {
			String deadtime = (String) SkynetCache.get().get(
					"wechat_share_cache_timeout");
			long cacheTimeout = 24 * 60 * 60 * 1000L;
			if (!TextUtils.isEmpty(deadtime)) {
				try {
					long timeout = Long.parseLong(deadtime);
					cacheTimeout = timeout * 1000;
				} catch (Exception e) {

				}
			}

			if (shareFile.exists() && (currentTime - cacheTime) < cacheTimeout) {
				LogUtil.d(TAG, "存在缓存ICON");
			} else {
				LogUtil.d(TAG, "缓存过期，从服务器摘取ICON：" + path);
				// A null or blank URL returns without touching an existing stale file.
				if (iconUrl == null || "".equals(iconUrl.trim()))
					return;

				Bitmap iconBmp = (Bitmap) ApiClient.loadBitmap(iconUrl);

				if (iconBmp != null) {
					if (shareFile.exists())
						shareFile.delete();
					FileOutputStream iconFos = new FileOutputStream(shareFile);
					// Saved as JPEG here, while IconDownloadCallback writes PNG; the file names
					// carry no extension.
					iconBmp.compress(Bitmap.CompressFormat.JPEG, 90, iconFos);
					iconFos.flush();
					iconFos.close();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 保存APK缺省ICON
	static String saveDefaultIcon() {
		// Finds this app among the installed packages and writes its launcher icon as a PNG. The
		// same path is returned whether or not the write succeeded.
		LogUtil.d(TAG, "获取apk默认ICON");
		String iconPath = SkynetConfig.SDCARD_ROOT_DIR
				+ defaultShareIconFileName;
		File shareFile = new File(iconPath);

		PackageManager pm = SkynetCache.get().getApplicationContext()
				.getPackageManager();

		List<PackageInfo> packageInfos = null;

		try {
			Method method = PackageManager.class.getMethod("getInstalledPackages", int.class);
			// The package list is fetched by reflection; any failure leaves packageInfos null, and
			// then nothing is written.
			packageInfos = (List<PackageInfo>) method.invoke(pm, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (packageInfos != null) {
			String myPkgName = SkynetCache.get().getApplicationContext()
					.getPackageName();
			Drawable myIcon = null;
			PackageInfo info;
			for (int i = 0; i < packageInfos.size(); i++) {
				info = packageInfos.get(i);

				// The loop does not stop at a match; if no package matches, myIcon stays null and
				// the drawing below throws into the catch.
				if (info.packageName.equals(myPkgName)) {
					myIcon = info.applicationInfo.loadIcon(SkynetCache.get()
							.getApplicationContext().getPackageManager());
				}
			}
			try {
				if (shareFile.exists())
					shareFile.delete();
				Bitmap bitma;
				// Non-bitmap drawables are rendered into an ARGB_8888 bitmap of their intrinsic
				// size.
				if (myIcon instanceof BitmapDrawable) {
					bitma = ((BitmapDrawable) myIcon).getBitmap();
				} else {
					bitma = Bitmap.createBitmap(myIcon.getIntrinsicWidth(),
							myIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bitma);
					myIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
					myIcon.draw(canvas);
				}
				FileOutputStream fos_icon = new FileOutputStream(shareFile);
				bitma.compress(Bitmap.CompressFormat.PNG, 100, fos_icon);
				fos_icon.flush();
				fos_icon.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return iconPath;
	}

	public final void showToast(String text) {

		// Posting to the main thread lets worker tasks such as ShareTask call this.
		mainHandler.post(new ToastTask(this, text));
	}

	
	/**
	 * Posts the dialog even with a null activity, in which case LoadingDialogTask only logs.
	 * appPkg becomes RedBagShareTask's second argument, which it sends as red_bag_num. app_share
	 * becomes its fourth argument, which sets the icon prefix and template entry.
	 */
	public final void fetchRedBagTemplate(int app_share, int appPkg, PluginResultHandler pluginResultHandler){
		LogUtil.d(TAG, "从服务器摘取红包模板");

		Activity context = SkynetCache.get().getCurrentActivity();

		mainHandler.post(new LoadingDialogTask(this, context));
		ApiClient.getExecutor().execute(
				new RedBagShareTask(this, appPkg, pluginResultHandler, app_share));
	}
	
	public final void fetchTemplate(int app_share, PluginResultHandler pluginResultHandler) {

		LogUtil.d(TAG, "从服务器摘取模板");

		Activity context = SkynetCache.get().getCurrentActivity();

		// Unlike fetchRedBagTemplate, no dialog is posted when there is no current activity.
		if (context != null)
			mainHandler.post(new LoadingDialogTask(this, context));
		ApiClient.getExecutor().execute(
				new ShareTask(this, app_share, pluginResultHandler));
	}

	/**
	 * Uses the cached list only if it parses as JSON and is younger than 86,400,000 ms (one day).
	 * A missing timestamp defaults to 0, which always forces a fetch through TemplateCallback.
	 */
	public final void getShareTemplate(String unique_tag,
			PluginResultHandler resultHandler) {

		String data = prefs.getString("wechat_template_list", null);
		long templateTime = prefs.getLong("wechat_template_list_cache_time",
				0L);

		long currentTime = System.currentTimeMillis();

		if (!isJsonValid(data)
				|| (currentTime - templateTime) >= 86400000L) {

			TemplateCallback callback = new TemplateCallback(this,
					unique_tag, resultHandler);

			 requestTemplateConfig(callback);
				
		} else {
			// findTemplate may return null; the result is still sent with status OK.
			WeChatTemplate template = findTemplate(unique_tag, data);
			PluginResult result = new PluginResult(PluginResult.Status.OK, template);
			postResult(resultHandler, result);
			
		}
	}

	private final String templateListKey = "wechat_template_list";
	private final String templateListCacheTimeKey = "wechat_template_list_cache_time";

	/**
	 * Reads "result" as text, converts it with Gson into a list of WeChatTemplate, and returns the
	 * first case-insensitive match. A null unique_tag never matches, and any parse error returns
	 * null.
	 */
	final WeChatTemplate findTemplate(String unique_tag,
			String templateListJsonStr) {
		WeChatTemplate weChatTemplate = null;
		try {

			JSONObject json = new JSONObject(templateListJsonStr);

			String result = json.getString("result");

			Gson gson = new Gson();
			java.lang.reflect.Type type = new TemplateListType(this)
					.getType();

			List<WeChatTemplate> templates = gson.fromJson(result, type);
			for (WeChatTemplate template : templates) {
				if (template.wt_unique_tag
						.equalsIgnoreCase(unique_tag)) {
					weChatTemplate = template;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weChatTemplate;
	}

	/**
	 * Returns false for any exception, including a null string or malformed JSON.
	 */
	private static boolean isJsonValid(String templateListJsonStr) {
		try {
			new JSONObject(templateListJsonStr);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static void requestTemplateConfig(ResponseCallback callback) {
		HashMap<String, Object> signparams = new HashMap<String, Object>();
		signparams.put("consume_key", SkynetCache.get()
				.getConsumerKey());
		signparams.put("channel_id", SkynetCache.get()
				.getChannelId());

		// Unlike the other configuration requests, no "sign" parameter is added here.
		ApiClient.requestAsync("GET",
				"Weixin/wechat_share_config_multi",
				signparams,
				257, null, callback);
	}

	void postResult(PluginResultHandler handler, PluginResult result) {
		// Delivers the result on the main thread through PluginResultTask.
		resultHandler.post(new PluginResultTask(this, handler, result));
	}
}
