package com.pelmebex.sanguo.view.harem.beautyShow;

/**
 * 秀女图鉴界面（由 IllustratedHandBookViewController 控制）。
 */
public interface IIllustratedHandBookView {

	void freshAllViews();

	void showChangeableData();

	void showCombineSuccessDialog(int girlId);

	void showCombineGirl(int girlId);

	void showRecallSuccess();
}
