package com.pelmebex.sanguo.model;

import com.pelmebex.sanguo.model.VIP.FirstChargeModelData;
import com.pelmebex.sanguo.model.badge.PlayerBadgeInfoModelData;
import com.pelmebex.sanguo.model.brilliantHouse.BrilliantHouseScienceModelData;
import com.pelmebex.sanguo.model.crossServerTeam.FormTeamSelfInfoModelData;
import com.pelmebex.sanguo.model.gameInfo.GameInfoModelData;
import com.pelmebex.sanguo.model.gem.GemRefineModelData;
import com.pelmebex.sanguo.model.general.GeneralModelData;
import com.pelmebex.sanguo.model.playerInfo.PlayerInfoData;
import com.pelmebex.sanguo.model.sevenStarHuntingLife.SevenStarHuntingLifeModelData;
import com.pelmebex.sanguo.model.showgirl.ShowGirlModelData;

/**
 * 游戏数据的根。字段名就是服务器回复内容中的键（GameModel 按键名更新）。
 */
public class ModelDataRoot {

	/**
	 * Field names are the reply keys, so the key here is playerInfo, not the getter's name.
	 * Renaming a field silently stops its updates, because unknown keys are ignored.
	 */
	private PlayerInfoData playerInfo = new PlayerInfoData();
	private GeneralModelData generalModelData = new GeneralModelData();
	private GameInfoModelData gameInfoModelData = new GameInfoModelData();
	private FormTeamSelfInfoModelData formTeamSelfInfoModelData = new FormTeamSelfInfoModelData();
	private GemRefineModelData gemRefineModelData = new GemRefineModelData();
	private ShowGirlModelData showGirlModelData = new ShowGirlModelData();
	private PlayerBadgeInfoModelData playerBadgeInfoModelData = new PlayerBadgeInfoModelData();
	private BrilliantHouseScienceModelData brilliantHouseScienceModelData = new BrilliantHouseScienceModelData();
	private SevenStarHuntingLifeModelData sevenStarHuntingLifeModelData = new SevenStarHuntingLifeModelData();
	private FirstChargeModelData firstChargeModelData = new FirstChargeModelData();

	/**
	 * Getters return the current object, and GameModel replaces it on update, so a held reference
	 * can go stale. The defaults keep getters non-null until a reply sets a null value.
	 */
	public PlayerInfoData getPlayerInfoData() {
		return playerInfo;
	}

	public GeneralModelData getGeneralModelData() {
		return generalModelData;
	}

	public GameInfoModelData getGameInfoModelData() {
		return gameInfoModelData;
	}

	public FormTeamSelfInfoModelData getFormTeamSelfInfoModelData() {
		return formTeamSelfInfoModelData;
	}

	public GemRefineModelData getGemRefineModelData() {
		return gemRefineModelData;
	}

	public ShowGirlModelData getShowGirlModelData() {
		return showGirlModelData;
	}

	public PlayerBadgeInfoModelData getPlayerBadgeInfoModelData() {
		return playerBadgeInfoModelData;
	}

	public BrilliantHouseScienceModelData getBrilliantHouseScienceModelData() {
		return brilliantHouseScienceModelData;
	}

	public SevenStarHuntingLifeModelData getSevenStarHuntingLifeModelData() {
		return sevenStarHuntingLifeModelData;
	}

	public FirstChargeModelData getFirstChargeModelData() {
		return firstChargeModelData;
	}
}
