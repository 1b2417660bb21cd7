package com.pelmebex.sanguo.view.badge.riseStar;

import android.os.Message;

import com.pelmebex.lib.bind.BindToMessage;
import com.pelmebex.lib.bind.IBindable;
import com.pelmebex.sanguo.common.BindManager;
import com.pelmebex.sanguo.view.GameViewControllerBase;
import com.pelmebex.sanguo.view.common.ToastMgr;

import org.json.JSONArray;

/**
 * 徽章升星/降星：升星（7207）的回复 17207、降星（7208）的回复 17208 成功时徽章数据已更新，界面显示结果。
 */
public class BadgeRiseStarViewController extends GameViewControllerBase<IBadgeRiseStarView> {

	private BindProcessor _bindProcessor = new BindProcessor();
	private BindManager _bindManager = new BindManager(_bindProcessor);

	public BadgeRiseStarViewController(IBadgeRiseStarView view) {
		super(view);
	}

	@Override
	public void onViewAttachedToWindow() {
		super.onViewAttachedToWindow();
		// Bound only while attached, so replies that arrive after detach are not handled.
		_bindManager.bindIBindableToMessage(_bindProcessor);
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

		@BindToMessage(17207)
		public void receive_upstar_resp(Message msg) {
			JSONArray ja = (JSONArray) msg.obj;
			// Reply is [code, text]; code 0 is success, and a missing code reads as -1.
			if (ja.optInt(0, -1) == 0) {
				getViewInterface().successUpstar();
			} else {
				// Falls back to the local text when the server sends none.
				ToastMgr.getInstance().showToast(ja.optString(1, "升星失败"));
			}
		}

		@BindToMessage(17208)
		public void receive_destar_resp(Message msg) {
			JSONArray ja = (JSONArray) msg.obj;
			if (ja.optInt(0, -1) == 0) {
				getViewInterface().successDestar();
			} else {
				ToastMgr.getInstance().showToast(ja.optString(1, "降星失败"));
			}
		}
	}
}
