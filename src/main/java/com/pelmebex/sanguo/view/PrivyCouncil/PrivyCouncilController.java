package com.pelmebex.sanguo.view.PrivyCouncil;

import android.os.Message;

import com.pelmebex.lib.bind.BindToMessage;
import com.pelmebex.lib.bind.IBindable;
import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.common.BindManager;
import com.pelmebex.sanguo.message.ProtocolDefine;
import com.pelmebex.sanguo.model.provyCouncil.ProvyCouncilModel;
import com.pelmebex.sanguo.rawdata.resourceManagerBase.AssetsFileLoader;
import com.pelmebex.sanguo.view.GameViewControllerBase;

import org.json.JSONArray;

/**
 * 枢密院：打开时请求各部门信息（8801），回复 18801 显示七个部门的等级和武将数。
 */
public class PrivyCouncilController extends GameViewControllerBase<IPrivyCouncil> {

	private BindProcessor _bindProcessor = new BindProcessor();
	/**
	 * _bindProcessor is declared first, so it is already set when passed here.
	 */
	private BindManager _bindManager = new BindManager(_bindProcessor);

	public PrivyCouncilController(IPrivyCouncil view) {
		super(view);
	}

	@Override
	public void onViewAttachedToWindow() {
		super.onViewAttachedToWindow();
		// Binds on every attach and unbinds on detach, so replies after leaving never reach the
		// view.
		_bindManager.bindIBindableToMessage(_bindProcessor);
		// Sent after binding, so the 18801 reply cannot arrive before its handler is bound.
		GameMain.getInstance().sendMsgToServer(ProtocolDefine.makeProtocolMsg(8801), 18801);
	}

	@Override
	public void onViewDetachedFromWindow() {
		super.onViewDetachedFromWindow();
		_bindManager.unbindAll();
	}

	private class BindProcessor implements IBindable {

		@Override
		public boolean isBindValid() {
			// Always valid; unbindAll on detach ends the binding instead.
			return true;
		}

		@BindToMessage(18801)
		public void receive_privy_council_info_resp(Message msg) {
			JSONArray ja = (JSONArray) msg.obj;
			// The first element is the status, 0 meaning success; a missing or non-integer status
			// reads -1 and is ignored.
			if (ja.optInt(0, -1) == 0) {
				getViewInterface().updateData(AssetsFileLoader.getInstance().getGson()
						.fromJson(ja.optJSONObject(1).toString(), ProvyCouncilModel.class));
			}
		}
	}
}
