/*
 * Adapts the game's UnionInterface hooks for login, recharge and exit onto the static Skynet SDK
 * calls; the other hooks do nothing. The constructor sets UnionSet.isEnterAmount and initializes
 * the SDK, so the SDK is set up before any login or charge call reaches it. openLogin and
 * failLogin both go through skyLogin. skyLogin registers a listener that passes the open, session
 * and game ids to UnionCommon.loginGame; on a user cancel it asks UnionCommon.exitApp, whose
 * callback opens login again. openRecharge reads an amount from its extra info and opens the SDK
 * charge page.
 */
package com.pelmebex.sanguo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;

import com.pelmebex.lib.utils.Log;
import com.pelmebex.sanguo.config.ServerInfo;
import com.pelmebex.sanguo.view.common.ToastMgr;
import com.pelmebex.sanguo.view.union.UnionCommon;
import com.pelmebex.sanguo.view.union.UnionInterface;
import com.pelmebex.sanguo.view.union.UnionListener;
import com.pelmebex.sanguo.view.union.UnionSet;
import com.dornero.android.Skynet;
import com.dornero.android.SkynetSettings;

public class SKYInterface implements UnionInterface{
    private Activity context;
    /**
     * Passed with appSecret into SkynetSettings by skyInit.
     */
    private final String appKey = "YOUR_SKYNET_APP_KEY" ;
    private final String appSecret = "YOUR_SKYNET_APP_SECRET" ;

    public SKYInterface(Activity aty){
        this.context = aty;
        // This static flag is set before skyInit runs.
        UnionSet.isEnterAmount = true;
        //初始化sdk
        skyInit();
    }

    @Override
    public void reqLogin(String account, String password) {

    }

    @Override
    public void reqRegist(String account, String password) {

    }

    @Override
    public void failLogin(int status, String prompt) {
        // Retries by showing the SDK login view again; status and prompt are not used.
        skyLogin(); // 登陆失败重试
    }

    @Override
    public void openLogin() {
        //打开登录界面
        skyLogin();
        // The waiting panel is hidden as soon as the login view is requested, without waiting for
        // the listener to fire.
        GameMain.getInstance().getGameStage().hideWaitingPanel();
    }

    @Override
    public void ServerLogin(int serverId) {

    }

    @Override
    public void closeLogin() {

    }

    @Override
    public String conveyText(String str) {
        // Returns null for every input.
        return null;
    }

    @Override
    public void openWindows(int opentType) {

    }

    @Override
    public void openRecharge(String extraInfo) {
        skyRecharge(extraInfo);
    }

    @Override
    public void cardRecharge(int id, byte type, int amount) {

    }

    @Override
    public void cardRecharge(int id, byte type, int amount, String cardNumber, String cardPwd, String linkId) {

    }

    @Override
    public void openUserCenter(Button btnAccount) {

    }

    @Override
    public void updateLevel(short level) {

    }

    @Override
    public void GameExit() {
        Log.i("SKYInterface","true");
        // Uses the activity given to the constructor.
        Skynet.exit(context);
    }

    @Override
    public void takeHeartbeat(int state, String Result) {

    }

    @Override
    public void updateNickName(String nickName, int type) {

    }

    @Override
    public String getNickName() {
        return null;
    }

    @Override
    public void rechargeReceive(boolean result,String message) {

    }

    @Override
    public void receiveMsg(Message msg) {

    }

    /**
     * init SKY sdk
     */
    public void skyInit(){
        Skynet.initialize(context,new SkynetSettings(appKey,appSecret));
    }

    /**
     * SKY sdk called login page
     */
    public void skyLogin(){
        // A new listener is set on every call, including each retry from failLogin and from the
        // cancel path.
        Skynet.setLoginListener(new Skynet.LoginListener() {
            @Override
            public void onUserLoggedIn(Bundle bundle) {
                String openId = bundle.getString("open_id") ;
                String sessionId = bundle.getString("session_id") ;
                String gameId = bundle.getString("game_id") ;
                // Bundle.getString gives null for a missing key, so any absent field reaches
                // loginGame as null.
                UnionCommon.loginGame(openId, sessionId, gameId);
                //显示浮标
                Skynet.showFloatView(context);

                //传当前的Activity给sdk
                Skynet.setCurrentActivity(context);

            }

            @Override
            public void onCallBack(int errorCode) {
                // Only USER_CANCEL is acted on; every other error code is ignored.
                if (errorCode == USER_CANCEL) {
                UnionCommon.exitApp(new UnionListener(){
                    @Override
                    public void onBack(int code) {
                        // Login reopens whatever code exitApp passes back, so a cancel leads back
                        // to the login view.
                        skyLogin();

                    }
                });
                }
            }
        });
        Skynet.showLoginView(context, "extraInfo");
    }

    /**
     * SKY sdk recharge
     */
    public void skyRecharge(String extraInfo){
        //开始接入充值
        Log.i("TIGER","extraInfo="+extraInfo+"=");
        // The pipe is escaped because split takes a regex. The second field must be an integer:
        // "a|50|b" gives 50. A null extraInfo, a single field or a non-numeric second field throws
        // here.
        String[] extraArray = extraInfo.split("\\|");
        int rechargeMoney = Integer.parseInt(extraArray[1]) ;
        // Amounts below 10 only show a toast naming the minimum of 10 and open no charge page.
        if(rechargeMoney < 10){
            ToastMgr.getInstance().showToast(String.format("至少充值%d金币", 10));
        }else{
            Log.i("TIGER","extraInfo="+rechargeMoney/10.0);
            // The charge is the amount divided by 10 as a float, so 50 gives 5.0. The connected
            // server's id, as a string, fills both of the first two arguments, and both callbacks
            // are empty.
            Skynet.showChargePage(""+ ServerInfo.connectedServerInfo.getId(), ""+ServerInfo.connectedServerInfo.getId(), rechargeMoney/10.0F, "金币", new Skynet.ChargeCallback() {
                @Override
                public void onChargePageFinished() {

                }

                @Override
                public void onOrderCreated(String extraInfo, String serverId, String orderId) {
                }
            });
        }
    }
}
