package com.pelmebex.sanguo.view.union;

import android.os.Message;
import android.widget.Button;

/**
 * 渠道（联运）接口：登录、充值、退出等由渠道 SDK 实现。
 */
public interface UnionInterface {

	/**
	 * UnionCommon.exitApp calls GameExit on the instance held by UnionLoginViewCreator, before the
	 * activity finishes.
	 */
	void reqLogin(String account, String password);

	void reqRegist(String account, String password);

	/** 游戏登录失败。 */
	void failLogin(int status, String prompt);

	/** 打开登录界面。 */
	void openLogin();

	void ServerLogin(int serverId);

	void closeLogin();

	String conveyText(String str);

	void openWindows(int opentType);

	/** 打开充值，extraInfo 以 "|" 分隔，下标 1 为金币数。 */
	void openRecharge(String extraInfo);

	void cardRecharge(int id, byte type, int amount);

	void cardRecharge(int id, byte type, int amount, String cardNumber, String cardPwd, String linkId);

	void openUserCenter(Button btnAccount);

	void updateLevel(short level);

	/** 退出游戏。 */
	void GameExit();

	void takeHeartbeat(int state, String Result);

	void updateNickName(String nickName, int type);

	String getNickName();

	void rechargeReceive(boolean result, String message);

	void receiveMsg(Message msg);
}
