package com.pelmebex.sanguo.view.playerInfo.consumptionactivity;

import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.rawdata.BadgeRawDataMgr;
import com.pelmebex.sanguo.rawdata.EquipmentRawDataMgr;
import com.pelmebex.sanguo.rawdata.GeneralRawDataMgr;
import com.pelmebex.sanguo.rawdata.ShowGirlRawDataMgr;
import com.pelmebex.sanguo.view.union.UnionSet;

/**
 * One reward row of a consumption activity. arl holds the rewards, and each item is [type, value,
 * ...]. Type 10 uses item[2] as a level.
 */
public class GridObject {
	private int index;				//活动条目索引
	private int pid; 				//活动id
	private int st; 				//活动所处状态
	private int pri;				//优先级
	private String gn; 				//活动名
	private int an; 				//条件数量
	/**
	 * Boxed so it matches getHaveHunShi. It starts false, so unboxing it is fine unless it is set
	 * to null from outside.
	 */
	private Boolean haveHunShi = false;				//判断有没有魂石或者是战魂
	private boolean isHaveLifeSoul = false;		//有没有命魂
	private boolean isHaveHonor = false;		//有没有荣誉获得
	private boolean isHaveRecord = false;		//有没有战绩获得
	private int showGirl = 0;			//奖励中的秀女
	/**
	 * -99 means no general has been recorded. It is set only as a side effect of gifttoString.
	 */
	private int generalId = -99; //奖励中的武将
	
	
	public int getShowGirl() {
		return showGirl;
	}

	private int [][] arl;			//奖励内容，每项为 [类型, 数值, ...]
	
	public void setAn(int an){
		this.an = an;
	}
	
	public Boolean getHaveHunShi(){
		return haveHunShi;
	}
	
	public boolean isHaveLifeSoul() {
		return isHaveLifeSoul;
	}

	public boolean isHaveHonor() {
		return isHaveHonor;
	}
	
	public boolean isHaveRecord() {
		return isHaveRecord;
	}

	public int getGeneralId() {
		return generalId;
	}

	/**
	 * 奖励列表转换成字符串
	 */
	public String gifttoString(Boolean isGetReward){                       //返回字符串形式的奖品名
		String giftresult = "";
		for(int i = 0; i < arl.length; i++){
			switch(arl[i][0]){
			case 1:
				// When isGetReward is true, a general the player can already recruit is left out
				// of the text, and generalId is left unchanged for it.
				if(!isGetReward || !GameModel.getInstance().getModelDataRoot().getGeneralModelData().getCanRecruitGeneralRawIdList().contains(arl[i][1])){
					giftresult += "武将: " + GeneralRawDataMgr.getInstance().getData(arl[i][1]).getName() + "、 ";
					generalId = arl[i][1];
				}
				break;
			case 2:
				giftresult += "装备: " + EquipmentRawDataMgr.getInstance().getData(arl[i][1]).getName() + "、 ";
				break;
			case 3:
				giftresult += arl[i][1] + "银币、 ";
				break;
			case 4:
				giftresult += arl[i][1] + "金币、 ";
				break;
			case 5:
				giftresult += arl[i][1] + "军功、 ";
				break;
			case 6:
				giftresult += arl[i][1] + "军令、 ";
				break;
			case 7:
				giftresult += arl[i][1] + "威望、 ";
				break;
			case 8:
				giftresult += arl[i][1] + "魂石、 ";
				haveHunShi = true;
				break;
			case 9:
				giftresult += arl[i][1] + "级战魂、 ";
				haveHunShi = true;
				break;
			case 10:
				giftresult += ShowGirlRawDataMgr.getInstance().getData(arl[i][1]).getQuanlity() +
				"星" + arl[i][2] + "级秀女" + ShowGirlRawDataMgr.getInstance().getData(arl[i][1]).getName() + "、 ";
				showGirl = arl[i][1];
				break;
			case 11:
				giftresult += arl[i][1] + "仕女图碎片、 ";
				break;
			case 12:
				giftresult += String.format("%s荣誉",arl[i][1]) + "、 ";
				isHaveHonor = true;
				break;
			case 13:
				giftresult += String.format("%s战绩",arl[i][1]) + "、 ";
				isHaveRecord = true;
				break;
			case 14:
				giftresult += arl[i][1] + "蓝命魂、 ";
				this.isHaveLifeSoul = true;
				break;
			case 15:
				giftresult += arl[i][1] + "紫命魂、 ";
				this.isHaveLifeSoul = true;
				break;
			case 16:
				giftresult += arl[i][1] + "兽羽、 ";
				break;
			case 17:
				giftresult += arl[i][1] + "珠贝、 ";
				break;
			case 18:
				giftresult += arl[i][1] + "森木、 ";
				break;
			case 19:
				giftresult += arl[i][1] + "美玉、 ";
				break;
			case 20:
				giftresult += arl[i][1] + "赤铜、 ";
				break;
			case 21:
				giftresult += arl[i][1] + "神武点、 ";
				break;
			case 22:
				giftresult += BadgeRawDataMgr.getInstance().getData(arl[i][1]).getName() + "徽章、 ";
				break;
			case 23:
				giftresult += arl[i][1] + "徽章碎片、 ";
				break;
			case 25:
				giftresult += arl[i][1] + "高级仕女图碎片、 ";
				break;
			case 26:
				giftresult += arl[i][1] + "军团功勋、 ";
				break;
			case 27:
				giftresult += arl[i][1] + "天下币、 ";
				break;
			case 28:
				giftresult += arl[i][1] + "炼阵石、 ";
				break;
			case 29:
				giftresult += arl[i][1] + "金券、 ";
				break;
			case 30:
				giftresult += arl[i][1] + "青梅酒、 ";
				break;
			case 31:
				giftresult += arl[i][1] + "杜康酒、 ";
				break;
			case 32:
				giftresult += arl[i][1] + "九醝春、 ";
				break;
			case 33:
				giftresult += arl[i][1] + "兵牌、 ";
				break;
			case 34:
				giftresult += arl[i][1] + "帅印、 ";
				break;
			case 35:
				giftresult += arl[i][1] + "玉玺、 ";
				break;
			case 36:
				giftresult += arl[i][1] + "岱币、 ";
				break;
			}
		}
		if(giftresult.length() == 0){
			return giftresult;
		}
		if(UnionSet.isKoreaVersion){
			// Each item ends with "、 ". The normal build trims two characters and the Korea build
			// trims one. If nothing was added, the empty string is returned above.
			return giftresult.substring(0, giftresult.length() - 1);
		}else{
			return giftresult.substring(0, giftresult.length() - 2);
		}
		
	}
	
