package com.pelmebex.sanguo.view.VIP.firstCharge;

import android.os.Message;

import com.pelmebex.lib.bind.BindToMessage;
import com.pelmebex.lib.bind.IBindable;
import com.pelmebex.sanguo.common.BindManager;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.model.VIP.FirstChargeModelData;
import com.pelmebex.sanguo.view.GameViewControllerBase;
import com.pelmebex.sanguo.view.common.ToastMgr;

import org.json.JSONArray;

/**
 * 首充：打开时按首充数据显示两份奖励能否领取；领取 VIP1 礼包（3201）的回复 13201、领取首充金币（3202）的
 * 回复 13203 成功后把按钮置黑，失败时提示服务器的说明。
 */
public class FirstChargeViewController extends GameViewControllerBase<IFirstCharge> {

	private BindProcessor _bindProcessor = new BindProcessor();
	private BindManager _bindManager = new BindManager(_bindProcessor);

	public FirstChargeViewController(IFirstCharge view) {
		super(view);
	}

	@Override
	public void onViewAttachedToWindow() {
		super.onViewAttachedToWindow();
		// Binding happens on attach and unbinding on detach, so the replies are handled only while
		// the panel is shown.
		_bindManager.bindIBindableToMessage(_bindProcessor);
		FirstChargeModelData data = GameModel.getInstance().getModelDataRoot().getFirstChargeModelData();
		// Claim state is read once here; afterwards only the two replies change the buttons.
		getViewInterface().initUI(data.isCanGet(), data.isFirstGold());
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

		@BindToMessage(13201)
		public void receive_first_charge_box_resp(Message msg) {
			JSONArray ja = (JSONArray) msg.obj;
			// Reply is [code, text]. Code 0 is success; a missing code reads as -1 and counts as
			// failure.
			if (ja.optInt(0, -1) == 0) {
				getViewInterface().setBtnDowm();
			} else {
				ToastMgr.getInstance().showToast(ja.optString(1, "领取失败"));
			}
		}

		@BindToMessage(13203)
		public void receive_first_charge_gold_resp(Message msg) {
			JSONArray ja = (JSONArray) msg.obj;
			if (ja.optInt(0, -1) == 0) {
				getViewInterface().setFirstGoldDowm();
			} else {
				ToastMgr.getInstance().showToast(ja.optString(1, "领取失败"));
			}
		}
	}
}
