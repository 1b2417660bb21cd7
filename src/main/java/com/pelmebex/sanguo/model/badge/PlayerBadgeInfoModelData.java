package com.pelmebex.sanguo.model.badge;

import java.util.ArrayList;
import java.util.List;

/**
 * 玩家的徽章。
 */
public class PlayerBadgeInfoModelData {

	private List<Badge> badgeList = new ArrayList<Badge>();

	/**
	 * Returns the live list, so edits change the model; it starts empty.
	 */
	public List<Badge> getBadgeList() {
		return badgeList;
	}
}
