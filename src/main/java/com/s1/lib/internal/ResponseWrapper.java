/*
 * Turns a finished HTTP call's status, flags and body stream into a result for the caller: a
 * parsed object, the raw string, a Bitmap, a saved file path, or a ServerError that says what went
 * wrong. Each public reader sets consumed before touching the stream and throws
 * IllegalStateException if it is called again, so one wrapper gives one result. The text readers
 * drain the body, check the timeout and failure flags, then branch on status: 200 goes through
 * JSON and Gson, 400 to 499 tries to map the body onto ServerError, and any other status becomes a
 * ServerError carrying that status. Error text comes from getLocalizedString, and some HTML 400
 * bodies are handed to an ErrorReportTask posted on the main thread.
 */
package com.s1.lib.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.utils.IoUtils;
import com.s1.lib.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one HttpCall. parseVerifyCode, parseType and decodeBitmap return the shared ServerError
 * constants below as they are, so changing a field on one of them changes it for every later
 * return.
 */
public final class ResponseWrapper {

	
	/**
	 * All five preset errors share NETWORK_ERROR_CODE, so callers can tell them apart only by
	 * err_detail or by identity.
	 */
	public static final ServerError TIMEOUT_ERROR = new ServerError();
	public static final ServerError NETWORK_ERROR = new ServerError();
	public static final ServerError PARSE_ERROR = new ServerError();
	public static final ServerError DATA_ERROR = new ServerError();
	public static final ServerError HOTSPOT_ERROR = new ServerError();
	public static final int NETWORK_ERROR_CODE = -75124;
	static {
		TIMEOUT_ERROR.err_code = NETWORK_ERROR_CODE;
		TIMEOUT_ERROR.err_detail = "Timeout error";

		NETWORK_ERROR.err_code = NETWORK_ERROR_CODE;
		// These two details are fixed when the class loads, while per-call errors look their
		// strings up again through getLocalizedString.
		LoginContext context = LoginContext.of(SkynetCache.get().getApplicationContext());
		NETWORK_ERROR.err_detail = context.getString("NETWORK_ERROR");

		PARSE_ERROR.err_code = NETWORK_ERROR_CODE;
		PARSE_ERROR.err_detail = "Parse JSON object error";

		DATA_ERROR.err_code = NETWORK_ERROR_CODE;
		DATA_ERROR.err_detail = context.getString("DATA_ERROR");
		
		HOTSPOT_ERROR.err_code = NETWORK_ERROR_CODE;
		HOTSPOT_ERROR.err_detail = "Please reset your network, don't use Hot Spot like CMCC";
	}

	private static final String TAG = "ResponseWrapper";

	private com.s1.lib.http.HttpCall response;
	/**
	 * Set by every reader before it reads the stream and never reset, so the body is read at most
	 * once.
	 */
	private boolean consumed;
	com.s1.lib.http.HttpSettings config;
	/**
	 * Bound to the main looper, so posted tasks run on the UI thread whichever thread built the
	 * wrapper.
	 */
	public final Handler mainHandler;

	/**
	 * Reads response.settings right away, so passing a null call throws here.
	 */
	public ResponseWrapper(com.s1.lib.http.HttpCall response) {
		mainHandler = new Handler(Looper.getMainLooper());
		this.response = response;
		this.config = response.settings;
	}
	
	/**
	 * Returns a ServerError or a success value, which is either the raw body string or a clazz
	 * instance built by parseWithClass; a null or String clazz asks for the string form.
	 */
	public final Object parseObject(Class<?> clazz) {
		if (consumed) {
			throw new IllegalStateException("The response has been consumed.");
		}
		consumed = true;

		com.s1.lib.http.HttpCall resp = response;
		
		int statusCode = resp.statusCode;
		// Drains and closes the whole body before the timeout and failure checks, so an empty body
		// returns below without reaching them.
		String result = readStream(resp.inputStream, "UTF-8");
		if (null == result || TextUtils.isEmpty(result)) {
			// An empty 200 body comes back as "" rather than an error; readStream also gives ""
			// for a null stream or a read error. A 500 with no body gives DATA_ERROR text plus
			// "(500)".
			if (200 == statusCode)
				return result;
			else {
				ServerError err = new ServerError();
				err.err_code = NETWORK_ERROR_CODE;
				err.err_detail = getLocalizedString("DATA_ERROR") + "(" + statusCode
						+ ")";
				return err;
			}
		}

		if (resp.timedOut) {
			if (SkynetConfig.DEBUG_VERSION)
				Log.i(TAG, resp.describe() + "---[TIMEOUT], " + statusCode);
			ServerError err = new ServerError();
			err.err_code = NETWORK_ERROR_CODE;
			err.err_detail = getLocalizedString("TIMEOUT_ERROR") + "(" + statusCode + ")";
			return err;
		}
		if (resp.failed) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.i(TAG, resp.describe() + "---[EXCEPTION], " + statusCode);
				resp.exception.printStackTrace();
			}

