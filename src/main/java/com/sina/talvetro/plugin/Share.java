/*
 * Shares content to Weibo in two ways. As an activity started by SDKPluginSina.sendSinaMessage,
 * onCreate registers the share API with the app key and, on a fresh start, builds a single or
 * multi message from the shared map according to the installed client's API level; the client's
 * reply comes back through handleWeiboResponse to onResponse, which turns it into a PluginResult,
 * reports it through SDKPluginSina.shareOnCallback and finishes. As a plain object,
 * shareToSinaByServer logs the user in through SinaUserPlugin and uploads the image with the login
 * parameters to sns/token_send. The compress helpers shrink image bytes by sampling and by
 * lowering JPEG quality.
 */
package com.sina.talvetro.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.internal.SkynetCache;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.Status;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;
import com.sina.talvetro.plugin.user.SinaUserPlugin;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class Share extends Activity implements IWeiboHandler.Response {
	private static final String TAG = "SinaShare";
	/**
	 * 512 KiB, that is 524288 bytes; images at or above this size go through quality compression.
	 */
	private static final int MAX_IMAGE_SIZE = 512 * 1024;

	private IWeiboShareAPI weiboShareApi;
	private AuthInfo authInfo;
	private ShareAuthListener authListener;
	private String accessToken;
	private String appKey;
	/**
	 * True when onCreate received saved state; init then skips sending, and the reply is read from
	 * the intent instead.
	 */
	private boolean restoring;

	public void init(Map<String, Object> data) {
		this.appKey = data.get("SINA_APP_KEY").toString();

		this.weiboShareApi = WeiboShareSDK.createWeiboAPI(this, appKey);
		LogUtil.d(TAG, "sinashare init appkey:" + appKey + ",mWeiboShareAPI:"
				+ weiboShareApi);
		this.weiboShareApi.registerApp();
		// Sending only on a fresh start keeps a recreated activity from issuing the request a
		// second time.
		if (!restoring) {
			this.sendMessage(SDKPluginSina.map);
		}
	}

	public void shareToSinaByServer(final Activity activity, final int shareType,
			final String imageUrl, final byte[] image,
			final String[] extraParamKeys, final String[] extraParamValues,
			final PluginResultHandler resultHandler) {
		SinaUserPlugin.getInstance().login(activity, null,
				new PluginResultHandler() {
					@Override
					public void onHandlePluginResult(PluginResult pluginResult) {
						// On OK the raw message is cast unchecked to the login parameter map; any
						// other status goes straight to the caller's handler and nothing is
						// uploaded.
						if (pluginResult.getStatus() == Status.OK) {
							@SuppressWarnings("unchecked")
							HashMap<String, Object> params = (HashMap<String, Object>) pluginResult
									.getRawMessage();
							sendWithToken(activity, params, image, imageUrl,
									shareType, extraParamKeys, extraParamValues,
									resultHandler);
						} else {
							resultHandler.onHandlePluginResult(pluginResult);
						}
					}
				});

	}

	final void sendWithToken(Activity activity,
			HashMap<String, Object> params, byte[] image, String weiboText, int shareType,
			String[] extraParamsKey, String[] extraParamsValue, PluginResultHandler pluginResultHandler) {
		// Works on a copy, so the params map passed in is left as it was; later puts win, so extra
		// params can replace sns_type, type and the other keys set here.
		HashMap<String, Object> snsParams = new HashMap<String, Object>();
		snsParams.putAll(params);
		snsParams.put("sns_type", shareType);
		snsParams.put("type", 0);
		snsParams.put("package", activity.getPackageName());
		snsParams.put("channel_id", SkynetCache.get().getChannelId());
		// Non-empty text is sent as content with send_type "1"; otherwise send_type is "2" and no
		// content key is added.
		if (!TextUtils.isEmpty(weiboText)) {
			snsParams.put("content", weiboText);
			snsParams.put("send_type", "1");
		} else {
			snsParams.put("send_type", "2");
		}

		// extra params
		if (extraParamsKey != null && extraParamsValue != null) {
			int length = extraParamsKey.length;
			// Extras are added only when both arrays have the same length; on a mismatch all of
			// them are dropped with a warning, and pairs with an empty key or value are skipped
			// one by one.
			if (length == extraParamsValue.length) {
				for (int i = 0; i < length; i++) {
					String key = extraParamsKey[i];
					String value = extraParamsValue[i];
					if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
						snsParams.put(key, value);
					}
				}
			} else {
				Log.w(TAG, "keys & values, whose length are not equal");
			}
		}

		ApiClient.upload("image/*", image, "sns/token_send",
				4352, snsParams,
				new ShareResultListener(this, pluginResultHandler));
	}

	private byte[] compressImage(byte[] image, int targetSize) {
		// Images below targetSize are returned unchanged; larger ones are re-encoded as JPEG with
		// quality falling by 10 each pass and held at 0 once it would go negative.
		if (image.length >= targetSize) {
			Bitmap bitmap;
			ByteArrayOutputStream baos;
			ByteArrayInputStream bais;
            bais = new ByteArrayInputStream(image);
            bitmap = BitmapFactory.decodeStream(bais, null, null);
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
            int options = 100;
            while (baos.toByteArray().length >= targetSize) { // 循环判断如果压缩后图片是否大于目标大小,大于继续压缩
            	baos.reset(); // 重置baos即让下一次的写入覆盖之前的内容
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                options -= 10; // 每次都减少10
                if(options < 0){
                	options = 0;
                }
            }
            image = baos.toByteArray();
            try {
				baos.close();
				bais.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return image;
	}
	
	
	/**
	 * Below 512 KiB the input comes back unchanged. Otherwise it re-encodes at quality 100, then
	 * 100, 90 and lower until the bytes fit; a result is kept only if it fit at quality 10 or
	 * higher, because the pass at 0 always sets options to -10 and the input is returned.
	 */
	public byte[] compressImageQuality(byte[] image) {
		if (image.length >= MAX_IMAGE_SIZE) { // 判断如果图片大于512KB,进行压缩
			ByteArrayInputStream bais = new ByteArrayInputStream(image);
			Bitmap bitmap = BitmapFactory.decodeStream(bais, null, null);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			/* 第一个参数：输入的枚举常量指定要压缩的格式。 支持JPEG、PNG 和 WEBP （对 API 级别 14 或者更高）。
			 * 第二个参数：一个0-100的数字，0为更小的尺寸压缩，100为更多的细节，对于PNG这是忽略的。
			 * 第三个参数：OutputStream输出流
			 */
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			int options = 100; // 质量压缩
			while (baos.toByteArray().length >= MAX_IMAGE_SIZE) {
				baos.reset(); // 重置baos即让下一次的写入覆盖之前的内容
				bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos); // 这里压缩options%，把压缩后的数据存放到baos中
				options -= 10;
				if (options < 0) { // 如果压缩后baos的大小还是大于512KB，不再进行压缩
					break;
				}
			}
			byte[] compressed = baos.toByteArray();
			try {
				baos.close();
				bais.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 压缩到最低质量仍未达到目标大小时返回原图
			if (options >= 0) {
				image = compressed;
			}
		}
		return image;
	}

	public byte[] compressImage(byte[] image) {
		if (image != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(image, 0, image.length, opts);
			opts.inJustDecodeBounds = false;
			// The first decode read only the bounds, so no pixels were allocated; the flag is
			// reset so that the second decode builds a bitmap.
			int wSize = opts.outWidth;
			int hSize = opts.outHeight;
			int size = -1;
			// Both sizes are -1 when the bytes cannot be decoded, and null is returned. The sample
			// size is the longer side over 480, truncated: 1920x1080 gives 4 and 900x600 gives 1;
			// a square image, or one whose longer side is 480 or less, is sampled at 1.
			if (wSize != -1 && hSize != -1) {
				if (wSize > hSize && wSize > 480) {
					size = (int) (opts.outWidth / 480f);
				} else if (wSize < hSize && hSize > 480) {
					size = (int) (opts.outHeight / 480f);
				} else {
					size = 1;
				}
				if (size <= 0) {
					size = 1;
				}
				opts.inSampleSize = size;
				Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0,
						image.length, opts);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The sampled bitmap is re-encoded at full JPEG quality and then passed to
				// compressImageQuality to bring it under 512 KiB.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				image = compressImageQuality(baos.toByteArray());
			} else {
				image = null;
			}
		}
		return image;
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		LogUtil.d(TAG, "sinashare onResponse errCode:" + baseResp.errCode);
		if (baseResp != null) {
			PluginResult result = null;
			// Only ERR_OK, ERR_CANCEL and ERR_FAIL map to a status; any other code leaves result
			// null, and that null is still passed to shareOnCallback.
			switch (baseResp.errCode) {
			case WBConstants.ErrorCode.ERR_OK:
				result = new PluginResult(Status.OK, baseResp.errMsg);
				break;
			case WBConstants.ErrorCode.ERR_CANCEL:
				result = new PluginResult(Status.CANCEL, baseResp.errMsg);
				break;
			case WBConstants.ErrorCode.ERR_FAIL:
				result = new PluginResult(Status.ERROR, baseResp.errMsg);
				break;
			}
			SDKPluginSina.getInstance().shareOnCallback(result);
			this.finish();
		}
	}

	public void sendMessage(Map<String, Object> map) {
		LogUtil.d(TAG, "sendMessage mWeiboShareAPI" + weiboShareApi);
		// Without client support for the share API, an error with the please_install_client string
		// is reported and the activity closes; at level 10351 or above the multi-message path is
		// used, and below it the single one.
		if (weiboShareApi.isWeiboAppSupportAPI()) { // 检测微博客户端是否支持分享API
			if (weiboShareApi.getWeiboAppSupportAPI() >= 10351) { // 检测微博客户端是否支持多消息分享
				sendMultiMessage(map);
			} else {
				sendSingleMessage(map);
			}
		} else {
			SDKPluginSina
					.getInstance()
					.shareOnCallback(
							new PluginResult(
									Status.ERROR,
									SDKPluginSina.getInstance().getString(
											"please_install_client")));
			this.finish();

		}
	}

	private void sendSingleMessage(Map<String, Object> map) { // 微博客户端版本比较低时只分享单个消息
		LogUtil.d(TAG, "sendSingleMessage");
		// share_type must be in the map as an Integer, since a missing key fails on unboxing; 0 is
		// text, 1 image and 2 webpage, and any other value leaves mediaObject unset.
		int shareType = (Integer) map.get("share_type");
		WeiboMessage weiboMessage = new WeiboMessage();
		switch (shareType) {
		case 0:
			weiboMessage.mediaObject = getTextObj(map);
			break;
		case 1:
			weiboMessage.mediaObject = getImageObj(map);
			break;
		case 2:
			weiboMessage.mediaObject = getWebpageObj(map);
			break;
		default:
			break;
		}

		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// The current time in milliseconds serves as the transaction id of this request.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;

		weiboShareApi.sendRequest(this, request);
	}

	private void sendMultiMessage(Map<String, Object> map) {
		LogUtil.d(TAG, "sendMultiMessage");
		int shareType = (Integer) map.get("share_type");
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// The text object is always attached; type 1 adds the image, type 2 adds both the image
		// and a webpage, and type 0 sends text alone.
		weiboMessage.textObject = getTextObj(map); // 设置文本对象

		switch (shareType) {
		case 0:
			break;
		case 1:
			weiboMessage.imageObject = getImageObj(map); // 设置图片多媒体消息
			break;
		case 2:
			weiboMessage.imageObject = getImageObj(map);
			weiboMessage.mediaObject = getWebpageObj(map); // 设置多媒体
			break;
		default:
			break;
		}

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		LogUtil.d(TAG, "sendMultiMessage token:"+accessToken+",authInfo:" +authInfo );
		// This overload also takes the authInfo, accessToken and authListener fields, passed as
		// they stand at this point.
		weiboShareApi.sendRequest(this, request, authInfo, accessToken,
				authListener);
	}

	private TextObject getTextObj(Map<String, Object> map) {
		LogUtil.d(TAG, "getTextObj");
		TextObject textObject = new TextObject();
		textObject.text = (String) map.get("share_text");
		// Empty or missing text is replaced by a single space.
		if (TextUtils.isEmpty(textObject.text)) {
			LogUtil.d(TAG, "getTextObj text is null");
			textObject.text = " ";
		}
		return textObject;
	}

	private ImageObject getImageObj(Map<String, Object> map) {
		LogUtil.d(TAG, "getImageObj");
		ImageObject imageObject = new ImageObject();
		// With no share_image the method returns null instead of an empty object, so the message
		// carries no image.
		Bitmap imageBmp = (Bitmap) map.get("share_image");
		if (imageBmp != null) {
			imageObject.setImageObject(imageBmp);
		} else {
			return null;
		}
		return imageObject;
	}

	private WebpageObject getWebpageObj(Map<String, Object> map) {
		LogUtil.d(TAG, "getWebpageObj");
		WebpageObject webpageObject = new WebpageObject();
		webpageObject.identify = Utility.generateGUID();
		webpageObject.title = (String) map.get("webpage_title");
		if (TextUtils.isEmpty(webpageObject.title)) {
			LogUtil.d(TAG, "getWebpageObj title is null");
			webpageObject.title = " ";
		}
		webpageObject.description = (String) map
				.get("webpage_description");
		if (TextUtils.isEmpty(webpageObject.description)) {
			LogUtil.d(TAG, "getWebpageObj description is null");
			webpageObject.description = " ";
		}
		Bitmap thumbBmp = (Bitmap) map.get("share_image");
		// A missing thumbnail reports an error through shareOnCallback and finishes the activity;
		// the other fields are still filled and the object is returned.
		if (thumbBmp != null) {
			webpageObject.setThumbImage(thumbBmp);
		} else {
			LogUtil.d(TAG, "getWebpageObj image is null");
			SDKPluginSina
					.getInstance()
					.shareOnCallback(
							new PluginResult(
									Status.ERROR,
									SDKPluginSina.getInstance().getString(
											"share_image_is_null")));
			this.finish();
		}

		webpageObject.actionUrl = (String) map
				.get("webpage_action_url");
		// Unlike title and description, an empty action URL becomes an empty string rather than a
		// space.
		if (TextUtils.isEmpty(webpageObject.actionUrl)) {
			LogUtil.d(TAG, "getWebpageObj actionUrl is null");
			webpageObject.actionUrl = "";
		}

		return webpageObject;
	}

	final class ShareAuthListener implements WeiboAuthListener {

		private ShareAuthListener() {
		}

		@Override
		public final void onComplete(Bundle bundle) {
			LogUtil.d(TAG, "ShareAuthListener onComplete");
			Oauth2AccessToken accessToken = Oauth2AccessToken
					.parseAccessToken(bundle);
			// Saves the new token, then retries the whole share from the shared map.
			SinaTokenStore.save(getApplicationContext(), accessToken);

			Share.this.sendMessage(SDKPluginSina.map);

		}

		@Override
		public final void onCancel() {
			LogUtil.d(TAG, "ShareAuthListener onCancel");
			SDKPluginSina
					.getInstance()
					.shareOnCallback(
							new PluginResult(
									Status.CANCEL,
									SDKPluginSina.getInstance().getString(
											"user_share_cancel")));
			Share.this.finish();
		}

		@Override
		public final void onWeiboException(WeiboException e) {
			LogUtil.d(TAG, "ShareAuthListener onWeiboException");
			SDKPluginSina
					.getInstance()
					.shareOnCallback(
							new PluginResult(
									Status.ERROR,"登录失败"));
			Share.this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d(TAG, "sinaShare onCreate mWeiboShareAPI:"+weiboShareApi+",appkey:"+appKey+",map:"+SDKPluginSina.map);
		// Must be set before init, which reads it to decide whether to send.
		restoring = savedInstanceState != null;
		init(SDKPluginSina.map);
		// On a restore, the reply to the earlier request is read from the launching intent.
		if (savedInstanceState != null) {
			weiboShareApi.handleWeiboResponse(this.getIntent(), this);
		}

	}
	
	@Override
	protected void onNewIntent(Intent intent) {
	      super.onNewIntent(intent);
	      LogUtil.d(TAG, "sinaShare onNewIntent mWeiboShareAPI:"+weiboShareApi+",intent:"+intent);
	      // Replies from the Weibo client reach a running instance here; handleWeiboResponse
	      // passes them to onResponse.
	      weiboShareApi.handleWeiboResponse(intent, this);
	}
}
