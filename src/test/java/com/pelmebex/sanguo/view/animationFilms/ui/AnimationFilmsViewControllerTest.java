package com.pelmebex.sanguo.view.animationFilms.ui;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.pelmebex.sanguo.common.BindManager;
import com.pelmebex.sanguo.message.MessageFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationFilmsViewControllerTest {

	private static class FilmsView implements IAnimationFilmsView {
		/**
		 * Only the no-argument play is counted, since that is the one the assertions are about.
		 */
		int plays;

		@Override
		public void play(String jsonFileName) {
		}

		@Override
		public void play(Uri jsonFileUri) {
		}

		@Override
		public void play() {
			plays++;
		}

		@Override
		public void close() {
		}
	}

	@Test
	public void generalUpdateResumesPlayOnlyWhileAttached() {
		FilmsView view = new FilmsView();
		AnimationFilmsViewController controller = new AnimationFilmsViewController(view);

		controller.onViewAttachedToWindow();
		// Two messages while attached give a single play. After detach, a further message gives
		// none.
		BindManager.dispatchMessage(MessageFactory.creatMessage(10800));
		BindManager.dispatchMessage(MessageFactory.creatMessage(10801));
		assertEquals(1, view.plays);

		controller.onViewDetachedFromWindow();
		BindManager.dispatchMessage(MessageFactory.creatMessage(10800));
		assertEquals(1, view.plays);
	}
}
