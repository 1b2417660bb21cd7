/*
 * Builds and sends the quick-pay server requests through ApiClient: listing bound cards, asking
 * for an SMS verification code, binding a card and paying an order. Each request adds the
 * configured game_type as auth_game_type. Card binding joins its parameters into a key=value
 * string, RSA-encrypts it in 100-character pieces with the public key from resources, and sends
 * the Base64 pieces as one content field. A failed encryption is reported to the callback and no
 * request is sent.
 */
package com.ixlavik.android.upmp.fast;

import android.content.Context;

import android.util.Base64;

import com.privebex.lib.internal.ApiClient;
import com.privebex.lib.internal.AppEnvironment;
import com.privebex.lib.internal.ErrorType;
import com.privebex.lib.internal.RequestCallback;
import com.privebex.lib.internal.ResourceHelper;
import com.privebex.lib.internal.ServerError;
import com.privebex.lib.util.LogUtil;
import com.ixlavik.lib.utils.RsaUtils;

import java.util.HashMap;
import java.util.Set;

/**
 * Request访问工具
 */
public final class RequestTools {

	private static final String TAG = "RequestTools";

	/**
	 * 发送查询已绑定验证码接口
	 * 
	 * @param callback
	 */
	public static void queryBindCards(RequestCallback callback) {

		// detail is fixed at 1; the reply is parsed by UnionFastPayPlugin.handlerUniompayState,
		// which looks for a result array.
		HashMap<String, String> reqContent = new HashMap<String, String>();
		reqContent.put("detail", "1");
        reqContent.put("auth_game_type", AppEnvironment.getInstance().getConfig("game_type"));

		ApiClient.request("GET",
				"ipay_now_cards", reqContent,
				1048577, null, callback);
	}

	/**
	 * 发送请求验证码接口
	 * 
	 * @param phone
	 *            发送手机号码
	 */
	public static void requestVerifyCode(String phone) {
		HashMap<String, String> requestContent = new HashMap<String, String>();
		requestContent.put("phone", phone);
        requestContent.put("auth_game_type", AppEnvironment.getInstance().getConfig("game_type"));

		// Both outcomes are left empty, so neither success nor failure of the code request reaches
		// the caller.
		RequestCallback callback = new RequestCallback() {
			@Override
			public void onSuccess(Object result) {
			}

			@Override
			public void onFail(ServerError error) {
			}
		};

		ApiClient.request("GET",
				"ipay_now_verify_code", requestContent,
				1048577, null, callback);
	}

	/**
	 * 绑定卡
	 * 
	 * @param context
	 *            上下文
	 * @param reqContent
	 *            请求参数
	 * @param callback
	 *            回调返回参数
	 */
	public static void bindCard(Context context, HashMap<String, String> reqContent, RequestCallback callback) {

        // Example: {a=1, b=2} builds a=1&b=2& and the last & is then removed. HashMap gives no
        // fixed key order, and values are not URL-encoded. An empty map leaves an empty builder,
        // where deleteCharAt(-1) throws StringIndexOutOfBoundsException.
        StringBuilder stringBuilder = new StringBuilder();
        Set<String> requestSet = reqContent.keySet();
        for (String requstKey : requestSet) {
            stringBuilder.append(requstKey + "=" + reqContent.get(requstKey)
                    + "&");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);

		// send encrypt data
        String encryptData = encryptParams(context, stringBuilder.toString());
        // encryptParams returns null on any exception, so the callback fails with ErrorType.DATA
        // and the bind request is never made.
        if (encryptData == null) {
            callback.onFail(ErrorType.DATA);
            return;
        }
        
		HashMap<String, String> newRequestContent = new HashMap<String, String>();
		newRequestContent.put("content", encryptData);
        newRequestContent.put("auth_game_type", AppEnvironment.getInstance().getConfig("game_type"));
		ApiClient.request("POST",
				"ipay_now_bind_card", newRequestContent,
				android.R.raw.nodomain, null, callback);

	
	}

	/**
	 * Same joining as in bindCard: keys and values as they stand, joined with &, in HashMap
	 * iteration order; the map must be non-empty.
	 */
	private static String buildQueryString(HashMap<String, String> reqContent) {
	    StringBuilder stringBuilder = new StringBuilder();
	    Set<String> requestSet = reqContent.keySet();
	    for (String requstKey : requestSet) {
	        stringBuilder.append(requstKey + "=" + reqContent.get(requstKey)
	                + "&");
	    }
	    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
	    return stringBuilder.toString();
	}

	/**
	 * 按每100个字符分段加密，段之间用"|"分隔
	 */
	private static String encryptParams(Context context, String content) {
        // The RSA public key is the app's string resource "publicKey" and must be present before
        // any bind request.
        String publicKeyStr = ResourceHelper.getInstance(context).getString("publicKey");
        String encryptData = "";
        StringBuilder encryptDataSb = new StringBuilder();
        LogUtil.i(TAG, "===>" + content.length());
        try {
        	String substring = "";
			// Strictly greater than 100: a 250-character string yields pieces of 100, 100 and 50,
			// while exactly 200 yields two pieces of 100, the second encrypted after the loop.
			while(content.length() > 100 ){
				substring = content.substring(0, 100);
				content = content.substring(100, content.length());
				// Pieces are cut by characters, then encoded with the platform default charset, so
				// a piece of multi-byte characters gives more than 100 bytes to encrypt.
				encryptDataSb.append(Base64.encodeToString(RsaUtils.encryptByPublicKey(substring.getBytes(), publicKeyStr), Base64.NO_WRAP)).append("|");
			}
			// The last piece has no trailing separator; input of 100 characters or fewer,
			// including empty, gives a single Base64 string.
			encryptDataSb.append(Base64.encodeToString(RsaUtils.encryptByPublicKey(content.getBytes(), publicKeyStr), Base64.NO_WRAP));

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
        LogUtil.i(TAG, "===>" + encryptDataSb.toString());
        encryptData = encryptDataSb.toString();
		return encryptData;
	}

	/**
	 * 支付By 快捷支付
	 * 
	 * @param identifyCode
	 *            验证码
	 * @param callback
	 *            回调参数
	 */
	public static void requestPayByFast(String orderId, String identifyCode,
			RequestCallback callback) {
		// orderId is whatever UnionFastPayPlugin stored when the card query returned; identifyCode
		// comes from the bind reply or the bound-card record.
		HashMap<String, String> request = new HashMap<String, String>();
		request.put("order_id", orderId);
		request.put("identify_code", identifyCode);
        request.put("auth_game_type", AppEnvironment.getInstance().getConfig("game_type"));
		ApiClient.request("POST",
				"ipay_now_payment", request,
				android.R.raw.nodomain, null, callback);
	}
}
