package com.pelmebex.sanguo.view.brilliantHouse.shenwuTang;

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
public class ShenWuTangViewTest {

	private LoggedInStage stage;

	@Before
	public void setUp() throws Exception {
		stage = new LoggedInStage("shenwu-player");
	}

	@After
	public void tearDown() {
		stage.close();
	}

	private static String text(android.view.View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void upgradeRaisesTheSelectedScienceAndSpendsPoints() throws Exception {
		final ShenWuTangView view = stage.open(R.layout.shenwu_tang);
		// The upgrade raises the level from 0 to 1 and leaves 90 points.
		assertEquals("0", text(view, R.id.shenwu_equip_leve));

		view.findViewById(R.id.upgrade).performClick();
		LoggedInStage.runUntil(new LoggedInStage.Condition() {
			@Override
			public boolean holds() {
				return "1".equals(text(view, R.id.shenwu_equip_leve));
			}
		});
		assertEquals("1", text(view, R.id.shenwu_equip_leve));
		assertEquals(90, GameModel.getInstance().getModelDataRoot().getBrilliantHouseScienceModelData().getPoint());
	}
}
