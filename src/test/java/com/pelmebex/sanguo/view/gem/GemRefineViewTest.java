package com.pelmebex.sanguo.view.gem;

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

/**
 * Each test gets its own logged-in stage under a separate player name, and the stage is closed
 * after every test.
 */
@RunWith(RobolectricTestRunner.class)
public class GemRefineViewTest {

	private LoggedInStage stage;

	@Before
	public void setUp() throws Exception {
		stage = new LoggedInStage("gem-player");
	}

	@After
	public void tearDown() {
		stage.close();
	}

	@Test
	public void tenHighRefinesRaiseTheSlotsLevelAndSpendTheUses() throws Exception {
		// The view starts at level 0 with all 60 high refines unused, so every later number is a
		// change from this start.
		final GemRefineView view = stage.open(R.layout.gem_refine);
		final TextView level = (TextView) view.findViewById(R.id.gemRefine_tvLevel);
		assertEquals("0", level.getText().toString());
		assertEquals("60/60", ((TextView) view.findViewById(R.id.gemRefine_tvNumHigh)).getText().toString());

		// The button opens a count choice and then a confirmation, so both presses are needed
		// before a request goes out.
		view.findViewById(R.id.gemRefine_btnRefineHigh).performClick();
		LoggedInStage.press("10次");
		LoggedInStage.press("确定");
		// The test waits for the toast because the result arrives asynchronously and the toast is
		// the last visible step.
		LoggedInStage.runUntil(new LoggedInStage.Condition() {
			@Override
			public boolean holds() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		// 10 refines of 60 exp: levels 1 (100), 2 (200) and 3 (300); 10 x 20 gold
		assertEquals("高级炼魂成功，武器获得600炼魂经验", ShadowToast.getTextOfLatestToast());
		assertEquals(3, GameModel.getInstance().getModelDataRoot().getGemRefineModelData().getSc()[0].getLv());
		// 10 refines at 20 gold each cost 200, so 800 means the player began with 1000.
		assertEquals(800, GameModel.getInstance().getModelDataRoot().getPlayerInfoData().getGold());
		// One use is spent per refine: 60 - 10 = 50.
		assertEquals("50/60", ((TextView) view.findViewById(R.id.gemRefine_tvNumHigh)).getText().toString());
	}
}
