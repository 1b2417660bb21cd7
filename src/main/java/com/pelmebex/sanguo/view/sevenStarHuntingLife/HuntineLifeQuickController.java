package com.pelmebex.sanguo.view.sevenStarHuntingLife;

import android.os.Message;

import com.pelmebex.lib.bind.BindToMessage;
import com.pelmebex.lib.bind.IBindable;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.view.common.ToastMgr;
import com.pelmebex.sanguo.common.BindManager;
import com.pelmebex.sanguo.view.GameViewControllerBase;

import org.json.JSONArray;

/**
 * 快速猎命：显示今日剩余的猎命次数，猎命（6106）的回复 16106 后重新显示。
 */
public class HuntineLifeQuickController extends GameViewControllerBase<IHuntineLifeQuick> {

	private BindProcessor _bindProcessor = new BindProcessor();
	private BindManager _bindManager = new BindManager(_bindProcessor);

	public HuntineLifeQuickController(IHuntineLifeQuick view) {
		super(view);
	}

	@Override
	public void onViewAttachedToWindow() {
		super.onViewAttachedToWindow();
		// Bound on attach and unbound on detach, so a 16106 reply that arrives while the view is
		// off screen never reaches it.
		_bindManager.bindIBindableToMessage(_bindProcessor);
		getViewInterface().init(GameModel.getInstance().getModelDataRoot().getSevenStarHuntingLifeModelData());
	}

	@Override
	public void onViewDetachedFromWindow() {
		super.onViewDetachedFromWindow();
		_bindManager.unbindAll();
	}

	private class BindProcessor implements IBindable {

		@Override
		public boolean isBindValid() {
			// Always true, so delivery depends only on the bind and unbindAll calls.
			return true;
		}

		/**
		 * 猎命结果：成功时数据已更新（剩余次数、军功、金币），界面重新显示；失败时提示服务器的说明。
		 */
		@BindToMessage(16106)
		public void receive_quick_hunting_resp(Message msg) {
			JSONArray ja = (JSONArray) msg.obj;
			// A missing or non-numeric result code reads as -1 and takes the failure branch.
			// Without a second element, the toast shows the default text.
			if (ja.optInt(0, -1) == 0) {
				getViewInterface().init(GameModel.getInstance().getModelDataRoot().getSevenStarHuntingLifeModelData());
			} else {
				ToastMgr.getInstance().showToast(ja.optString(1, "猎命失败"));
			}
		}
	}
}
