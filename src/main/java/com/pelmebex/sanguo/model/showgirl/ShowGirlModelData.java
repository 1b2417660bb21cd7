package com.pelmebex.sanguo.model.showgirl;

import java.util.ArrayList;
import java.util.List;

/**
 * 秀女：拥有的秀女、图鉴（rawId*1000+序号）、今日低级召回次数、碎片数。
 */
public class ShowGirlModelData {

	private List<ShowGirl> showGirlList = new ArrayList<ShowGirl>();
	/**
	 * Each value splits as value / 1000 and value % 1000, e.g. 12003 is rawId 12, index 3, so
	 * index stays below 1000.
	 */
	private int[] illustrations = new int[0];
	/**
	 * A byte, so the count holds at most 127.
	 */
	private byte lowRecallTime;
	private int chip;

	public List<ShowGirl> getShowGirlList() {
		return showGirlList;
	}

	public int[] getIllustrations() {
		return illustrations;
	}

	public byte getLowRecallTime() {
		return lowRecallTime;
	}

	public int getChip() {
		return chip;
	}
}
