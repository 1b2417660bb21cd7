/*
 * Keeps the shared static TotalEventData up to date from bound messages. Its noticeList maps an
 * activity ID to an EventNotice, and its list holds the IDs in display order. Only IDs in
 * activityEvent are stored. The show, update, flash, cancel, close and recharge handlers each
 * rebuild, edit, flag or remove entries. Most changes end in sendMessageToPalyerInfoView, which
 * posts -222 saying whether any entry is flagged and then posts -223. Opening the view first drops
 * entries whose time window excludes the current server time, and only the first time it also
 * clears the flag on activity 19.
 */
package com.pelmebex.sanguo.view.playerInfo.TwoLevViewCon;

import android.os.Message;

import com.pelmebex.lib.bind.BindToMessage;
import com.pelmebex.lib.bind.IBindable;
import com.pelmebex.lib.utils.Log;
import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.message.MessageFactory;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.view.SpanNetDonate.SpanNetHelp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;

public class TotalActivitViewCreator implements IBindable {
	/**
	 * Only these IDs are stored. The handlers loop over this array on the outside, so IDs are
	 * appended to list in this order, not JSON order: if a message holds 9 before 8, 8 is still
	 * added first.
	 */
	private int [] activityEvent ={8,16,11,17,20,9,19,14,12,15,23,28};
	/**
	 * Starts true and is cleared on the first show, so the flag on activity 19 is cleared only
	 * once for each instance.
	 */
	private boolean isFirstIntoChangerRank = true;
	@Override
	public boolean isBindValid() {
		return true;
	}

