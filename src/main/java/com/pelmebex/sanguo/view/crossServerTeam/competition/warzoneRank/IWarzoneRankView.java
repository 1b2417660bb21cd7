package com.pelmebex.sanguo.view.crossServerTeam.competition.warzoneRank;

import com.pelmebex.sanguo.model.crossServerTeam.CompetitionRankModelData;

/**
 * 战区排行界面。
 */
public interface IWarzoneRankView {

	/**
	 * Gets the parsed array from reply 17820; the controller never passes null.
	 */
	void setWarzoneRankModelDatas(CompetitionRankModelData[] warzoneRankModelDatas);
}
