/*
 * Controller for an illustrated-handbook view that handles three server responses through an inner
 * bindable processor. On every attach it binds the processor to data and messages through
 * BindManager, and on every detach it unbinds all of them. Each handler reads an error code at
 * index 0 of the message's JSONArray and then updates the view, opens a dialog or shows a toast.
 */
package com.pelmebex.sanguo.view.harem.beautyShow;

import android.os.Message;
import android.view.View;

import com.pelmebex.lib.bind.BindToMessage;
import com.pelmebex.lib.bind.IBindable;
import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.common.BindManager;
import com.pelmebex.sanguo.message.ProtocolDefine;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.model.playerInfo.PlayerInfoData;
import com.pelmebex.sanguo.view.GameViewControllerBase;
import com.pelmebex.sanguo.view.common.MsgDialog;
import com.pelmebex.sanguo.view.common.ToastMgr;

import org.json.JSONArray;
import org.json.JSONObject;

public class IllustratedHandBookViewController extends GameViewControllerBase<IIllustratedHandBookView>{
	public IllustratedHandBookViewController(IIllustratedHandBookView view) {
		super(view);
	}

	private BindProcessor _bindProcessor = new BindProcessor();
	/**
	 * Declared after _bindProcessor because field initializers run in textual order; swapping the
	 * two lines would pass null to BindManager.
	 */
	private BindManager _bindManager = new BindManager(_bindProcessor);

    @Override
    public void onViewFirstAttachedToWindow() {
        super.onViewFirstAttachedToWindow();

    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();

        // Binding is redone on each attach, not only the first, so that it pairs with unbindAll on
        // each detach.
        _bindManager.bindIBindableToData(_bindProcessor);
        _bindManager.bindIBindableToMessage(_bindProcessor);
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();

        _bindManager.unbindAll();
    }

    //used for bind message to method
    private class BindProcessor implements IBindable
    {
        /**
         * Returns true unconditionally, so validity never depends on controller state.
         */
        @Override
        public boolean isBindValid()
        {
            return true;
        }

		/**
		 * Exchange response. Code 0 carries the result object at index 1, and its id feeds both
		 * the success dialog and showCombineGirl. Codes 1 and 2 show toasts for too few fragments
		 * and a full harem, and any other code is ignored.
		 */
		@BindToMessage(value = 14608)
		public void receive_harem_cards_exchange_resp(Message msg){
			// optInt(0) returns 0 when index 0 is missing or not numeric, so such a message takes
			// the success branch.
			JSONArray array = (JSONArray) msg.obj;
			int errCode = array.optInt(0);
			if(errCode == 0) {
				JSONObject json = array.optJSONObject(1);
				getViewInterface().showCombineSuccessDialog(
						json.optInt("id"));
				getViewInterface().freshAllViews();
				getViewInterface().showCombineGirl(json.optInt("id"));
			}else if(errCode == 1){
				//碎片不足
				ToastMgr.getInstance().showToast("仕女图碎片不足，无法合成");
			}else if(errCode == 2){
				//后宫秀女已满
				ToastMgr.getInstance().showToast("后宫秀女已满，暂时无法合成，请主公先到后宫收编或遣散不需要的秀女");
			}
		}

		/**
		 * Head-reset response. On 0 a dialog offers to view the player's info, on -1 a failure
		 * toast appears, and other codes do nothing.
		 */
		@BindToMessage(value = 10205)
		public void receive_reset_role_head_resp(Message msg){
			JSONArray array = (JSONArray) msg.obj;
			int errCode = array.optInt(0);
			if(errCode == 0){
				PlayerInfoData playerData = GameModel.getInstance().getModelDataRoot().getPlayerInfoData();
				// Made final so that the click listener can capture the id read when the response
				// arrives.
				final int playerId = playerData.getPlayerId();
				// The shared dialog instance is reconfigured on each response, so both listeners
				// close that same instance.
				final MsgDialog msgDialog = MsgDialog.getInstance();
				msgDialog.setMessage("设置成功！您的个人信息头像和群英会头像已改变");
				msgDialog.setConfirm("查看")
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								msgDialog.close();
								// Closes the dialog first, then sends protocol 406 with the player
								// id, passing 10403 as the second argument.
								GameMain.getInstance().sendMsgToServer(
										ProtocolDefine.makeProtocolMsg(406, new Object[]{playerId}),
										10403);
							}
						});
				msgDialog.setCancel("返回")
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								msgDialog.close();
							}
						});
				msgDialog.show();
			} else if(errCode == -1){
				ToastMgr.getInstance().showToast("更换失败");
			}
		}

		/**
		 * Recall response. Code 0 shows recall success and 1 shows a not-enough-gold toast. Unlike
		 * the other handlers, any other code shows an illegal-operation toast.
		 */
		@BindToMessage(value = 14617)
		public void receive_harem_cards_recall_resp(Message msg){
			JSONArray array = (JSONArray) msg.obj;
			int errCode = array.optInt(0);
			if(errCode == 0){
				getViewInterface().showRecallSuccess();
			}else if(errCode == 1){
				//金币不足!!
				ToastMgr.getInstance().showToast("金币不足!");
			}else{
				ToastMgr.getInstance().showToast("非法操作");
			}
		}
    }
}
