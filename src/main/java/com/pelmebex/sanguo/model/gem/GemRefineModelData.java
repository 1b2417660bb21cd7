package com.pelmebex.sanguo.model.gem;

/**
 * 宝石炼魂：六个部位，低级炼魂已用次数 st（每日 30），高级炼魂已用次数 gt（每日 60）。
 */
public class GemRefineModelData {

	private int st;
	private int gt;
	/**
	 * Starts empty, so a reply without sc gives zero parts, not null.
	 */
	private GemRefineItem[] sc = new GemRefineItem[0];

	public int getSt() {
		return st;
	}

	public int getGt() {
		return gt;
	}

	public GemRefineItem[] getSc() {
		return sc;
	}
}
