package com.pelmebex.sanguo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's part for a SurfaceView: a surface to draw on. Robolectric's holder gives no canvas;
 * this one draws into a bitmap of the screen's size (used with @Config(shadows = DeviceSurfaceView.class)).
 */
@Implements(SurfaceView.class)
public class DeviceSurfaceView extends ShadowSurfaceView {

	/**
	 * Every lockCanvas wraps this one 480x320 bitmap, so what a frame draws stays there for the
	 * next frame.
	 */
	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		private final Bitmap surface = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);

		@Override
		public Canvas lockCanvas() {
			return new Canvas(surface);
		}

		// Nothing is posted anywhere; the drawn frame just stays in the bitmap.
		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}
	};

	/**
	 * Each getHolder call answers the same holder, so every caller draws into the same bitmap.
	 */
	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}
}
