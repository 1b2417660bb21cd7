package com.pelmebex.sanguo.message;

import android.os.Bundle;
import android.os.Message;

/**
 * 生成客户端内部消息（交给 GameMain.sendMsgToMainThread 分发）。
 */
public class MessageFactory {

	public static Message creatMessage(int what) {
		// The message comes from the pool. A Handler recycles it after handling, so handlers must
		// not keep it.
		Message msg = Message.obtain();
		msg.what = what;
		return msg;
	}

	public static Message creatMessage(int what, int arg1) {
		Message msg = creatMessage(what);
		msg.arg1 = arg1;
		return msg;
	}

	public static Message creatMessage(int what, Object obj) {
		Message msg = creatMessage(what);
		msg.obj = obj;
		return msg;
	}

	public static Message creatMessage(int what, Bundle data) {
		Message msg = creatMessage(what);
		msg.setData(data);
		return msg;
	}
}
