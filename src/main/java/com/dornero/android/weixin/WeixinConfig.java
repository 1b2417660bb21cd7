/*
 * Loads share message texts once from the asset skynet/weixin/weixin_config.txt. The file is a
 * JSON object whose weixin_msg and msg_friends strings are kept in a lazily created singleton, and
 * getMessageByType returns one of them by a numeric type. Read or parse failures are only printed,
 * which leaves the fields null.
 */
package com.dornero.android.weixin;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeixinConfig {
	private static WeixinConfig instance = null;
	
	private String weixinMsg;
	private String msgFriends;
	
	// 5 selects weixin_msg, 6 selects msg_friends
	public final String getMessageByType(int dir){
		// Any other type returns the empty string. A field left over from a failed load returns
		// null instead.
		switch(dir){
		case 5:
			return weixinMsg;
		case 6:
			return msgFriends;
		default:
			return "";
		}
	}
	
	/**
	 * Copies the stream one byte at a time until end of stream, then decodes the bytes with the
	 * platform default charset.
	 */
	private static String readText(java.io.InputStream stream) throws java.io.IOException {  
        java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream();  
        for(;;) {  
            int i; 
            i = stream.read();
            if(i == -1) {  
                break;  
            }  
            output.write(i);  
        }  
        return output.toString();  
    }  
	
	private WeixinConfig(Context context){
		AssetManager am = context.getAssets();
		InputStream input;
		JSONObject obj;
		try {
			input = am.open("skynet/weixin/weixin_config.txt");
			obj = new JSONObject(readText(input));
			this.weixinMsg = obj.optString("weixin_msg");
			this.msgFriends = obj.optString("msg_friends");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		
		
	}
	/**
	 * The first Context passed creates the instance. Later calls return it unchanged and ignore
	 * their context, so a failed first load is not retried.
	 */
	public static WeixinConfig getInstance(Context context){
		if(instance == null){
			instance = new WeixinConfig(context);
		}
		return instance;
	}
}
