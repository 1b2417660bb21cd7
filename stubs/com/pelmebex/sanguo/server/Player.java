// Part of the stand-in for the SanGuo game server (see GameServer): one player's state on the
// server, and the parts of the game's model that the replies carry, keyed by the model's names.
package com.pelmebex.sanguo.server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Player {
    final int id;
    int gold = 1000;
    int silver = 100000;
    int rechargeGold = 0;
    int vipLevel = 0;
    int jungong = 200000;
    int[] generals = { 1, 2, 3 };
    int[] canRecruitGenerals = { 4 };
    int area = 2;

    // gem refine: low (st, 30 a day) and high (gt, 60 a day) refines used, six slots
    int st, gt;
    final int[] gemLevel = new int[6];
    final int[] gemExp = new int[6];

    // show girls: owned girls (raw ids), the handbook (rawId * 1000 + 1), fragments, low recalls used
    final List<Integer> showGirls = new ArrayList<Integer>();
    final List<Integer> illustrations = new ArrayList<Integer>();
    int chip = 150;
    int lowRecallTime = 0;

    // ShenWuTang: eight science levels and the points to spend
    final int[] science = new int[8];
    int sciencePoint = 100;

    // seven-star hunting: hunts left today
    int jungongCanTrap = 10;
    int goldCanTrap = 10;

    // first charge: the VIP1 box (recharged 100 gold) and the first-gold reward (recharged 1 gold) claimed
    boolean boxClaimed;
    boolean firstGoldClaimed;

    // privy council: seven departments' levels and generals, donations left today, items donations gave
    final int[] departmentLevel = { 1, 1, 1, 1, 1, 1, 1 };
    final int[] departmentGenerals = new int[7];
    int remainDonate = 5;
    int soldierCards;

    // badges: {ensureId, rawId, level, stars, wearing position (-1 none), wearing general (-1 none)}
    final List<int[]> badges = new ArrayList<int[]>();
    int nextBadgeId = 1;

    Player(int id) {
        this.id = id;
        addBadge(1, 1, 2, 0, 1);
        addBadge(1, 1, 2, -1, -1);
        addBadge(1, 1, 2, -1, -1);
        addBadge(2, 1, 3, -1, -1);
        showGirls.add(101);
        showGirls.add(106);
        illustrations.add(101001);
        illustrations.add(106001);
    }

    /** Experience a slot needs for its next level. */
    static int gemTexp(int level) {
        return (level + 1) * 100;
    }

    int[] addBadge(int rawId, int level, int stars, int position, int hero) {
        int[] badge = { nextBadgeId++, rawId, level, stars, position, hero };
        badges.add(badge);
        return badge;
    }

    int[] badge(int ensureId) {
        for (int[] badge : badges) {
            if (badge[0] == ensureId) {
                return badge;
            }
        }
        return null;
    }

    JSONObject playerBadgeInfoModelData() throws JSONException {
        JSONArray list = new JSONArray();
        for (int[] b : badges) {
            list.put(new JSONObject().put("ensureId", b[0]).put("rawId", b[1]).put("level", b[2])
                    .put("startNumber", b[3]).put("wearingPosition", b[4]).put("wearingHeroId", b[5]));
        }
        return new JSONObject().put("badgeList", list);
    }

    JSONObject provyCouncil() throws JSONException {
        JSONArray departments = new JSONArray();
        for (int i = 0; i < 7; i++) {
            departments.put(new JSONObject().put("level", departmentLevel[i]).put("gn", departmentGenerals[i]));
        }
        return new JSONObject().put("departments", departments).put("remainDonateTims", remainDonate);
    }

    JSONObject playerInfo() throws JSONException {
        return new JSONObject().put("playerId", id).put("gold", gold).put("rechargeGold", rechargeGold)
                .put("vipLevel", vipLevel).put("jungong", jungong);
    }

    JSONObject generalModelData() throws JSONException {
        return new JSONObject().put("activeGeneralList", rawIds(generals)).put("canRecruitGeneralRawIdList",
                new JSONArray(canRecruitGenerals));
    }

    private static JSONArray rawIds(int[] ids) throws JSONException {
        JSONArray list = new JSONArray();
        for (int rawId : ids) {
            list.put(new JSONObject().put("rawId", rawId));
        }
        return list;
    }

    JSONObject gemRefineModelData() throws JSONException {
        JSONArray sc = new JSONArray();
        for (int i = 0; i < 6; i++) {
            sc.put(new JSONObject().put("lv", gemLevel[i]).put("exp", gemExp[i]).put("texp", gemTexp(gemLevel[i])));
        }
        return new JSONObject().put("st", st).put("gt", gt).put("sc", sc);
    }

    JSONObject showGirlModelData() throws JSONException {
        JSONArray girls = new JSONArray();
        for (int rawId : showGirls) {
            girls.put(new JSONObject().put("rawId", rawId));
        }
        return new JSONObject().put("showGirlList", girls).put("illustrations", new JSONArray(illustrations))
                .put("lowRecallTime", lowRecallTime).put("chip", chip);
    }

    JSONObject brilliantHouseScienceModelData() throws JSONException {
        return new JSONObject().put("scienceList", new JSONArray(science)).put("point", sciencePoint);
    }

    JSONObject sevenStarHuntingLifeModelData() throws JSONException {
        return new JSONObject().put("jungongCanTrapNumber", jungongCanTrap).put("goldCanTrapNumber", goldCanTrap);
    }

    JSONObject firstChargeModelData() throws JSONException {
        return new JSONObject().put("canGet", rechargeGold >= 100 && !boxClaimed).put("firstGold", firstGoldClaimed);
    }

    /**
     * The server's activities, as the activity icons read them: recharge rebate (8) and points
     * exchange (16) running today, a cross-server event (11) that ended an hour ago.
     */
    static JSONArray activities() throws JSONException {
        long now = System.currentTimeMillis() / 1000;
        return new JSONArray().put(new JSONArray().put(8).put(now - 3600).put(now + 86400).put("充值返利"))
                .put(new JSONArray().put(11).put(now - 86400).put(now - 3600).put("跨服活动"))
                .put(new JSONArray().put(16).put(now - 3600).put(now + 86400).put("积分兑换"));
    }

    /** The login's payload: everything the game's model holds of this player. */
    JSONObject loginInfo(int serverId) throws JSONException {
        return new JSONObject().put("serverId", serverId).put("playerInfo", playerInfo())
                .put("generalModelData", generalModelData())
                .put("formTeamSelfInfoModelData", new JSONObject().put("area", area))
                .put("gameInfoModelData", new JSONObject().put("serverTime", System.currentTimeMillis() / 1000))
                .put("gemRefineModelData", gemRefineModelData()).put("showGirlModelData", showGirlModelData())
                .put("brilliantHouseScienceModelData", brilliantHouseScienceModelData())
                .put("sevenStarHuntingLifeModelData", sevenStarHuntingLifeModelData())
                .put("firstChargeModelData", firstChargeModelData())
                .put("playerBadgeInfoModelData", playerBadgeInfoModelData());
    }
}
