/*
 * Turns an account-switch reply into calls on the static Skynet.mLoginListener. An OK reply
 * carrying a JsonObject becomes a Bundle for onUserLoggedIn; CANCEL becomes onCallBack(1) and any
 * other status onCallBack(5).
 */
package com.dornero.android;

import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.Status;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;
import java.util.Set;

class Skynet$7$1 implements PluginResultHandler {

	final Skynet$7 outer;
	
	Skynet$7$1(Skynet$7 outer) {
		this.outer = outer;
	}
	
	public void onHandlePluginResult(PluginResult result) {
		// The listener is read when the reply arrives; if it is null then, the result is dropped.
		if (Skynet.mLoginListener != null) {
			if (result.getStatus() == Status.OK) {
				Object msgD = result.getRawMessage();
				
				// An OK reply whose raw message is not a JsonObject reports nothing.
				if (msgD instanceof JsonObject) {
					JsonObject jsonResult = (JsonObject)msgD;
					Set<Map.Entry<String, JsonElement>> entrySet = jsonResult.entrySet();  
					Bundle bundle = new Bundle();
					
					for (Map.Entry<String, JsonElement> e : entrySet) {
						// Each value is stored as a string, e.g. {"uid": 7} gives uid = "7".
						bundle.putString(e.getKey(), e.getValue().getAsString());
					}
					
					// Set after the loop, so it replaces any login_code key copied from the JSON.
					bundle.putInt("login_code", 6);
					Skynet.mLoginListener.onUserLoggedIn(bundle);
				}
			} else if (result.getStatus() == Status.CANCEL) {
				Skynet.mLoginListener.onCallBack(1);
			} else {
				Skynet.mLoginListener.onCallBack(5);
			}
		}
	}
	
}
