package com.pelmebex.sanguo.view.brilliantHouse.shenwuTang;

/**
 * 神武堂界面：setScienceLevel / upGradeBrillant 收到 BrilliantHouseScienceModelData。
 */
public interface IShenWuTangView {

	/**
	 * Gets the model on opening; upGradeBrillant is called only after a successful upgrade.
	 */
	void setScienceLevel(Object object);

	void sendToastErr(String str);

	void upGradeBrillant(Object o);
}
