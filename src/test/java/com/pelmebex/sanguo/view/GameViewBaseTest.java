package com.pelmebex.sanguo.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameViewBaseTest {

	@Test
	public void controllerHearsFirstAttachOnceThenEveryAttachAndDetach() {
		// The view is attached twice. "first" comes once, before the first "attach", and every
		// attach and detach after that is heard.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		final List<String> calls = new ArrayList<String>();
		GameViewBase<Object> view = new GameViewBase<Object>(activity);
		view.setController(new GameViewControllerBase<Object>(view) {
			@Override
			public void onViewFirstAttachedToWindow() {
				calls.add("first");
			}

			@Override
			public void onViewAttachedToWindow() {
				calls.add("attach");
			}

			@Override
			public void onViewDetachedFromWindow() {
				calls.add("detach");
			}
		});

		content.addView(view);
		content.removeView(view);
		content.addView(view);

		assertEquals(Arrays.asList("first", "attach", "detach", "attach"), calls);
	}
}
