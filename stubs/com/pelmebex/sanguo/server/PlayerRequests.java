// Part of the stand-in for the SanGuo game server (see GameServer): the requests of the game's
// screens, answered from and changing the connected player's state (Player). Each successful reply
// carries the parts of the model it changed, under the model's names, as [0, {...}]; a refusal is
// [code, reason]. The rules (prices, caps, gains) are the stand-in's own, kept to what the screens show.
package com.pelmebex.sanguo.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PlayerRequests {

    /** Show girls of 4 and 5 stars that fragments combine into (the handbook's raw data). */
    private static final int[] FOUR_STAR_GIRLS = { 102, 104, 108 };
    private static final int[] FIVE_STAR_GIRLS = { 101, 103 };
    /** Gold of the n-th gold hunt of the day. */
    private static final int[] HUNT_GOLD = { 50, 50, 100, 100, 100, 200, 200, 200, 200, 200 };

    /** Answers the request into replies; false for a command it does not know. */
    static boolean answer(Player p, JSONArray request, JSONArray replies) throws JSONException {
        switch (request.getInt(0)) {
        case 3707:
            replies.put(reply(13707, ok(new JSONObject().put("gemRefineModelData", p.gemRefineModelData()))));
            return true;
        case 3708:
            replies.put(reply(13708, gemRefine(p, request.getInt(1), request.getInt(2), request.optInt(3, 0))));
            return true;
        case 4608:
            replies.put(reply(14608, combine(p, request.getInt(1))));
            return true;
        case 205:
            replies.put(reply(10205, setHead(p)));
            return true;
        case 406:
            replies.put(reply(10403, ok(new JSONObject().put("playerId", request.getJSONArray(1).optInt(0)))));
            return true;
        case 4617:
            replies.put(reply(14617, recall(p, request.getInt(1))));
            return true;
        case 6907:
            replies.put(reply(16908, upgradeScience(p, request.getInt(1))));
            return true;
        case 7207:
            replies.put(reply(17207, upstarBadge(p, request.getInt(1), request.getInt(2))));
            return true;
        case 7208:
            replies.put(reply(17208, destarBadge(p, request.getInt(1))));
            return true;
        case 8801:
            replies.put(reply(18801, ok(p.provyCouncil())));
            return true;
        case 8803:
            replies.put(reply(18803, donate(p)));
            return true;
        case 8001:
            replies.put(reply(18001, ok(new JSONObject().put("playerInfo", p.playerInfo()))));
            return true;
        case 6106:
            replies.put(reply(16106, hunt(p, request.getInt(1) == 1, request.getInt(2) == 1)));
            return true;
        case 3201:
            replies.put(reply(13201, claimFirstChargeBox(p)));
            return true;
        case 3202:
            replies.put(reply(13203, claimFirstGold(p)));
            return true;
        case 7820:
            replies.put(reply(17820, new JSONArray().put(0).put(ranks(request.getInt(1), 8))));
            return true;
        case 7821:
            replies.put(reply(17821, new JSONArray().put(0).put(ranks(request.getInt(1), 3))));
            return true;
        default:
            return false;
        }
    }

    private static JSONObject reply(int id, JSONArray data) throws JSONException {
        return new JSONObject().put("id", id).put("data", data);
    }

    private static JSONArray ok(JSONObject content) {
        return new JSONArray().put(0).put(content);
    }

    private static JSONArray refuse(int code, String reason) {
        return new JSONArray().put(code).put(reason);
    }

    /** Gold of the high refine after `used` high refines today (the screen's price tiers). */
    static int highRefineGold(int used) {
        return used <= 10 ? 20 : used <= 20 ? 40 : used <= 30 ? 80 : 200;
    }

    /**
     * Refines slot: high (kind 1) for gold, 60 exp each, 60 a day; low for 10000 silver, 20 exp each, 30 a
     * day. batch 0 one, 1 ten, 2 as many as uses and money allow. Exp past the slot's need raises its level
     * (at most 10).
     */
    private static JSONArray gemRefine(Player p, int slot, int kind, int batch) throws JSONException {
        boolean high = kind == 1;
        int left = high ? 60 - p.gt : 30 - p.st;
        int wanted = batch == 0 ? 1 : batch == 1 ? 10 : left;
        if (slot < 0 || slot > 5 || left <= 0 || wanted > left || p.gemLevel[slot] >= 10) {
            return refuse(2, "炼魂次数不足");
        }
        int done = 0;
        int add = 0;
        while (done < wanted && p.gemLevel[slot] < 10) {
            if (high) {
                int price = highRefineGold(p.gt);
                if (p.gold < price) {
                    break;
                }
                p.gold -= price;
                p.gt++;
            } else {
                if (p.silver < 10000) {
                    break;
                }
                p.silver -= 10000;
                p.st++;
            }
            int exp = high ? 60 : 20;
            add += exp;
            p.gemExp[slot] += exp;
            while (p.gemLevel[slot] < 10 && p.gemExp[slot] >= Player.gemTexp(p.gemLevel[slot])) {
                p.gemExp[slot] -= Player.gemTexp(p.gemLevel[slot]);
                p.gemLevel[slot]++;
            }
            done++;
        }
        if (done == 0) {
            return refuse(1, high ? "金币不足" : "银币不足");
        }
        return ok(new JSONObject().put("ts", 1).put("add", add).put("opt", high ? 1 : 0).put("tp", slot)
                .put("bn", done).put("gemRefineModelData", p.gemRefineModelData()).put("playerInfo", p.playerInfo()));
    }

    /** Combines fragments: type 0 a 4-star girl for 100, 1 a 5-star girl for 300; 80 girls fill the harem. */
    private static JSONArray combine(Player p, int type) throws JSONException {
        int cost = type == 1 ? 300 : 100;
        if (p.chip < cost) {
            return new JSONArray().put(1);
        }
        if (p.showGirls.size() >= 80) {
            return new JSONArray().put(2);
        }
        int[] girls = type == 1 ? FIVE_STAR_GIRLS : FOUR_STAR_GIRLS;
        int rawId = girls[0];
        for (int g : girls) {
            if (!p.showGirls.contains(g)) {
                rawId = g;
                break;
            }
        }
        p.chip -= cost;
        p.showGirls.add(rawId);
        if (!p.illustrations.contains(rawId * 1000 + 1)) {
            p.illustrations.add(rawId * 1000 + 1);
        }
        return ok(new JSONObject().put("id", rawId * 1000 + 1).put("showGirlModelData", p.showGirlModelData()));
    }

    /** Sets a show girl as the player's head for 10 gold. */
    private static JSONArray setHead(Player p) throws JSONException {
        if (p.gold < 10) {
            return new JSONArray().put(-1);
        }
        p.gold -= 10;
        return ok(new JSONObject().put("playerInfo", p.playerInfo()));
    }

    /** Recalls a girl of the handbook: the first 3 times for 50 gold, then for 5000. */
    private static JSONArray recall(Player p, int rawId) throws JSONException {
        if (!p.illustrations.contains(rawId * 1000 + 1)) {
            return new JSONArray().put(2);
        }
        int price = p.lowRecallTime < 3 ? 50 : 5000;
        if (p.gold < price) {
            return new JSONArray().put(1);
        }
        p.gold -= price;
        if (price == 50) {
            p.lowRecallTime++;
        }
        p.showGirls.add(rawId);
        return ok(new JSONObject().put("showGirlModelData", p.showGirlModelData()).put("playerInfo", p.playerInfo()));
    }

    /** Raises science 0..7 one level for (level + 1) * 10 points, up to level 10. */
    private static JSONArray upgradeScience(Player p, int scienceId) throws JSONException {
        if (scienceId < 0 || scienceId > 7 || p.science[scienceId] >= 10) {
            return refuse(2, "已达最高等级");
        }
        int cost = (p.science[scienceId] + 1) * 10;
        if (p.sciencePoint < cost) {
            return refuse(1, "神武点不足");
        }
        p.sciencePoint -= cost;
        p.science[scienceId]++;
        return ok(new JSONObject().put("brilliantHouseScienceModelData", p.brilliantHouseScienceModelData()));
    }

    /** Adds a star to the main badge (at most 5), using up the sub badge: unworn, level 1, same badge and stars. */
    private static JSONArray upstarBadge(Player p, int mainId, int subId) throws JSONException {
        int[] main = p.badge(mainId);
        int[] sub = p.badge(subId);
        if (main == null || sub == null || main == sub) {
            return refuse(2, "徽章不存在");
        }
        if (main[3] >= 5) {
            return refuse(1, "徽章星级已到上限");
        }
        if (sub[4] != -1 || sub[2] != 1 || sub[1] != main[1] || sub[3] != main[3]) {
            return refuse(1, "请放入名字与星级相同的1级徽章");
        }
        p.badges.remove(sub);
        main[3]++;
        return ok(new JSONObject().put("playerBadgeInfoModelData", p.playerBadgeInfoModelData()));
    }

    /** Takes a star off a badge of 2 stars or more for 10 gold; a second level-1 badge of that star count joins the list. */
    private static JSONArray destarBadge(Player p, int ensureId) throws JSONException {
        int[] badge = p.badge(ensureId);
        if (badge == null || badge[3] < 2) {
            return refuse(2, "2星以上徽章才可以降星");
        }
        if (p.gold < 10) {
            return refuse(1, "金币不足");
        }
        if (p.badges.size() >= 80) {
            return refuse(1, "徽章栏已满，可分解未装备徽章");
        }
        p.gold -= 10;
        badge[3]--;
        p.addBadge(badge[1], 1, badge[3], -1, -1);
        return ok(new JSONObject().put("playerBadgeInfoModelData", p.playerBadgeInfoModelData())
                .put("playerInfo", p.playerInfo()));
    }

    /** A privy council donation: 10 gold for one soldier card, 5 a day; [1] when none are left. */
    private static JSONArray donate(Player p) throws JSONException {
        if (p.remainDonate <= 0) {
            return new JSONArray().put(1);
        }
        if (p.gold < 10) {
            return refuse(2, "金币不足");
        }
        p.gold -= 10;
        p.remainDonate--;
        p.soldierCards++;
        return new JSONArray().put(0).put(1).put(0).put(0);
    }

    /**
     * Hunts up to 5 (or all) of the day's hunts: by jungong, 30000 each; by gold, gold by the hunt's
     * number of the day and 20000 jungong each.
     */
    private static JSONArray hunt(Player p, boolean byGold, boolean all) throws JSONException {
        int left = byGold ? p.goldCanTrap : p.jungongCanTrap;
        int n = all ? left : Math.min(5, left);
        if (n == 0) {
            return refuse(2, "今日猎命次数已用完");
        }
        int gold = 0;
        for (int i = 0; byGold && i < n; i++) {
            gold += HUNT_GOLD[10 - p.goldCanTrap + i];
        }
        int jungong = n * (byGold ? 20000 : 30000);
        if (p.gold < gold) {
            return refuse(1, "金币不足");
        }
        if (p.jungong < jungong) {
            return refuse(1, "军功不足");
        }
        p.gold -= gold;
        p.jungong -= jungong;
        if (byGold) {
            p.goldCanTrap -= n;
        } else {
            p.jungongCanTrap -= n;
        }
        return ok(new JSONObject().put("sevenStarHuntingLifeModelData", p.sevenStarHuntingLifeModelData())
                .put("playerInfo", p.playerInfo()));
    }

    /** The VIP1 box of the first charge, for 100 gold recharged, once. */
    private static JSONArray claimFirstChargeBox(Player p) throws JSONException {
        if (p.rechargeGold < 100 || p.boxClaimed) {
            return refuse(1, p.boxClaimed ? "您已领取过该奖励啦" : "充值满100金币就可以领取该奖励啦");
        }
        p.boxClaimed = true;
        return ok(new JSONObject().put("firstChargeModelData", p.firstChargeModelData()));
    }

    /** The first-gold reward, for any recharge, once. */
    private static JSONArray claimFirstGold(Player p) throws JSONException {
        if (p.rechargeGold < 1 || p.firstGoldClaimed) {
            return refuse(1, p.firstGoldClaimed ? "您已领取过该奖励啦" : "充值满1金币就可以领取该奖励啦");
        }
        p.firstGoldClaimed = true;
        return ok(new JSONObject().put("firstChargeModelData", p.firstChargeModelData()));
    }

    /** The cross-server ranking of one level (0..5): teams of three, by score. */
    private static JSONArray ranks(int level, int count) throws JSONException {
        String[] levels = { "青铜", "白银", "黄金", "钻石", "大师", "无双" };
        JSONArray teams = new JSONArray();
        for (int i = 0; i < count; i++) {
            JSONArray names = new JSONArray();
            JSONArray heads = new JSONArray();
            for (int m = 1; m <= 3; m++) {
                names.put(levels[Math.max(0, Math.min(5, level))] + (i + 1) + "-" + m);
                heads.put(m);
            }
            teams.put(new JSONObject().put("teamName", levels[Math.max(0, Math.min(5, level))] + "队" + (i + 1))
                    .put("serverName", "S" + (i + 1)).put("score", (level + 1) * 1000 - i * 100)
                    .put("headList", heads).put("nameList", names));
        }
        return teams;
    }
}
