/*
 * Drives the donation screen's view from server replies. Each time the view attaches, it binds the
 * inner processor's annotated handlers and requests council info, and each handler reads a
 * JSONArray reply whose element 0 is a status before pushing results to the view. A successful
 * donation reply sends a resource refresh request, and the reply to that lands in the 18001
 * handler here. Detach calls unbindAll, so the handlers are bound only while the view is attached.
 */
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
import com.pelmebex.sanguo.view.common.ToastMgr;

import org.json.JSONArray;

public class PrivyDonateController extends GameViewControllerBase<IPrivyDonateView> {

	
	public PrivyDonateController(IPrivyDonateView viewInterface) {
		super(viewInterface);

	}

	private BindProcessor _bindProcessor = new BindProcessor();
	/**
	 * Declared after _bindProcessor because field initializers run in textual order; swapping the
	 * two would pass null to the BindManager.
	 */
	private BindManager _bindManager = new BindManager(_bindProcessor);

	@Override
	public void onViewFirstAttachedToWindow() {
		super.onViewFirstAttachedToWindow();
	}

	@Override
	public void onViewAttachedToWindow() {
		super.onViewAttachedToWindow();
		// Binding happens on every attach, not only the first, because detach removes all
		// bindings.
		_bindManager.bindIBindableToData(_bindProcessor);
		_bindManager.bindIBindableToMessage(_bindProcessor);
		//申请军师信息
		GameMain.getInstance().sendMsgToServer(ProtocolDefine.makeProtocolMsg(8801),
				18801);
	}

	@Override
	public void onViewDetachedFromWindow() {
		super.onViewDetachedFromWindow();
		_bindManager.unbindAll();
	}

	private class BindProcessor implements IBindable {
		@Override
		public boolean isBindValid() {
			// Always true, so validity never depends on controller state.
			return true;
		}
		public BindProcessor() {
		}
		
		/**
		 * 更新军师招贤馆信息返回
		 * @param msg
		 */
		@BindToMessage(18801)
		public void receiver_privy_council_update_player_info_resp(Message msg)
		{
			JSONArray ja = (JSONArray)msg.obj;
			// The default of -1 makes an empty or non-numeric first element count as failure, and
			// nothing is shown.
			int result=ja.optInt(0, -1);
			if(result==0){
				String json = ja.optJSONObject(1).toString();
				// Element 1 is turned back into a string so the shared Gson instance can map it
				// onto ProvyCouncilModel.
				ProvyCouncilModel data= AssetsFileLoader.getInstance().getGson().fromJson(json, ProvyCouncilModel.class);
				getViewInterface().updateData(data);
			}
		}
		
		/**
		 * 更新所有资源返回
		 */
		@BindToMessage(18001)
		public void receiver_all_resource_info_resp(Message msg)
		{
			JSONArray ja=(JSONArray)msg.obj;
			// No default is given here, so a missing status reads as 0 and counts as success.
			int result=ja.optInt(0);
			if(result==0){
			getViewInterface().setAllResource();
			}
		}
		
		
		
		/**
		 * 捐献返回
		 */
		@BindToMessage(18803)
		public void receiver_privy_council_donate_resp(Message msg)
		{
			String t;
			int tt;
			JSONArray ja=(JSONArray)msg.obj;
			int result=ja.optInt(0);
			if(result==0){				
				// Takes the first positive count among elements 1 and 2, else element 3 unchecked;
				// for example [0,0,5,0] gives tt=5 with the second label.
				if(ja.optInt(1)>0){
					t="兵牌";
					tt=ja.optInt(1);
				}
				else if(ja.optInt(2)>0){
					t="帅印";
					tt=ja.optInt(2);
				}
				else{
					t="玉玺";
					tt=ja.optInt(3);
				}
			// The reply to this refresh goes to the 18001 handler above, which tells the view to
			// redraw resources.
			GameMain.getInstance().sendMsgToServer(ProtocolDefine.makeProtocolMsg(8001),
					18001);//刷新
			ToastMgr.getInstance().showToast(String.format( "获得了</font><font color='#e0a338'> %1$s</font>%2$s",tt,t));
			}
			// Only status 1 gives feedback, through the view's own toast; other codes are ignored.
			if(result==1){
			 getViewInterface().ShowToase();
			}
		}		
	}
	
}
