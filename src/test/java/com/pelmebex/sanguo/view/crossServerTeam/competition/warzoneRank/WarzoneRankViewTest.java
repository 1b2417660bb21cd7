package com.pelmebex.sanguo.view.crossServerTeam.competition.warzoneRank;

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
public class WarzoneRankViewTest {

	private LoggedInStage stage;

	@Before
	public void setUp() throws Exception {
		stage = new LoggedInStage("warzone-player");
	}

	@After
	public void tearDown() {
		stage.close();
	}

	private static String text(android.view.View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void opensOnTheOwnAreaAndATabLoadsItsLevel() throws Exception {
		WarzoneRankView view = stage.open(R.layout.warzone_rank);
		final android.widget.ListView list = (android.widget.ListView) view.findViewById(R.id.warzone_rank_list);
		LoggedInStage.runUntil(new LoggedInStage.Condition() {
			@Override
			public boolean holds() {
				// An adapter with rows is the sign that the first load is in.
				return list.getAdapter().getCount() > 0;
			}
		});
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("黄金队1", ((com.pelmebex.sanguo.model.crossServerTeam.CompetitionRankModelData) list.getAdapter()
				.getItem(0)).getTeamName());

		view.findViewById(R.id.warzone_rank_level_qingtong).performClick();
		// The adapter already holds the first level's rows, so the wait keys on the first name's
		// prefix, not on the count.
		LoggedInStage.runUntil(new LoggedInStage.Condition() {
			@Override
			public boolean holds() {
				return ((com.pelmebex.sanguo.model.crossServerTeam.CompetitionRankModelData) list.getAdapter()
						.getItem(0)).getTeamName().startsWith("青铜");
			}
		});
		assertEquals("青铜队1", ((com.pelmebex.sanguo.model.crossServerTeam.CompetitionRankModelData) list.getAdapter()
				.getItem(0)).getTeamName());
	}
}
