package com.pelmebex.sanguo.view.playerInfo.TwoLevViewCon;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个活动：id、开始和结束的服务器时间（秒）、名字、是否闪烁提醒、推送的原始参数。
 */
public class EventNotice {

	public int index;
	public int startStamp;
	public int stopStamp;
	public boolean isFish;
	public List<String> parmas = new ArrayList<String>();
	/**
	 * Null when built without a name; the activity icon then shows no text.
	 */
	private String _name;

	public EventNotice(int index, int startStamp, int stopStamp, String name) {
		this(index, startStamp, stopStamp);
		_name = name;
	}

	public EventNotice(int index, int startStamp, int stopStamp) {
		this.index = index;
		this.startStamp = startStamp;
		this.stopStamp = stopStamp;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	public void addNoticParmas(String parma) {
		// Kept in arrival order; duplicates are allowed.
		parmas.add(parma);
	}

	/** 闪烁提醒（有可领取的奖励等）。 */
	public void setFish(boolean isFish) {
		// TotalActivityView makes the icon blink when this is true at rebuild.
		this.isFish = isFish;
	}
}
