package com.pelmebex.sanguo.view.crossServerTeam.competition.championRank;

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
public class ChampionRankViewTest {

	private LoggedInStage stage;

	@Before
	public void setUp() throws Exception {
		stage = new LoggedInStage("champion-player");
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
		final ChampionRankView view = stage.open(R.layout.champion_rank);
		// A non-empty first team name is the sign that the rank has loaded.
		LoggedInStage.runUntil(new LoggedInStage.Condition() {
			@Override
			public boolean holds() {
				return text(view, R.id.champion_rank_team_name1).length() > 0;
			}
		});
		// area 2 of the stand-in's player: 黄金
		assertEquals("黄金队1", text(view, R.id.champion_rank_team_name1));
		assertEquals("黄金队3", text(view, R.id.champion_rank_team_name3));

		view.findViewById(R.id.champion_rank_level_wushuang).performClick();
		// The old names are already non-empty, so the wait keys on the new level's prefix.
		LoggedInStage.runUntil(new LoggedInStage.Condition() {
			@Override
			public boolean holds() {
				return text(view, R.id.champion_rank_team_name1).startsWith("无双");
			}
		});
		assertEquals("无双队1", text(view, R.id.champion_rank_team_name1));
	}
}
