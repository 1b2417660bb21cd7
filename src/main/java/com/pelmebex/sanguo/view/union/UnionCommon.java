package com.pelmebex.sanguo.view.union;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.message.ProtocolDefine;

/**
 * 渠道公用：渠道登录后登录游戏服务器，退出确认。
 */
public class UnionCommon {

	/** 游戏登录请求 (openId, sessionId, gameId)。 */
	public static final int LOGIN_GAME = 1;
	/** 游戏登录回复：[0, {"serverId":n, "playerInfo":{...}}] 或 [结果码, 提示]。 */
	public static final int LOGIN_GAME_RESP = 10001;

	/**
	 * 用渠道 SDK 的登录结果登录游戏服务器；回复由 GameMain 处理（成功设置连接的服务器，失败交给 failLogin）。
	 */
	public static void loginGame(String openId, String sessionId, String gameId) {
		// The three values go into the message in this order: openId, sessionId, gameId. The send
		// waits for LOGIN_GAME_RESP.
		GameMain.getInstance().sendMsgToServerCheckWaiting(
				ProtocolDefine.makeProtocolMsg(LOGIN_GAME, openId, sessionId, gameId), LOGIN_GAME_RESP);
	}

	/**
	 * 退出确认：“退出”通知渠道并结束游戏；“取消”回调 listener.onBack(0)。
	 */
	public static void exitApp(final UnionListener listener) {
		// Taken once here, so the exit button finishes the activity that was current when the
		// dialog opened.
		final Activity activity = GameMain.getInstance().getActivity();
		// Not cancelable, so back cannot close it. Every close goes through one of the two
		// buttons.
		new AlertDialog.Builder(activity)
				.setMessage("确定要退出游戏吗？")
				.setCancelable(false)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UnionInterface union = UnionLoginViewCreator.getInstance();
						// Without a channel instance the game still exits, just without telling
						// the channel.
						if (union != null) {
							union.GameExit();
						}
						activity.finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onBack(0);
					}
				})
				.show();
	}
}
