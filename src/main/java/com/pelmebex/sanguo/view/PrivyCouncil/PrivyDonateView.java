package com.pelmebex.sanguo.view.PrivyCouncil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.message.ProtocolDefine;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.model.provyCouncil.ProvyCouncilModel;
import com.pelmebex.sanguo.view.GameViewBase;
import com.pelmebex.sanguo.view.common.ToastMgr;

/**
 * 枢密院捐献处（privycouncil_donate_view 的根）：显示今日剩余捐献次数和金币，“捐献”发送 8803。
 */
public class PrivyDonateView extends GameViewBase<IPrivyDonateView> implements IPrivyDonateView {

	private TextView remain;
	private TextView gold;

	public PrivyDonateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children must be found before setAllResource, which writes to gold.
		remain = (TextView) findViewById(R.id.privy_donate_remain);
		gold = (TextView) findViewById(R.id.privy_donate_gold);
		findViewById(R.id.privy_donate_bt).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends no arguments; the reply is 18803.
				GameMain.getInstance().sendMsgToServer(ProtocolDefine.makeProtocolMsg(8803), 18803);
			}
		});
		// Shows gold as of inflation; later changes show only when called again.
		setAllResource();
		// Set here, before the view is attached, so the controller gets the first-attach hook.
		setController(new PrivyDonateController(this));
	}

	@Override
	public void updateData(ProvyCouncilModel provyCouncilModel) {
		remain.setText("今日剩余捐献次数：" + provyCouncilModel.getRemainDonateTims());
	}

	@Override
	public void setAllResource() {
		// Reads the current gold from GameModel at call time.
		gold.setText("金币：" + GameModel.getInstance().getModelDataRoot().getPlayerInfoData().getGold());
	}

	@Override
	public void ShowToase() {
		ToastMgr.getInstance().showToast("今日捐献次数已用完");
	}
}
