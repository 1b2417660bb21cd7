package com.pelmebex.sanguo.view.badge;

import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.model.badge.Badge;
import com.pelmebex.sanguo.rawdata.BadgeRawDataMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 从玩家的徽章数据中查找徽章，并计算徽章属性。
 */
public class BadgeUtil {

	/** 每颗星的基础属性值，每升一级再加 LEVEL_GAIN。 */
	private static final int STAR_VALUE = 100;
	/**
	 * Level 1 adds nothing, since the bonus is (level - 1) * LEVEL_GAIN.
	 */
	private static final int LEVEL_GAIN = 10;

	private static List<Badge> badges() {
		return GameModel.getInstance().getModelDataRoot().getPlayerBadgeInfoModelData().getBadgeList();
	}

	/** 按唯一 id 查找徽章，没有时返回 null。 */
	public static Badge findBadgeById(int ensureId) {
		for (Badge badge : badges()) {
			if (badge.getEnsureId() == ensureId) {
				return badge;
			}
		}
		return null;
	}

	/**
	 * 武将各佩戴位置上的徽章 id（空位为 -1）；武将没有佩戴徽章时返回 null。
	 */
	public static int[] findWearBadgeArrayByGenId(int genId) {
		int[] wear = null;
		for (Badge badge : badges()) {
			// Out-of-range positions are skipped; if two badges share a position, the later badge
			// wins.
			if (badge.getWearingHeroId() == genId && badge.getWearingPosition() >= 0
					&& badge.getWearingPosition() < BadgeConstantDefine.BADGE_ATTR_NAME.length) {
				if (wear == null) {
					wear = new int[BadgeConstantDefine.BADGE_ATTR_NAME.length];
					Arrays.fill(wear, -1);
				}
				wear[badge.getWearingPosition()] = badge.getEnsureId();
			}
		}
		return wear;
	}

	/** 没有武将佩戴的徽章。 */
	public static ArrayList<Badge> getWearableBadgeArray() {
		ArrayList<Badge> list = new ArrayList<Badge>();
		for (Badge badge : badges()) {
			// Only -1 means unworn; any other value, including other negatives, is excluded.
			if (badge.getWearingPosition() == -1) {
				list.add(badge);
			}
		}
		return list;
	}

	/**
	 * 徽章的属性：第 0 行为当前值，第 1 行为再升一星后的值，列与 BadgeRaw.getAttr_type_list() 对应。
	 */
	public static float[][] calculateBadgeUpstarAttribute(int ensureId) {
		// ensureId must exist; otherwise badge is null and the next line throws.
		Badge badge = findBadgeById(ensureId);
		int[] types = BadgeRawDataMgr.getInstance().getData(badge.getRawId()).getAttr_type_list();
		float[][] attr = new float[2][types.length];
		for (int row = 0; row < 2; row++) {
			for (int i = 0; i < types.length; i++) {
				// Example: 3 stars and level 5 give 3*100 + 4*10 = 340 now, and 440 after one more
				// star.
				attr[row][i] = (badge.getStartNumber() + row) * STAR_VALUE + (badge.getLevel() - 1) * LEVEL_GAIN;
			}
		}
		return attr;
	}
}
