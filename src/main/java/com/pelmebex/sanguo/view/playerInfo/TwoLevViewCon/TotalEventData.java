package com.pelmebex.sanguo.view.playerInfo.TwoLevViewCon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 玩家信息界面的活动图标：服务器推送的活动（活动 id -> 活动），list 为图标的顺序；type 为活动 23 的类型。
 */
public class TotalEventData {

	public static Map<Integer, EventNotice> noticeList = new HashMap<Integer, EventNotice>();
	/**
	 * Ids here without an entry in noticeList get no icon.
	 */
	public static List<Integer> list = new ArrayList<Integer>();
	public static int type;
}
