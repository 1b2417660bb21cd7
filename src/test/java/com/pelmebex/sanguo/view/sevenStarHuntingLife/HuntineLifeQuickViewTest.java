package com.pelmebex.sanguo.view.sevenStarHuntingLife;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.pelmebex.sanguo.LoggedInStage;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.model.GameModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HuntineLifeQuickViewTest {

	private LoggedInStage stage;

	@Before
	public void setUp() throws Exception {
		stage = new LoggedInStage("hunting-player");
	}

	@After
	public void tearDown() {
		stage.close();
	}

	private static String text(android.view.View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void jungongHuntsUseUpFiveOfTheDaysHunts() throws Exception {
		final HuntineLifeQuickView view = stage.open(R.layout.huntine_life_quick);
		assertEquals("当前军功猎命剩余次数：10", text(view, R.id.quick_jg_excess_num));
		assertEquals("军功：150000", text(view, R.id.quick_jg_expend_num));

		// a second tap before the first reply passes the view's check on the jungong the game still holds;
		// the server, with 50000 left, refuses it, and the controller shows its refusal
		view.findViewById(R.id.quick_jg_bt).performClick();
		LoggedInStage.press("确定");
		view.findViewById(R.id.quick_jg_bt).performClick();
		LoggedInStage.press("确定");
		LoggedInStage.runUntil(new LoggedInStage.Condition() {
			@Override
			public boolean holds() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("当前军功猎命剩余次数：5", text(view, R.id.quick_jg_excess_num));
		assertEquals(50000, GameModel.getInstance().getModelDataRoot().getPlayerInfoData().getJungong());
		assertEquals("军功不足", ShadowToast.getTextOfLatestToast());
	}
}