			ServerError err = new ServerError();
			err.err_code = NETWORK_ERROR_CODE;
			err.err_detail = getLocalizedString("SERVER_ERROR") + "(" + statusCode + ")";
			return err;
		}

		if (SkynetConfig.DEBUG_VERSION)
			Log.i(TAG, resp.describe() + "---" + result + ", " + statusCode);

		if (200 == statusCode) {
			try {
				JSONObject ret = null;

				try {
					ret = new JSONObject(result);
					
				} catch (Exception e) {
					e.printStackTrace();
					// A 200 body that is not a JSON object is an error only when a typed result
					// was asked for; with a null or String clazz the text, such as a JSON array or
					// a plain word, is returned unchanged.
					if(clazz!=null && !clazz.equals(String.class)){
						ServerError err = new ServerError();
						err.err_code = NETWORK_ERROR_CODE;
						err.err_detail = getLocalizedString("PARSE_DATA_ERROR") + "(" + statusCode
								+ ")";
						return err;
					}
					return result;
				}
				
				// A body carrying api_version is treated as an envelope and passes only when code
				// equals E00000000. For {"api_version":1,"code":"E1","desc":"x"} the check fails,
				// then Integer.valueOf("E1") throws, so the result is the PARSE_DATA_ERROR error,
				// not one carrying desc.
				if (ret.has("api_version") && (!ret.has("code") || (ret.has("code") && !ret.getString("code").equals("E00000000")))) {
					try {
						ret = new JSONObject(result);
						if (ret.has("code")) {
							LogUtil.e(TAG, "code=" + ret.getString("code") + ",desc=" + ret.getString("desc"));
							ServerError err = new ServerError();
							// Only a code made of digits reaches the returned error; a missing
							// desc also throws and lands in the generic error below.
							err.err_code = Integer.valueOf(ret.getString("code"));
							err.err_detail = ret.getString("desc");
							return err;
						}
					} catch (Exception e) {
						if (SkynetConfig.DEBUG_VERSION)
							Log.i(TAG, e.getMessage());
					}
					ServerError err = new ServerError();
					err.err_code = NETWORK_ERROR_CODE;
					err.err_detail = getLocalizedString("PARSE_DATA_ERROR") + "(" + statusCode
							+ ")";
					
					return err;
				}else{
					// Bodies without api_version, or with code E00000000, go to parseWithClass,
					// which also checks for the ret value 1000.
					return parseWithClass(clazz, result, statusCode, ret);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ServerError err = new ServerError();
				err.err_code = NETWORK_ERROR_CODE;
				err.err_detail = getLocalizedString("PARSE_DATA_ERROR") + "(" + statusCode
						+ ")";
				return err;
			}
			
		} else if ((statusCode >= 400) && (statusCode <= 499)) {
			// A 408 is reported with SERVER_ERROR text and its own status as code, without reading
			// the body.
			if (HttpURLConnection.HTTP_CLIENT_TIMEOUT == statusCode) {
				ServerError err = new ServerError();
				err.err_detail = getLocalizedString("SERVER_ERROR") + "(" + statusCode + ")";
				err.err_code = statusCode;
				return err;
			}

			try {
				// Gson is tried only when both field names appear as text anywhere in the body;
				// otherwise the thrown JsonSyntaxException sends control to the same fallback as a
				// failed parse.
				if(result.contains("err_code") && result.contains("err_detail")){
					
					return new Gson().fromJson(result, ServerError.class);
				}else{
					throw new JsonSyntaxException("json is not a valid representation for an object of type");
				}
			}catch (Exception ex) {
				if (SkynetConfig.DEBUG_VERSION)
					ex.printStackTrace();
				// Fallback: a 403 gets DATA_ERROR text, a 400 containing <html> gets SERVER_ERROR
				// text and queues a report of the body, and any other 4xx uses the raw body as the
				// detail; each carries the status as err_code.
				ServerError err = new ServerError();
				if (403 == statusCode) {
					err.err_detail = getLocalizedString("DATA_ERROR") + "(" + statusCode
							+ ")";
					err.err_code = statusCode;
				} else {
					// 服务端有些返回html格式错误信息
					if((400 == statusCode)&&result.contains("<html>")){
						err.err_detail = getLocalizedString("SERVER_ERROR") + "(" + statusCode + ")";
						// The report runs later on the main thread, and this method returns
						// without waiting for it.
						postErrorMessage("asObject(glass)", statusCode, result);
					}else{
						err.err_detail = result;
					}
					err.err_code = statusCode;
				}

				return err;

			}
		} else {
			// Any status outside 200 and 400-499, such as 204, 302 or 503, ends here; a 503 gives
			// DATA_ERROR text plus "(503)" with code 503.
			if (600 == statusCode) {
				getLocalizedString("VERIFYCODE_INVALID");
			}
			if (601 == statusCode) {
				getLocalizedString("VERIFYCODE_ERROR");
			}
			ServerError err = new ServerError();

			err.err_detail = getLocalizedString("DATA_ERROR") + "(" + statusCode + ")";
			err.err_code = statusCode;
			return err;
		}
		
	}
	
	/**
	 * A variant of parseObject. It returns the shared constant errors instead of building new
	 * ones, passes a 200 body through as a string unless ret is 1000, and turns 600 and 601 into
	 * localized verification messages.
	 */
	public final Object parseVerifyCode(Class<?> clazz){
		if (consumed) {
			throw new IllegalStateException("The response has been consumed.");
		}
		consumed = true;

		com.s1.lib.http.HttpCall resp = response;
		
		// readStreamSafe stops only at -1 and returns "" on an IOException; the status is read
		// after the body.
		String result = readStreamSafe(resp.inputStream, "UTF-8");
		
		int statusCode = resp.statusCode;
		// Here an empty body is NETWORK_ERROR for every status, 200 included, unlike parseObject.
		if (null == result || TextUtils.isEmpty(result)) {
				return NETWORK_ERROR;
		}

		if (resp.timedOut) {
			if (SkynetConfig.DEBUG_VERSION)
				Log.i(TAG, resp.describe() + "---[TIMEOUT], " + statusCode);
			return TIMEOUT_ERROR;
		}
		if (resp.failed) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.i(TAG, resp.describe() + "---[EXCEPTION], " + statusCode);
				resp.exception.printStackTrace();
			}

			return NETWORK_ERROR;
		}

		if (SkynetConfig.DEBUG_VERSION)
			Log.i(TAG, resp.describe() + "---" + result + ", " + statusCode);

		if (200 == statusCode) {
			try {
				JSONObject ret = null;

				try {
					ret = new JSONObject(result);
					
				} catch (Exception e) {
					// Any 200 body that is not a JSON object becomes NETWORK_ERROR here.
					return NETWORK_ERROR;
				}
				
				if (ret.has("api_version") && (!ret.has("code") || (ret.has("code") && !ret.getString("code").equals("E00000000")))) {
					try {
						ret = new JSONObject(result);
						if (ret.has("code")) {
							LogUtil.e(TAG, "code=" + ret.getString("code") + ",desc=" + ret.getString("desc"));
							ServerError err = new ServerError();
							// Unlike parseObject, err_code is left unset, so a code that is not a
							// number, such as E1, still returns desc.
							err.err_detail = ret.getString("desc");
							return err;
						}
					} catch (Exception e) {
						if (SkynetConfig.DEBUG_VERSION)
							Log.i(TAG, e.getMessage());
					}
					return PARSE_ERROR;
				}else{
					Log.d(TAG, "verfiycode response json:"+ret.toString());
					try {
						
						JSONObject jsonObject = ret;
						
						// optInt gives 0 when ret is missing or not numeric, so only a ret that
						// reads as 1000 turns a 200 into the VERIFYCODE_NOTICE error with err_code
						// 1000; every other body is returned as the raw string.
						int extra = jsonObject.optInt("ret");
						jsonObject.optString("msg");
						// ret 1000 means a verification code is required
						switch(extra){
							case 1000://验证码 code
								ServerError err = new ServerError();
								err.err_code = extra;
								err.err_detail = getLocalizedString("VERIFYCODE_NOTICE");
								return err;
						}
					} catch (Exception e) {
					}
					
					return result;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return PARSE_ERROR;
			}
			
		} else if ((statusCode >= 400) && (statusCode <= 499)) {
			// Same 4xx handling as parseObject, except that 408 is not a special case and a 403
			// carries DATA_ERROR text without the status suffix.
			try {
				if(result.contains("err_code") && result.contains("err_detail")){
					
					return new Gson().fromJson(result, ServerError.class);
				}else{
					throw new JsonSyntaxException("json is not a valid representation for an object of type");
				}
			}catch (Exception ex) {
				if (SkynetConfig.DEBUG_VERSION)
					ex.printStackTrace();
				ServerError err = new ServerError();
				if (403 == statusCode) {
					err.err_detail = getLocalizedString("DATA_ERROR");
					err.err_code = statusCode;
				} else {
					// 服务端有些返回html格式错误信息
					if((400 == statusCode)&&result.contains("<html>")){
						err.err_detail = getLocalizedString("SERVER_ERROR") + "(" + statusCode + ")";
						postErrorMessage("asObject2(glass)", statusCode, result);
					}else{
						err.err_detail = result;
					}
					err.err_code = statusCode;
				}

				return err;

			}
		} else {
			// Outside 200 and 4xx the detail is the raw body, replaced by VERIFYCODE_INVALID text
			// for 600 or VERIFYCODE_ERROR text for 601; a 500 with body "busy" gives detail "busy"
			// and code 500.
			if (600 == statusCode) {
				result =getLocalizedString("VERIFYCODE_INVALID");
			}
			if (601 == statusCode) {
				result =getLocalizedString("VERIFYCODE_ERROR");
			}
			ServerError err = new ServerError();

			err.err_detail = result ;
			err.err_code = statusCode;
			return err;
		} 
	}
	
    
	/**
	 * Builds parseObject's success value from a 200 body that is already parsed. For a typed clazz
	 * it deserializes the result member when there is one, otherwise the whole body after the ret
	 * check; for a null or String clazz it returns the text unless ret is 1000.
	 */
	private Object parseWithClass(Class<?> clazz, String result, int statusCode, JSONObject origin) {
		Object object =null;
		if (clazz != null && !clazz.equals(String.class)) {
			Gson gson = new Gson();
			try {
				// A result member that is an object or an array is deserialized on its own; a
				// scalar or JSON null result such as {"result":5} gives PARSE_ERROR.
				if (origin.has("result")) {
					Object ret = origin.get("result");
					if (ret instanceof JSONObject) {
						object = gson.fromJson(ret.toString(), clazz);
					} else if (ret instanceof JSONArray) {
						object = gson.fromJson(((JSONArray) ret).toString(), clazz);
					}else{
						object = PARSE_ERROR;
					}
				} else {
					object = parseVerifyCodeClass(clazz, result, origin, gson);
				}
			} catch (Exception e) {
				// 非data类型数据
				try {
					// Reached when Gson rejects the result member or parseVerifyCodeClass throws:
					// the whole body is then tried against clazz, and if that fails too, a body
					// with an error key gives a ServerError built from msg and the call's status,
					// and anything else gives PARSE_ERROR.
					object = gson.fromJson(result, clazz);
				} catch (Exception ex) {
					try {
						JSONObject error = new JSONObject(result);
						if (error.has("error")) {
							ServerError err = new ServerError();
							err.err_code = statusCode;
							// A missing msg throws here, which is caught below and ends in
							// PARSE_ERROR.
							err.err_detail = error.getString("msg");
							return err;
						}
					} catch (Exception e1) {
						if (SkynetConfig.DEBUG_VERSION)
							Log.i(TAG, e1.getMessage());
					}
					object = PARSE_ERROR;
				}

			}

			
		} else {
			Log.d(TAG, "verfiycode response json:"+origin.toString());
			object = parseVerifyCodeString(result, origin);

		}
		return object;
	}

	/**
	 * Returns the raw text, or the VERIFYCODE_NOTICE error with err_code 1000 when ret reads as
	 * 1000; optInt gives 0 for a missing or non-numeric ret.
	 */
	private Object parseVerifyCodeString(String result, JSONObject origin) {
		Object object;
		object = result;
		try {
			int code = origin.optInt("ret");
			origin.optString("msg");
			if(1000==code){
				ServerError err = new ServerError();
				
				err.err_code = code;
				err.err_detail = getLocalizedString("VERIFYCODE_NOTICE");
				return err;
			}
		} catch (Exception e) {
		}
		return object;
	}

	/**
	 * Uses the same ret check as parseVerifyCodeString, but for any other ret it deserializes the
	 * whole body into clazz. If Gson throws, the catch calls Gson again with the same input, so
	 * that exception leaves this method and reaches parseWithClass's catch, which tries once more
	 * before the error-key check.
	 */
	private Object parseVerifyCodeClass(Class<?> clazz, String result, JSONObject origin, Gson gson) {
		Object object;
		Log.d(TAG, "verfiycode response json:"+origin.toString());
		try {
			
			JSONObject jsonObject = origin;
			
			int extra = jsonObject.optInt("ret");
			jsonObject.optString("msg");
			switch(extra){
				case 1000://验证码 code
					ServerError err = new ServerError();
					
					err.err_code = extra;
					err.err_detail = getLocalizedString("VERIFYCODE_NOTICE");
					return err;
			}

			object = gson.fromJson(result, clazz);
		} catch (Exception e) {
			Object _obj = gson.fromJson(result, clazz);
			return _obj;
		}
		
		return object;
	}

	/**
	 * The counterpart of parseObject for generic targets such as a parameterized list type. It
	 * deserializes into the given Type and returns shared constant errors for empty, timed-out,
	 * failed and unparseable responses; a null type asks for the raw body string.
	 */
	public final Object parseType(Type type) {
		if (consumed) {
			throw new IllegalStateException("The response has been consumed.");
		}
		consumed = true;

		com.s1.lib.http.HttpCall resp = response;
		
		int statusCode = resp.statusCode;
		String result = readStream(resp.inputStream, "UTF-8");
		// An empty 200 body gives "", and an empty body with any other status gives NETWORK_ERROR.
		if (null == result || TextUtils.isEmpty(result)) {
			if (200 == statusCode)
				return result;
			else
				return NETWORK_ERROR;
		}

		if(resp.headers!=null && resp.headers.length<=0){
			for(int c=0;c<resp.headers.length;c++){
				Header header = resp.headers[c];
				if(header ==null  ||header.getName()==null){
					continue;
				}else if(header.getName().equalsIgnoreCase("ServerInfo")){
					break;
				}
			}
		}

		if (resp.timedOut) {
			if (SkynetConfig.DEBUG_VERSION)
				Log.i(TAG, resp.describe() + "---[TIMEOUT], " + statusCode);
			return TIMEOUT_ERROR;
		}
		if (resp.failed) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.i(TAG, resp.describe() + "---[EXCEPTION], " + statusCode);
				resp.exception.printStackTrace();
			}

			return NETWORK_ERROR;
		}

		if (SkynetConfig.DEBUG_VERSION)
			Log.i(TAG, resp.describe() + "---" + result + ", " + statusCode);

		if (200 == statusCode) {
			try {
				JSONObject ret = null;

				try {
					ret = new JSONObject(result);
				} catch (Exception e) {
					e.printStackTrace();
					if (null == type)
						return result;
					else
						return PARSE_ERROR;
				}
				
				
				// For an envelope with a non-matching code, this returns a ServerError holding
				// only desc, or PARSE_ERROR when code or desc is missing.
				if (ret.has("api_version") && (!ret.has("code") || (ret.has("code") && !ret.getString("code").equals("E00000000")))) {
					try {
						ret = new JSONObject(result);
						if (ret.has("code")) {
							LogUtil.e(TAG, "code=" + ret.getString("code") + ",desc=" + ret.getString("desc"));
							ServerError err = new ServerError();
							err.err_detail = ret.getString("desc");
							return err;
						}
					} catch (Exception e) {
						if (SkynetConfig.DEBUG_VERSION)
							Log.i(TAG, e.getMessage());
					}

					return PARSE_ERROR;
					
				}else{
					if (null == type)
						return result;

					Object object = null;
					Gson gson = new Gson();
					try {
						// Same result-member rule as parseWithClass but with no ret check: a body
						// without result is deserialized whole.
						if (ret.has("result")) {
							Object data = ret.get("result");
							if (data instanceof JSONObject) {
								object = gson.fromJson(((JSONObject) data).toString(), type);
							} else if (data instanceof JSONArray) {
								object = gson.fromJson(((JSONArray) data).toString(), type);
							}else{
								object = PARSE_ERROR;
							}
						} else {
							object = gson.fromJson(result, type);
						}
					} catch (Exception e) {
						// 非data类型数据
						try {
							object = gson.fromJson(result, type);
						} catch (Exception ex) {
							try {
								JSONObject error = new JSONObject(result);
								if (error.has("error")) {
									ServerError err = new ServerError();
									err.err_code = statusCode;
									err.err_detail = error.getString("msg");
									return err;
								}
							} catch (Exception e1) {
								if (SkynetConfig.DEBUG_VERSION)
									Log.i(TAG, e1.getMessage());
							}

							return PARSE_ERROR;
							
						}

					}

					return object;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return PARSE_ERROR;
			}
			
		} else if ((statusCode >= 400) && (statusCode <= 499)) {
			if (HttpURLConnection.HTTP_CLIENT_TIMEOUT == statusCode) {
				ServerError err = new ServerError();
				err.err_detail = getLocalizedString("SERVER_ERROR") + "(" + statusCode + ")";
				err.err_code = statusCode;
				return err;
			}

			try {
				// Every 4xx body other than 408 is handed to Gson, so a JSON object that lacks
				// err_code and err_detail still comes back as a ServerError with those fields at
				// their defaults; a 403 that Gson rejects gets a fixed literal detail rather than
				// a localized one.
				return new Gson().fromJson(result, ServerError.class);
			} catch (Exception ex) {
				if (SkynetConfig.DEBUG_VERSION)
					ex.printStackTrace();

				ServerError err = new ServerError();
				if (403 == statusCode) {
					err.err_detail = "网络错误";
					err.err_code = statusCode;
				} else {
					// 服务端有些返回html格式错误信息
					if((400 == statusCode)&&result.contains("<html>")){
						err.err_detail = getLocalizedString("SERVER_ERROR") + "(" + statusCode + ")";
						postErrorMessage("asObject(type)", statusCode, result);
					}else{
						err.err_detail = result;
					}
					err.err_code = statusCode;
				}

				return err;
			}
		} else {
			// Any other status returns the raw body as the detail with the status as code, so a
			// 500 with body "oops" gives detail "oops" and code 500.
			ServerError err = new ServerError();

			err.err_detail = result;
			err.err_code = statusCode;
			return err;
		}
		
	}
	
	/**
	 * Returns a Bitmap for a 200 response whose stream decodes, and a ServerError otherwise;
	 * unlike the text readers, it checks for a null call first.
	 */
	public final Object decodeBitmap() {
		if (consumed) {
			throw new IllegalStateException("The response has been consumed.");
		}
		consumed = true;
		
		com.s1.lib.http.HttpCall resp = response;
		
		if (resp == null) {
			return NETWORK_ERROR;
		}
		
		int statusCode = resp.statusCode;
		
		if (resp.timedOut) {
			if (SkynetConfig.DEBUG_VERSION)
				Log.i(TAG, resp.describe() + "---[TIMEOUT], " + statusCode);
			return TIMEOUT_ERROR;
		}
		if (resp.failed) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.i(TAG, resp.describe() + "---[EXCEPTION], " + statusCode);
			}

			return NETWORK_ERROR;
		}
		
		// A 200 body that BitmapFactory cannot decode falls through to the generic decode error
		// with code 200, while a 408 gets SERVER_ERROR text instead.
		if (statusCode == 200) {
			Bitmap bitmap = BitmapFactory.decodeStream(resp.inputStream);
			if (bitmap != null) {
				return bitmap;
			}
		}

		if (HttpURLConnection.HTTP_CLIENT_TIMEOUT == statusCode) {
			ServerError err = new ServerError();
			err.err_detail = getLocalizedString("SERVER_ERROR") + "(" + statusCode + ")";
			err.err_code = statusCode;
			return err;
		}
		
		ServerError err = new ServerError();
		err.err_code = statusCode;
		err.err_detail =  "Decode bitmap error";
		
		return  err;
	}

	/**
	 * Copies a 200 body to path through IoUtils.writeToFile and returns path on success, or null
	 * on timeout, failure, any other status or a write exception; it never returns a ServerError.
	 */
	public final String saveToFile(String path) {
		if (consumed) {
			throw new IllegalStateException("The response has been consumed.");
		}
		consumed = true;

		com.s1.lib.http.HttpCall resp = response;
		
		int statusCode = resp.statusCode;
		
		if (resp.timedOut) {
			if (SkynetConfig.DEBUG_VERSION)
				Log.i(TAG, resp.describe() + "---[TIMEOUT], " + statusCode);
			return null;
		}
		if (resp.failed) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.i(TAG, resp.describe() + "---[EXCEPTION], " + statusCode);
			}

			return null;
		}
		
		if (statusCode == 200) {
			try{
				IoUtils.writeToFile(response.inputStream, path);
			}catch(Exception ex){
				path = null;
			}
		}else{
			path = null;
		}

		return path;
	}
	
	/**
	 * Marks the wrapper as used and closes the body without reading it, ignoring close errors;
	 * after this every reader throws IllegalStateException.
	 */
	private void closeStream() {
		if (consumed) {
			throw new IllegalStateException("The response has been consumed.");
		}
		consumed = true;

		InputStream input = response.inputStream;
		if (null != input) {
			try {
				input.close();
			} catch (IOException e) {
			}
		}
	}
	

	
	private void postToMain(Runnable runnable){
		mainHandler.post(runnable);
	}
	
	/**
	 * Builds an ErrorReportTask from this wrapper, the body, the status and a caller label, and
	 * queues it on the main looper.
	 */
	private void postErrorMessage(String invoked_from,int statusCode,String error_message){
		ErrorReportTask task = new ErrorReportTask(this,error_message,statusCode,invoked_from);
		mainHandler.post(task);
	}

	/**
	 * Reads in 1 KB chunks until read returns 0 or -1, decodes with enc, and closes the input in
	 * every case; an IOException, including one for an unsupported enc, gives "".
	 */
	private static String readStream(InputStream input, String enc) {
		if (null == input)
			return "";

		ByteArrayOutputStream bao = null;
		try {
			bao = new ByteArrayOutputStream(1024);
			byte[] buff = new byte[1024];
			int bytesRead = input.read(buff);
			while (bytesRead > 0) {
				bao.write(buff, 0, bytesRead);
				bytesRead = input.read(buff);
			}
			return bao.toString(enc);
		} catch (IOException e) {
			return "";
		} finally {
			try {
				if (null != bao)
					bao.close();
			} catch (IOException ei) {
			}
			try {
				input.close();
			} catch (IOException ey) {
			}
		}
	}
	/**
	 * Loops until read returns -1, so a read of zero bytes does not end the body early; an
	 * IOException while reading or decoding leaves the result as "".
	 */
	private static String readStreamSafe(InputStream in,String enc) {
		if (null == in)
			return "";
		ByteArrayOutputStream bf = new ByteArrayOutputStream();
		String _content = "";
		try {
			  byte[] buf = new byte[1024];
			  int len=-1;
			  while (-1 !=(len=in.read(buf))) {
			       bf.write(buf,0,len);
			   }
			  _content = bf.toString(enc);
			} catch (IOException e) {
			} finally {
				try {
				    bf.close();
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		return _content;
	}

	private static String readStreamUtf8(InputStream input) {
		return readStream(input, "UTF-8");
	}
	private static String readStreamSafeUtf8(InputStream input) {
		return readStreamSafe(input, "UTF-8");
	}
	
	/**
	 * Looks the key up on each call from the cached application context; a null LoginContext gives
	 * "", so error details then read as just the "(status)" suffix, for example "(500)".
	 */
	private static String getLocalizedString(String key) {
		LoginContext ctx = LoginContext.of(SkynetCache.get().getApplicationContext());
		return (ctx == null ? "" : ctx.getString(key));
	}
}
