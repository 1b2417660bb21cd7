/*
 * Turns the verify-code reply into a coded callback: 0 plus a Bitmap on OK, 1 plus the unconverted
 * raw message otherwise.
 */
package com.dornero.android;

import android.graphics.Bitmap;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.Status;
import com.s1.lib.plugin.PluginResultHandler;

class Skynet$65$1 implements PluginResultHandler {

	final Skynet$65 outer;
	
	Skynet$65$1(Skynet$65 outer) {
		this.outer = outer;
	}
	
	public void onHandlePluginResult(PluginResult result) {
		if (Status.OK == result.getStatus()) {
			// An OK result must carry a Bitmap, or this cast throws ClassCastException.
			Bitmap qrcodeBitmap = ((Bitmap) result.getRawMessage());
			outer.callback.onReslut(0, qrcodeBitmap);
		} else {
			outer.callback.onReslut(1, result.getRawMessage());
		}
	}
}
