package com.zalrilin.fytx;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's part for a SurfaceView: its surface is made when the view is put on the window, and
 * the holder's callbacks are told so (Robolectric's holder never tells them).
 */
@Implements(SurfaceView.class)
public class DeviceVideoSurface extends ShadowSurfaceView {

	@Override
	@Implementation
	protected void onAttachedToWindow() {
		FakeSurfaceHolder holder = getFakeSurfaceHolder();
		// The copy lets a callback add or remove callbacks inside surfaceCreated without
		// disturbing this loop.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
	}
}
