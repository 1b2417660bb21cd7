package com.s1.lib.plugin.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;

import com.s1.lib.plugin.PluginResultHandler;

/**
 * 计费框架 ("charge") 插件的接口.
 */
public interface ChargeFrameInterface {

	/** 显示充值界面 */
	public void showChargeView(String extraInfo, String serverId, PluginResultHandler h);

	/** 显示定额充值界面 */
	public void showChargeView(float price, String desc, String extraInfo, String serverId,
			PluginResultHandler h);

	/** 购买道具 */
	public void purchaseProduct(String identify, float price, String desc, String extraInfo,
			String serverId, PluginResultHandler h);

	/**
	 * Methods taking a PluginResultHandler report their result through it, not through a return
	 * value.
	 */
	public void purchaseProduct(Activity context, String productIdentifier, PluginResultHandler h);

	public void purchaseProduct(Activity context, String identifier, int methodId, float discount,
			PluginResultHandler h);

	/** 显示支付方式的帮助 */
	public void showHelpDialog(FragmentActivity activity, int methodId);

	public void setCharegeOnce(boolean isOnce);

	public boolean getCharegeOnce();

	public void setCharegeSuccess(boolean isSucc);

	public boolean getCharegeSuccess();

	public void orderCreated(String cashOrderId);

	public void onChargePageFinished();

	/** 资源: 字符串, 图片, 颜色 */
	public String getString(String name);

	public Drawable getDrawable(String name);

	public int getColor(String name);

	public void makeToast(String text);

	/** 退出 */
	public void showExit(Activity a, PluginResultHandler h);

	public void onApplicationCreate(Context context);

	public String getGivensForProduct(String productId);

	public void getGivensListForProduct(PluginResultHandler h);

	public boolean isProductPurchased(String productId);

	public void setCurrentActivity(Activity activity);

	/** 兑换码 */
	public void showRedeemView(Activity activity, PluginResultHandler h);

	public void getRedeemResult(Activity activity, String redeemCode, PluginResultHandler h);

	public boolean isSoundEnabled();

	public int getSoundStatus();

	public boolean isOperaterVersion();

	/** 运营商版的费率 (SDK 设置 Skynet.PAY_RATE), 没有时为 "unknown" */
	public String getRate();

	public void onResume(Activity activity);

	public void onPause(Activity activity);

	/**
	 * Takes the Activity as an argument, unlike UserLoginInterface.onActivityResult.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	public void getPredictPayment(PluginResultHandler h);

	public void getPredictPayment(String productId, PluginResultHandler h);

	public void isAvailablePayment(Activity context, int methodId, PluginResultHandler h);

	public void getPayInfo(Activity activity, PluginResultHandler h);

	/** 第三方支付签约 */
	public void thirdpayAgreementQuery(int methodId, PluginResultHandler h);

	public void thirdpayAgreementSign(int methodId, String phone, String alipayLoginId,
			PluginResultHandler h);

	public void thirdpaySignAckVerify(int methodId, String signAck, PluginResultHandler h);

	public void thirdpayAgreementunsign(int methodId, PluginResultHandler h);

	public void isSupportSms(String productIdentifier, PluginResultHandler h);

	public void isOwnProudct(String playerId, String productIdentifier, PluginResultHandler h);
}
