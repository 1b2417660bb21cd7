package com.pelmebex.sanguo.view.harem;

import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.view.common.PageCard;

/**
 * 后宫界面。
 */
public class HaremViewCreator {

	/**
	 * 打开后宫分页卡，显示布局 layoutId 的一页。
	 */
	public static void showPageCard(int layoutId) {
		PageCard pageCard = new PageCard(GameMain.getInstance().getActivity());
		pageCard.addCard("后宫", layoutId, 1);
		pageCard.setPageCardType(1);
		// Only card 1 exists, and it is selected at once so the page shows on opening.
		pageCard.selectCard(1);
		GameMain.getInstance().getGameStage().setChildWindow(pageCard, true);
	}
}
