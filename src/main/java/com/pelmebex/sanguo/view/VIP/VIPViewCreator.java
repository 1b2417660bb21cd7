package com.pelmebex.sanguo.view.VIP;

import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.view.common.PageCard;

/**
 * VIP 界面（分页卡，充值页为 1）。
 */
public class VIPViewCreator {

	/**
	 * 打开 VIP 分页卡，选中 index 页。
	 */
	public static void showPGcard(int index) {
		PageCard pageCard = new PageCard(GameMain.getInstance().getActivity());
		pageCard.addCard("充值", R.layout.vip_recharge_card, 1);
		pageCard.setPageCardType(1);
		// Only card 1 exists; any other index leaves the content empty because selectCard ignores
		// unknown ids.
		pageCard.selectCard(index);
		GameMain.getInstance().getGameStage().setChildWindow(pageCard, true);
	}
}
