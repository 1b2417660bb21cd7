package com.pelmebex.sanguo.view.brilliantHouse.shenwuTang;

import android.os.Message;

import com.pelmebex.lib.bind.BindToMessage;
import com.pelmebex.lib.bind.IBindable;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.common.BindManager;
import com.pelmebex.sanguo.view.GameViewControllerBase;

import org.json.JSONArray;

/**
 * 神武堂：显示八项科技的等级，升级的回复 16908 后显示新等级。
 */
public class ShenWuTangViewController extends GameViewControllerBase<IShenWuTangView> {

	private BindProcessor _bindProcessor = new BindProcessor();
	private BindManager _bindManager = new BindManager(_bindProcessor);

	public ShenWuTangViewController(IShenWuTangView view) {
		super(view);
	}

	@Override
	public void onViewAttachedToWindow() {
		super.onViewAttachedToWindow();
		_bindManager.bindIBindableToMessage(_bindProcessor);
		// Levels shown on opening come from the cached model, not from a request.
		getViewInterface().setScienceLevel(GameModel.getInstance().getModelDataRoot().getBrilliantHouseScienceModelData());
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

		/**
		 * 科技升级（6907）的回复：成功时数据已更新，界面显示新等级；失败时提示服务器的说明。
		 */
		@BindToMessage(16908)
		public void receive_science_upgrade_resp(Message msg) {
			JSONArray ja = (JSONArray) msg.obj;
			if (ja.optInt(0, -1) == 0) {
				// Both calls get the same, already updated model object; levels refresh first,
				// then upGradeBrillant runs.
				getViewInterface().setScienceLevel(GameModel.getInstance().getModelDataRoot().getBrilliantHouseScienceModelData());
				getViewInterface().upGradeBrillant(GameModel.getInstance().getModelDataRoot().getBrilliantHouseScienceModelData());
			} else {
				// Errors go through the view rather than ToastMgr; the local text is used when the
				// server sends none.
				getViewInterface().sendToastErr(ja.optString(1, "升级失败"));
			}
		}
	}
}
