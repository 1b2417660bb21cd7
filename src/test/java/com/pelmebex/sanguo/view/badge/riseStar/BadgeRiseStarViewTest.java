package com.pelmebex.sanguo.view.badge.riseStar;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.pelmebex.sanguo.LoggedInStage;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.view.badge.BadgeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BadgeRiseStarViewTest {

	private LoggedInStage stage;

	@Before
	public void setUp() throws Exception {
		stage = new LoggedInStage("badge-player");
	}

	@After
	public void tearDown() {
		stage.close();
	}

	/** Drags the badge view onto the slot: down on the badge, move and release over the slot. */
	private static void drag(View badge, View slot) throws Exception {
		// All three events go to the badge view in window coordinates, 1 px inside the top-left
		// corners, 50 ms apart: down on the badge, then move and up over the slot.
		int[] at = new int[2];
		badge.getLocationInWindow(at);
		int[] to = new int[2];
		slot.getLocationInWindow(to);
		long t = SystemClock.uptimeMillis();
		badge.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
		badge.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to[0] + 1, to[1] + 1, 0));
		badge.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to[0] + 1, to[1] + 1, 0));
		// Lets the drop settle before the next click.
		LoggedInStage.idle(100);
	}

	@Test
	public void destarTakesAStarOffTheDraggedBadge() throws Exception {
		BadgeRiseStarView view = stage.open(R.layout.badge_rise_star);
		LinearLayout list = (LinearLayout) view.findViewById(R.id.badge_star_type_sv_1);
		list.getChildAt(0).performClick(); // the unworn badges: ids 2, 3 (2 stars) and 4 (3 stars)
		LoggedInStage.idle(100);
		// The dragged badge is expected to be id 4, the one whose stars are checked below.
		View third = ((LinearLayout) list.getChildAt(1)).getChildAt(0);
		drag(third, view.findViewById(R.id.badge_destar_head));
		view.findViewById(R.id.badge_destar_btn).performClick();
		// Confirms the destar in the dialog that opens.
		LoggedInStage.press("确定");
		LoggedInStage.runUntil(new LoggedInStage.Condition() {
			@Override
			public boolean holds() {
				return BadgeUtil.findBadgeById(4).getStartNumber() == 2;
			}
		});
		assertEquals(2, BadgeUtil.findBadgeById(4).getStartNumber());
		assertEquals(5, GameModel.getInstance().getModelDataRoot().getPlayerBadgeInfoModelData().getBadgeList().size());
		assertEquals("降星成功，获得2星坚守徽章*2", ShadowToast.getTextOfLatestToast());
	}
}
