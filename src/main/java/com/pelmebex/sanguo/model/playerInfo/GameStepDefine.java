/*
 * Defines integer progress steps, one for each defeated opponent or story milestone, and a table
 * of map names. It converts a progress step to the furthest completed map by dividing by 1000 and
 * capping the result at the last table entry. Both lookup methods apply the same cap, so the id
 * and the name they return for a step always refer to the same map.
 */
package com.pelmebex.sanguo.model.playerInfo;

public class GameStepDefine {

    /**
     * Only the thousands part of these values matters to the map methods below. For example,
     * DEFEATED_DONGZHUOXIAOBING (2013) and DEFEATED_DONG_ZUO (2000) both give map index 2. The
     * values are not declared in ascending order: MIGRATED_LUO_YANG (1100) sits between 200 and
     * 300.
     */
    public static final int DEFEATED_FIRST = 100;
    public static final int DEFEATED_SECOND = 200;
    public static final int MIGRATED_LUO_YANG = 1100;
    public static final int DEFEATED_DENG_MAO = 300;
    public static final int DEFEATED_ZHANG_LIANG = 400;
    public static final int DEFEATED_ZHANG_JIAO = 1000;
    public static final int DEFEATED_GUAN_HAI = 250;
    public static final int DEFEATED_ZHANGJUN_FIRST = 500;
    public static final int DEFEATED_DONG_ZUO = 2000;
    public static final int DEFEATED_GONG_SUN_ZHAN = 3000;
    public static final int DEFEATED_GUAN_LUO = 3200;
    public static final int DEFEATED_GONG_SUN_ZHAN_JIA_FANG = 2900;
    public static final int DEFEATED_DONGZHUOXIAOBING = 2013;
    public static final int DEFEATED_HUA_TUO = 4000;
    public static final int DEFEATED_ZHANG_LU = 5000;
    public static final int DEFEATED_YUAN_SHU = 6000;
    public static final int DEFEATED_YAN_BAI_HU = 7000;
    public static final int DEFEATED_LIU_BIAO = 8000;
    public static final int DEFEATED_LIU_ZHANG = 9000;
    public static final int DEFEATED_MA_TENG = 10000;
    public static final int DEFEATED_MENG_HUO = 11000;
    public static final int DEFEATED_YUAN_SHAO = 12000;
    public static final int DEFEATED_LV_BU = 13000;
    public static final int DEFEATED_WU_HUAN = 14000;
    public static final int DEFEATED_XIAN_BEI = 15000;
    public static final int DEFEATED_DONGYING = 16000;
    public static final int DEFEATED_XIONGNU = 17000;
    public static final int DEFEATED_SIMAYI = 18000;
    public static final int DEFEATED_CAOCHAO = 19000;
    public static final int DEFEATED_SUNQUAN = 20000;
    public static final int DEFEATED_LIUBEI = 21000;
    public static final int DEFEATED_NANHUA = 22000;
    public static final int DEFEATED_SHADONGZHUO = 23000;
    public static final int DEFEATED_KUILVBU = 24000;
    public static final int DEFEATED_YIJUEGUANYU = 25000;
    public static final int DEFEATED_YONGJUEZHAOYUN = 26000;
    public static final int DEFEATED_HUARONGDAO = 27000;
    public static final int DEFEATED_ZHENZHOUYU = 28000;
    public static final int DEFEATED_FANXILIANG = 29000;
    public static final int DEFEATED_LUOFENGPO = 30000;
    public static final int DEFEATED_XIAOYAOJIN = 31000;
    public static final int DEFEATED_XIAHOUYUAN = 32025;
    public static final int DEFEATED_LUXUN = 33025;
    public static final int DEFEATED_GUANYU = 34026;

    /**
     * The table has 57 names, indexed by map id (gameStep / 1000). The last index, 56, is the cap
     * that both methods fall back to.
     */
    public static final String[] MAP_NAMES = new String[]{
            "张角势力", "董卓势力", "公孙瓒势力", "众多小势力", "张鲁势力", "袁术势力",
            "严白虎势力", "刘表势力", "刘璋势力", "马腾势力", "孟获势力", "袁绍势力",
            "吕布势力", "乌恒势力", "鲜卑势力", "山越势力", "匈奴势力", "司马懿势力",
            "官渡之战", "赤壁之战", "夷陵之战", "巨鹿郡", "凤仪亭", "白门楼",
            "过五关", "长坂坡", "华容道", "气周郎", "反西凉", "落凤坡",
            "逍遥津", "定军山", "单刀会", "水淹七军", "失荆州", "七步诗",
            "八阵图", "擒孟获", "收姜维", "失街亭", "空城计", "五丈原",
            "东兴之战", "淮南三叛", "二士争功", "司马受禅", "西陵之战", "三分归一",
            "桃园结义", "孟德献刀", "洛阳夺玺", "乱世红颜", "绝代佳人", "后宫三千",
            "五虎将", "神机妙算", "仙人指路"};

    /**
     * 得到已经完成的地图的名字
     */
    public static final String getCompletedMapName(final int gameStep) {
        // Only the upper end is clamped. For example, 34026 / 1000 = 34 gives MAP_NAMES[34], and
        // any step from 0 to 999 gives index 0. A step of 60000 gives 60, which is greater than
        // 56, so the last name is returned.
        return MAP_NAMES[(gameStep / 1000 > MAP_NAMES.length - 1 ? (MAP_NAMES.length - 1) : (gameStep / 1000))];
    }

    /**
     * 得到最新通关地图Id
     */
    public static final int getCompleteMapId(final int gameStep){
        // Uses the same integer division and cap as getCompletedMapName, so
        // MAP_NAMES[getCompleteMapId(s)] equals getCompletedMapName(s).
        return gameStep / 1000 > MAP_NAMES.length - 1 ? MAP_NAMES.length - 1 : gameStep / 1000;
    }
}
