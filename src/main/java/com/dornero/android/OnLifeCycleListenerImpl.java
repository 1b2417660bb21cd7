package com.dornero.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.leisure.interfaces.OnLifeCycleListener;

/**
 * Given to the "leisure" plugin at start-up: the lifecycle of the screens it shows is handed back
 * to Skynet's lifecycle entries, as the game does for its own activity.
 */
final class OnLifeCycleListenerImpl implements OnLifeCycleListener {

	/**
	 * Each callback passes its arguments unchanged to the Skynet entry of the same name, so plugin
	 * screens are handled like the game's activity.
	 */
	@Override
	public void onCreate(Activity a, Bundle c) {
		Skynet.onCreate(a, c);
	}

	@Override
	public void onPause(Activity a) {
		Skynet.onPause(a);
	}

	@Override
	public void onResume(Activity a) {
		Skynet.onResume(a);
	}

	@Override
	public void onStart(Activity a) {
		Skynet.onStart(a);
	}

	@Override
	public void onStop(Activity a) {
		Skynet.onStop(a);
	}

	@Override
	public void onRestart(Activity a) {
		Skynet.onRestart(a);
	}

	@Override
	public void onSaveInstanceState(Activity a, Bundle b) {
		Skynet.onSaveInstanceState(a, b);
	}

	@Override
	public void onDestroy(Activity a) {
		Skynet.onDestroy(a);
	}

	@Override
	public void onNewIntent(Intent intent) {
		Skynet.onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The interface gives no activity here, so the one SkynetCache holds as current is passed
		// along with the result.
		Skynet.onActivityResult(SkynetCache.get().getCurrentActivity(), requestCode, resultCode, data);
	}
}
