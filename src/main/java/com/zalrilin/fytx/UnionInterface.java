/*
 * Declares the SDK-facing operations that UnionCommon forwards game requests to, together with
 * integer codes for login failures, view actions and report types.
 */
package com.zalrilin.fytx;

public interface UnionInterface {
    public void reqLogin(String type, String data);
    public void reqRegist(String type, String data);
    public String getNickName();
    public void ServerLogin(int serverID);
    public void GameExit();
    public void cardRecharge(int money, byte goodtype, int serverId);
    public void cardRecharge(int money, byte goodtype, int serverId, String starttime, String cardtype, String cardinfo);
    /**
     * UnionCommon calls this with the level from event 2 cast to short.
     */
    public void updateLevel(short level);
    /**
     * Receives the raw JSON text of receiveMsg event 1 from UnionCommon.
     */
    public void receiveMsg(String str);
    public void openRecharge(String extrainfo);
    public void openUserCenter();
    public void rechargeReceive(boolean success, String info);
    public void takeHeartbeat(int heartbeat, String extrainfo);
    public void openWindows(int windowsType);
    public void initSDK();
    public String conveyText(String text);
    public static final int PreLoginServerMsgID = 1001;
    /**
     * Action codes are negative and come in attached and detached pairs for the city view and the
     * recharge view.
     */
    public static final int ACTION_CITYVIEW_ATTACHED = -1001;
    public static final int ACTION_CITYVIEW_DETACHED = -1002;
    public static final int ACTION_RECHARGEVIEW_ATTACHED = -1003;
    public static final int ACTION_RECHARGEVIEW_DETACHED = -1004;
    public static final int TapjoyActionID = 2001;

    /**
     * haveName receives the state value from event 5.
     */
    public void updateNickName(String playerName,int haveName);
    public void openLogin();
    public void closeLogin();
    public void failLogin(int errCode,String msg);
    public static final int LOGIN_FAIL_NETWORK = 1;
    public static final int LOGIN_FAIL_WRONG = 2;
    public static final int LOGIN_FAIL_CHANGE = 3;

    public static final int REPORT_ALIPAY = 2001;
    /***********上报类型开始***********/
    public static final int REPORT_RECOMMEND_SHARE = 201;
    /**
     * These codes fall into groups by hundreds: 101 to 105, 201, 301 and 302, 401, 501 and 601.
     */
    public static final int REPORT_LEGION_FOUND = 103;
    public static final int REPORT_JOIN_COUNTRY = 102;
    public static final int REPORT_PLAYERLEVEL = 401;
    public static final int REPORT_TOSDKPAY = 301;
    public static final int REPORT_ACTIVE_REWARD = 104;
    public static final int REPORT_OFFICE_LEVELUP = 105;
    public static final int REPORT_GAMESTEP_UPDATE = 101;
    public static final int REPORT_PLAYERINFO = 601;
    public static final int SECRET_BASE_ICON = 501;
    public static final int TOSDKPAY_WITH_INFOS = 302;
}
