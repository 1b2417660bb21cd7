package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Stands in for the camera scanning screen of the zxing Android client (action
 * com.google.zxing.client.android.SCAN), which the "QRCode" plug-in opens. The device has no
 * camera here: it scans nothing and finishes at once with RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("CaptureActivity", "no camera: nothing scanned");
		// zxing itself answers RESULT_OK with the SCAN_RESULT extra after a scan; this stub never
		// returns one.
		setResult(RESULT_CANCELED);
		finish();
	}
}
