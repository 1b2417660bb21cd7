package com.pelmebex.sanguo.view.crossServerTeam.competition.championRank;

import android.os.Message;

import com.pelmebex.lib.bind.BindToMessage;
import com.pelmebex.lib.bind.IBindable;
import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.message.ProtocolDefine;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.model.crossServerTeam.CompetitionRankModelData;
import com.pelmebex.sanguo.common.BindManager;
import com.pelmebex.sanguo.view.GameViewControllerBase;

import org.json.JSONArray;

/**
 * 冠军排行：打开时请求自己赛区的排行（7821），回复 17821 的前三支队伍交给界面。
 */
public class ChampionRankViewController extends GameViewControllerBase<IChampionRankView> {

	private BindProcessor _bindProcessor = new BindProcessor();
	private BindManager _bindManager = new BindManager(_bindProcessor);

	public ChampionRankViewController(IChampionRankView view) {
		super(view);
	}

	@Override
	public void onViewAttachedToWindow() {
		super.onViewAttachedToWindow();
		// Bind before sending 7821 so reply 17821 cannot arrive unhandled.
		_bindManager.bindIBindableToMessage(_bindProcessor);
		GameMain.getInstance().sendMsgToServer(
				ProtocolDefine.makeProtocolMsg(7821, GameModel.getInstance().getModelDataRoot().getFormTeamSelfInfoModelData().getArea()), 17821);
	}

	@Override
	public void onViewDetachedFromWindow() {
		super.onViewDetachedFromWindow();
		_bindManager.unbindAll();
	}

	private class BindProcessor implements IBindable {

		@Override
		public boolean isBindValid() {
			return true;
		}

		/**
		 * 排行：[0, [队伍...]]。
		 */
		@BindToMessage(17821)
		public void receive_rank_resp(Message msg) {
			JSONArray ja = (JSONArray) msg.obj;
			// A nonzero code or a missing list is ignored: there is no toast, and the current rows
			// stay.
			if (ja.optInt(0, -1) == 0 && ja.optJSONArray(1) != null) {
				// Cleared first, then the whole parsed list is passed.
				getViewInterface().clearDatas();
				// Gson maps each team object to CompetitionRankModelData and ignores unknown
				// fields.
				getViewInterface().setChampionRankModelDatas(GameModel.getGson().fromJson(ja.optJSONArray(1).toString(),
						CompetitionRankModelData[].class));
			}
		}
	}
}
