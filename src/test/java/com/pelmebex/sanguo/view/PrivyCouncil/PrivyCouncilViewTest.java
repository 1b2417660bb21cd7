package com.pelmebex.sanguo.view.PrivyCouncil;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.pelmebex.sanguo.LoggedInStage;
import com.pelmebex.sanguo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivyCouncilViewTest {

	private LoggedInStage stage;

	@Before
	public void setUp() throws Exception {
		stage = new LoggedInStage("privy-player");
	}

	@After
	public void tearDown() {
		stage.close();
	}

	/**
	 * Searches from the root view, so views outside the council view's own tree, like the donate
	 * button, are found as well.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.getRootView().findViewById(id)).getText().toString();
	}

	@Test
	public void councilShowsDepartmentsAndTheDonationSpendsGold() throws Exception {
		final PrivyCouncilView view = stage.open(R.layout.privy_council);
		assertEquals("1级 武将0", text(view, R.id.privy_yaoguan_level));

		view.findViewById(R.id.privy_juanxiang).performClick();
		// Gives the donation panel time to load its remaining count.
		LoggedInStage.idle(500);
		assertEquals("今日剩余捐献次数：5", text(view, R.id.privy_donate_remain));
		view.getRootView().findViewById(R.id.privy_donate_bt).performClick();
		// Waits for the gold to drop to 990. The assertion after it repeats the condition, so on a
		// timeout it shows the actual text.
		LoggedInStage.runUntil(new LoggedInStage.Condition() {
			@Override
			public boolean holds() {
				return "金币：990".equals(text(view, R.id.privy_donate_gold));
			}
		});
		assertEquals("金币：990", text(view, R.id.privy_donate_gold));
		assertEquals("获得了 1兵牌", ShadowToast.getTextOfLatestToast());
	}
}
