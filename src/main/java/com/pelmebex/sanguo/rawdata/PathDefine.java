package com.pelmebex.sanguo.rawdata;

/**
 * 游戏资源在 assets 中的路径。
 */
public class PathDefine {

	/** 原始数据（JSON）目录。 */
	public static String RAW_DATA_PATH = "c_common/rawdata/";

	/** 武将头像：GENERAL_HEAD_IMAGE_PATH + 头像 id + ".png"。 */
	public static String GENERAL_HEAD_IMAGE_PATH = "c_common/image/general_head/";

	/** 秀女头像。 */
	public static String SHOWGIRL_HEAD_IMAGE_PATH = "c_common/image/showgirl_head/";

	/** 装备图标。 */
	public static String EQUIPMENT_IMAGE_PATH = "c_common/image/equipment/";

	/** 徽章图标。 */
	public static String BADGE_IMAGE_PATH = "c_common/image/badge/";

	/** 神武堂科技图标。 */
	public static String BRILLIANT_SCIENCE_IMAGE_PATH = "c_common/image/brilliant_science/";

	/** 剧情动画脚本目录：ANIMATION_FILMS_PATH + 脚本文件名。 */
	public static String ANIMATION_FILMS_PATH = "c_common/animation_films/";
}
