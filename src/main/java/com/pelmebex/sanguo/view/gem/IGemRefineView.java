package com.pelmebex.sanguo.view.gem;

import android.view.View;

/**
 * 宝石炼魂界面（由 GemRefineViewController 控制）。
 */
public interface IGemRefineView {

	void setItemOnClickListener(View.OnClickListener l);

	void setRefineButtonOnClickListener(View.OnClickListener l);

	void show(int id);

	void updatePrice();

	void levelUp();

	int getGold_1(int gt);

	int getGold_10(int gt);

	int getGold_all(int gt, int len);
}