	/**
	 * 暴击奖励列表转换成字符串
	 */
	public String criticalgifttoString(){                       //返回字符串形式的奖品名
		String giftresult = "";
		for(int i = 0; i < arl.length; i++){
			switch(arl[i][0]){
			case 1:
				giftresult += "武将: " + GeneralRawDataMgr.getInstance().getData(arl[i][1]).getName() + "、 ";
				break;
			case 2:
				giftresult += "装备: " + EquipmentRawDataMgr.getInstance().getData(arl[i][1]).getName() + "、 ";
				break;
			case 3:
				giftresult += arl[i][1]*5 + "银币、 ";
				break;
			case 4:
				giftresult += arl[i][1]*5 + "金币、 ";
				break;
			case 5:
				giftresult += arl[i][1]*5 + "军功、 ";
				break;
			case 6:
				giftresult += arl[i][1]*5 + "军令、 ";
				break;
			case 7:
				giftresult += arl[i][1]*5 + "威望、 ";
				break;
			case 8:
				giftresult += arl[i][1]*5 + "魂石、 ";
				break;
			case 9:
				giftresult += arl[i][1]*5 + "级战魂、 ";
				break;
			case 10:
				giftresult += ShowGirlRawDataMgr.getInstance().getData(arl[i][1]).getQuanlity() +
				"星" + arl[i][2] + "级秀女" + ShowGirlRawDataMgr.getInstance().getData(arl[i][1]).getName() + "、 ";
				showGirl = arl[i][1];
				break;
			case 11:
				giftresult += arl[i][1] + "仕女图碎片、 ";
				break;
			case 12:
				giftresult += arl[i][1]*5 + "荣誉、 ";
				break;
			case 13:
				giftresult += arl[i][1]*5 + "战绩、 ";
				break;
			case 14:
				giftresult += arl[i][1]*5 + "蓝命魂、 ";
				break;
			case 15:
				giftresult += arl[i][1]*5 + "紫命魂、 ";
				break;
			case 16:
				giftresult += arl[i][1]*5 + "兽羽、 ";
				break;
			case 17:
				giftresult += arl[i][1]*5 + "珠贝、 ";
				break;
			case 18:
				giftresult += arl[i][1]*5 + "森木、 ";
				break;
			case 19:
				giftresult += arl[i][1]*5 + "美玉、 ";
				break;
			case 20:
				giftresult += arl[i][1]*5 + "赤铜、 ";
				break;
			case 21:
				giftresult += arl[i][1]*5 + "神武点、 ";
				break;
			case 22:
				giftresult += "徽章" + BadgeRawDataMgr.getInstance().getData(arl[i][1]).getName() + "、 ";
				break;
			case 23:
				giftresult += arl[i][1]*5 + "徽章碎片、 ";
				break;
			case 25:
				giftresult += arl[i][1]*5 + "高级仕女图碎片、 ";
				break;
			case 26:
				giftresult += arl[i][1]*5 + "军团功勋、 ";
				break;
			case 27:
				giftresult += arl[i][1]*5 + "天下币、 ";
				break;
			case 28:
				giftresult += arl[i][1]*5 + "炼阵石、 ";
				break;
			case 29:
				giftresult += arl[i][1]*5 + "金券、 ";
				break;
			case 30:
				giftresult += arl[i][1]*5 + "青梅酒、 ";
				break;
			case 31:
				giftresult += arl[i][1]*5 + "杜康酒、 ";
				break;
			case 32:
				giftresult += arl[i][1]*5 + "九醝春、 ";
				break;
			case 33:
				giftresult += arl[i][1]*5 + "兵牌、 ";
				break;
			case 34:
				giftresult += arl[i][1]*5 + "帅印、 ";
				break;
			case 35:
				giftresult += arl[i][1]*5 + "玉玺、 ";
				break;
			case 36:
				giftresult += arl[i][1]*5 + "岱币、 ";
				break;
			}
		}
		// Trims the trailing separator the same way as gifttoString; nothing added gives "".
		if(giftresult.length() == 0){
			return giftresult;
		}
		if(UnionSet.isKoreaVersion){
			return giftresult.substring(0, giftresult.length() - 1);
		}else{
			return giftresult.substring(0, giftresult.length() - 2);
		}
	}
	
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	
	public int getSt() {
		return st;
	}
	public void setSt(int st) {
		this.st = st;
	}
	public int getPid() {
		return pid;
	}
	public int getPri() {
		return pri;
	}
	public String getGn() {
		return gn;
	}
	public int getAn() {
		return an;
	}
	public int[][] getArl() {
		return arl;
	}
	public void setPri(int pri) {
		this.pri = pri;
	}
	public void setGn(String gn) {
		this.gn = gn;
	}
	public void setArl(int[][] arl) {
		this.arl = arl;
	}

}
