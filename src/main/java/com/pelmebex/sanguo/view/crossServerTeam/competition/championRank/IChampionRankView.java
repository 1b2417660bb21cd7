package com.pelmebex.sanguo.view.crossServerTeam.competition.championRank;

import com.pelmebex.sanguo.model.crossServerTeam.CompetitionRankModelData;

/**
 * 冠军排行界面。
 */
public interface IChampionRankView {

	/**
	 * The controller calls this right before each setChampionRankModelDatas.
	 */
	void clearDatas();

	void setChampionRankModelDatas(CompetitionRankModelData[] championRankModelDatas);
}