	@BindToMessage(-220)
	public void RECEIVE_PLAYER_INFO_TOTAL_ACTIVITY_SHOW(Message msg) {
		// The inflated root is cast, so the player_total_activity layout must have a
		// TotalActivityView as its root.
		TotalActivityView View = (TotalActivityView)GameMain.getInstance()
				.getActivity().getLayoutInflater().inflate(R.layout.player_total_activity, null);
		GameMain.getInstance().getGameStage().setTeamWindow(View,true);
		View.setXY(msg.arg1 , msg.arg2);
		// Pruning runs before -223 is sent, so receivers see no expired entries.
		updateNoticeEventState();
		if(isFirstIntoChangerRank){
			setIsFishValue(19, false);
			isFirstIntoChangerRank = false;
		}
		GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-223));
	}
	
	
	@BindToMessage(-208)
	public void RECEIVE_PLAYER_NOTICE_IMAGE_SHOW(Message msg) {
		if(Log.enable){Log.e("TotalActivityViewController", "RECEIVE_PLAYER_NOTICE_IMAGE_SHOW");}
			// Both collections are emptied together, so the loops below build them from this
			// message.
			if(!TotalEventData.noticeList.isEmpty()){
				TotalEventData.noticeList.clear();
				TotalEventData.list.clear();				
			}	
			JSONArray jashow =( JSONArray) msg.obj;
			// The JSON array is scanned once for each configured ID, and only rows whose ID equals
			// activityEvent[j] are stored on that pass.
			for (int j =0;j<activityEvent.length;j++){
				for (int i = 0; i < jashow.length(); i++){
					JSONArray jsonArray = jashow.optJSONArray(i);						
					int index = jsonArray.optInt(0); //活动ID
					int startStamp =jsonArray.optInt(1);	//活动准备时间戳
					int stopStamp = jsonArray.optInt(2);//活动结束时间戳
					String name = jsonArray.optString(3);	//活动描述
					// These checks run on every pass of the outer loop, whatever j is. The last
					// row with ID 23 or 28 sets the value. Row 28 reads slots 1 to 3 as longs.
					if(index==23){
						TotalEventData.type = jsonArray.optInt(4);
					}
					if(index==28){
						SpanNetHelp.actionStart = jsonArray.optLong(1);
						SpanNetHelp.actionEnd = jsonArray.optLong(2);
						SpanNetHelp.actionDonateEnd = jsonArray.optLong(3);
					}
					
					if(activityEvent[j]==index){
						if(TotalEventData.noticeList.containsKey(index)){
							EventNotice noticehelp = TotalEventData.noticeList.get(index);
							noticehelp.startStamp = startStamp;
							noticehelp.stopStamp = stopStamp;
							noticehelp.setName(name);
							// Params become every element of the row as a string, including the ID
							// and both stamps in slots 0 to 2.
							noticehelp.parmas.clear();
							for (int k = 0; k < jsonArray.length(); k++) {
								noticehelp.addNoticParmas(jsonArray.optString(k));
							}
						}else{
							EventNotice noticehelp = new EventNotice(index,startStamp,stopStamp,name);
							for (int k = 0; k < jsonArray.length(); k++) {
								noticehelp.addNoticParmas(jsonArray.optString(k));
							}
							TotalEventData.noticeList.put(index, noticehelp);
							TotalEventData.list.add(index);
						}
					}
				}
			}
	}
	
	
	
	@BindToMessage(-221)
		public void RECEIVE_PLAYER_INFO_EVENT_UPDATE(Message msg) {
			if(Log.enable){Log.e("TotalActivityViewController", "RECEIVE_PLAYER_INFO_EVENT_UPDATE");}
			JSONArray jashow =( JSONArray) msg.obj;
			for (int j =0;j<activityEvent.length;j++){
				for (int i = 0; i < jashow.length(); i++){
					JSONArray jsonArray = jashow.optJSONArray(i);
					int index = jsonArray.optInt(0); //活动ID
					int startStamp = jsonArray.optInt(1);	//活动开始时间
					int stopStamp = jsonArray.optInt(2);	//活动结束时间
					if(activityEvent[j]==index){
						if(TotalEventData.noticeList.containsKey(index)){	
							EventNotice noticehelp = (EventNotice) TotalEventData.noticeList.get(index);
							noticehelp.startStamp = startStamp;
							noticehelp.stopStamp = stopStamp;
							noticehelp.parmas.clear();
							// An empty or negative window means the activity has ended. For
							// example, start 100 and stop 100 removes the first matching ID from
							// list and the entry from noticeList.
							if(stopStamp<=startStamp){
								for(int k=0;k<TotalEventData.list.size();k++){
									if(TotalEventData.list.get(k)==index){
										TotalEventData.list.remove(k);
										break;
									}
								}
								TotalEventData.noticeList.remove(index);
							}else{
								noticehelp.parmas.clear();
								for (int k = 0; k < jsonArray.length(); k++) {
									noticehelp.addNoticParmas(jsonArray.optString(k));
								}		
							}
						}else{
							// A new entry is made only when its window is positive. No name is
							// passed here, unlike in the show handler.
							if(stopStamp>startStamp){
								EventNotice noticehelp = new EventNotice(index,startStamp,stopStamp);
								for (int k = 0; k < jsonArray.length(); k++) {
									noticehelp.addNoticParmas(jsonArray.optString(k));
								}
								TotalEventData.noticeList.put(index, noticehelp);
								TotalEventData.list.add(index);
							}	
						}
						// Sent once for each matching row, including rows that were removed or
						// skipped.
						GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-224));
					}
				}
			}
	 }

	
	@BindToMessage(-209)
	public void RECEIVE_PLAYER_NOTICE_IMAGE_FLASH(Message msg) {
		if(Log.enable){Log.e("TotalActivityViewController", "RECEIVE_PLAYER_NOTICE_IMAGE_FLASH");}
		JSONArray jafish =( JSONArray) msg.obj;
		for (int i = 0; i < jafish.length(); i++){
			// Here each item is a bare activity ID, not a row array.
			int index = jafish.optInt(i);
			//有些活动没有图片标题显示，所以不对它接收的该消息做处理，直接跳过。
			if(!isAppointEvent(index)){
				continue;
			}
			
			//如果显示的list中有该变量则对其做修改，否则不做处理
			if(TotalEventData.noticeList.containsKey(index)){				
				EventNotice noticehelp = TotalEventData.noticeList.get(index);
				noticehelp.setFish(true);
			}
			
		}
		// Sent once after the loop, even when no entry changed.
		sendMessageToPalyerInfoView();
		  
	 }
	
	
	@BindToMessage(-212)
	public void RECEIVE_PLAYER_CANCEL_IMAGE_FLASH(Message msg) {
		if(Log.enable){Log.e("TotalActivitViewCreator", "RECEIVE_PLAYER_CANCEL_IMAGE_FLASH");}
		if(!isAppointEvent(msg.arg1)){
			return;
		}
		setIsFishValue(msg.arg1,false);
 }
	@BindToMessage(-6101)
	public void receive_RECHARGE_INTEGRAL_FLASHM(Message msg) {
		// Missing keys read as false, so a bundle without "visible" closes activity 16 and one
		// without "flash" clears its flag.
		boolean visible = msg.getData().getBoolean("visible",false);
		boolean flash = msg.getData().getBoolean("flash",false);
		if(!visible){
			closeImage(16);
		}
		if(!flash){
			setIsFishValue(16,false);
		}
	}
	//关闭某一个活动图标
	@BindToMessage(-211)
	public void RECEIVE_PLAYER_NOTICE_IMAGE_CLOSE(Message msg) {
		if(Log.enable){Log.e("TotalActivitViewCreator", "RECEIVE_PLAYER_NOTICE_IMAGE_CLOSE");}
		if(!isAppointEvent(msg.arg1)){
			return;
		}
		closeImage(msg.arg1);
	}
	
	/**
	 * 进入玩家界面前更新状态
	 */
	private void updateNoticeEventState(){
		if(!TotalEventData.noticeList.isEmpty()){
			// a copy: closeImage removes expired activities from noticeList while this walks them
			Iterator<Map.Entry<Integer, EventNotice>> iter = new HashMap<Integer, EventNotice>(TotalEventData.noticeList).entrySet().iterator(); 
			while (iter.hasNext()) { 
				Map.Entry<Integer, EventNotice> entry = iter.next(); 
				EventNotice val = (EventNotice) entry.getValue();
				// The window includes both ends. With start 100 and stop 200, a server time of 200
				// keeps the entry and 201 closes it. The empty branch keeps entries that are
				// inside the window.
				if(GameModel.getInstance().getModelDataRoot().getGameInfoModelData().getCurrentServerTime()>=val.startStamp 
						&& GameModel.getInstance().getModelDataRoot().getGameInfoModelData().getCurrentServerTime() <= val.stopStamp){
				}else{
				   closeImage(val.index);
				}
			 } 
		}
	}
	
	
	/**
	 * Does nothing for unconfigured IDs or IDs not present. Otherwise it removes the ID from both
	 * collections and notifies.
	 */
	private void closeImage(int index){
		if(isAppointEvent(index)){
			if(TotalEventData.noticeList.containsKey(index)){
				TotalEventData.noticeList.remove(index); //移除这个索引的活动	
				TotalEventData.list.remove(TotalEventData.list.indexOf(index));
				sendMessageToPalyerInfoView();
			}
		}
	}
	
	private void setIsFishValue(int index,boolean isFish){
		if(isAppointEvent(index)){
			if(TotalEventData.noticeList.containsKey(index)){
				EventNotice noticehelp = TotalEventData.noticeList.get(index);
				noticehelp.setFish(isFish);
				sendMessageToPalyerInfoView();
			}
		}
	}
	
	/**
	 * Returns true when no entry is flagged, which includes an empty map.
	 */
	private boolean isOverFish(){
		boolean isMothed = true;
		Iterator<Map.Entry<Integer, EventNotice>> iter = TotalEventData.noticeList.entrySet().iterator(); 
		while (iter.hasNext()) { 
			Map.Entry<Integer, EventNotice> entry = iter.next(); 
			EventNotice val = (EventNotice) entry.getValue();
			if(val.isFish){
				isMothed = false;
				break;
			}
		 } 
		return isMothed;
	}
	
	/**
	 * 判断是否是指定事件对象装
	 * @param eventIndex
	 * @return
	 */
	private boolean isAppointEvent(int eventIndex){
		boolean isActivity = false;
		for(int i=0;i<activityEvent.length;i++){
			if(eventIndex==activityEvent[i]){
				isActivity = true;
				break;
			}
		}
		return isActivity;
	}
	
	/**
	 * The -222 message carries true when at least one entry is flagged. The -223 message is always
	 * sent afterwards.
	 */
	private void sendMessageToPalyerInfoView(){
		if( isOverFish()){
			GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-222, false));
		}else{
			GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-222, true));
		}
		GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-223));
	}
	
}
