package com.pelmebex.sanguo.view.VIP.firstCharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.LoggedInStage;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.view.common.PageCard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstChargeViewTest {

	private LoggedInStage stage;

	@Before
	public void setUp() throws Exception {
		stage = new LoggedInStage("charge-player");
	}

	@After
	public void tearDown() {
		stage.close();
	}

	@Test
	public void withNothingRechargedTheBoxWaitsAndTheChargeButtonOpensTheVipPage() throws Exception {
		FirstChargeView view = stage.open(R.layout.first_charge);
		// the rewards of the first-charge raw data: general 4 and equipment 1
		assertEquals("武将婵儿", ((TextView) view.findViewById(R.id.first_charge_reward_name1)).getText().toString());

		// With nothing recharged, each box only toasts its threshold: 100 gold for this box, 1
		// gold for the 1-gold box.
		view.findViewById(R.id.firstGetRewardLayout).performClick();
		assertEquals("充值满100金币就可以领取该奖励啦", ShadowToast.getTextOfLatestToast());
		view.findViewById(R.id.first_charge_1_gold).performClick();
		assertEquals("充值满1金币就可以领取该奖励啦", ShadowToast.getTextOfLatestToast());

		view.findViewById(R.id.firstToChargeLayout).performClick();
		ViewGroup stageView = GameMain.getInstance().getGameStage();
		// Only child 0 of each stage layer is checked for a PageCard, and every child of the stage
		// is cast to a ViewGroup.
		boolean pageCard = false;
		for (int i = 0; i < stageView.getChildCount(); i++) {
			ViewGroup layer = (ViewGroup) stageView.getChildAt(i);
			pageCard |= layer.getChildCount() > 0 && layer.getChildAt(0) instanceof PageCard;
		}
		assertTrue("no VIP page card", pageCard);
	}
}
