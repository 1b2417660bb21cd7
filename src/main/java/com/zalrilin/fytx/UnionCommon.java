/*
 * Bridges the Lua game layer and a platform SDK wrapper. Lua passes callback handler ids for
 * login, user center, init and back, which are kept in static fields. Java later answers by
 * calling those handlers on the GL thread with JSON text. Work that touches the SDK or starts
 * activities is posted to the UI thread and forwarded to the UnionInterface given to
 * setUnionInterface, and most of these forwards are skipped when OwnerSdkHelper reports
 * change-user mode. receiveMsg decodes game events by _functionId and caches player, server and
 * channel data in public static fields that later calls, such as OwnerSdkHelper.record, read.
 */
package com.zalrilin.fytx;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.google.gson.JsonObject;
import com.zalrilin.application.BApplication;
import com.zalrilin.fytx.user.OwnerSdkHelper;

import java.util.Date;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static and shared by every caller; a handler id of 0 means Lua has not registered
 * that callback, and each sender checks for 0 before calling Lua.
 */
public class UnionCommon {
    /**
     * Must be set before any method that forwards to it, because each of those dereferences it
     * directly.
     */
    private static UnionInterface unionInterface = null;
    /**
     * Set by openLogin; loginGame reports to it, and setUserCenterState also requires it to be
     * nonzero.
     */
    private static int zalrilinLoginFunctionId = 0;
    /**
     * Set by openWindows and read only by setUserCenterState.
     */
    private static int openUserCenterId = 0;
    /**
     * Set by initSDK; init reports the login and recharge flags to it.
     */
    private static int initSdkFunctionId = 0;
    /**
     * Set by backGameLogin and called by reLoginGame.
     */
    private static int backFunctionId = 0;
    public static int zalrilinAllDataId = 0;
    /**
     * The player fields below are filled by receiveMsg event 2 (event 5 also sets playerName) and
     * keep these defaults until then.
     */
    public static int playerLeverl = 0;
    public static String playerName="";
    public static int gold=0;
    public static int playerId=0;
    public static int kindomId=-1; //国家ID
    /**
     * serverId, serverName and payUrl come from receiveMsg event 3.
     */
    public static int serverId=0;
    public static String serverName="";
    public static String payUrl="";
    public static int VipLeverl=0;
    /**
     * Channel values from receiveMsg event 4, where an empty string is stored as "0".
     */
    public static String QD_Property1="0", QD_Property2="0", QD_Code1="0", QD_Code2="0", QD_Code="0";
    public static String GameName="风云天下OL";
    /**
     * Holds one %s placeholder for a format call.
     */
    public static String exitConfirmText="您确定要退出%s吗";
    public static String confirmText="确定";
    /**
     * Unlike the QD_ codes, it stays empty when event 4 sends an empty value.
     */
    public static String QD_Key="";
    public static String Login_Type="0";
    public static boolean doSomethingbeforeExit=false;
    public static boolean ShowExitView=true;
    /**
     * Set by receiveMsg event 6; openRecharge uses it to choose between opening its argument as a
     * URI and forwarding it to the interface.
     */
    public static boolean isMangoPay=false;
    public static int takeHeartbeatFunctionId = 0;
    /**
     * Set by loginGame and passed to OwnerSdkHelper.record on event 2.
     */
    public static String openId ="";

    public static UnionInterface getUnionInterface() {
        return unionInterface;
    }

    public static void setUnionInterface(UnionInterface unionInterface) {
        UnionCommon.unionInterface = unionInterface;
    }

    /**
     * Stores and logs the id without invoking it.
     */
    public static void setTakeHeartbeatFunctionId(int f){
        takeHeartbeatFunctionId=f;
        Log.i("heartbeat","setTakeHeartbeatFunctionId==="+takeHeartbeatFunctionId);
    }

    /**
     * Runs on the caller's thread; in change-user mode it does nothing, otherwise the interface
     * handles the exit.
     */
    public static void ExitGame(){
        boolean show = OwnerSdkHelper.isShowChangeUser();
        if (show) {
            //切换用户
        }else {
            unionInterface.GameExit();
        }
    }

    /**
     * Milliseconds since the Unix epoch, read from a new Date.
     */
    public static long Now(){
        Date d = new Date();
        return d.getTime();
    }

    /**
     * Forwards on the calling thread, unlike openRecharge, and ignores isMangoPay.
     */
    public static void zalrilinRecharge(String num){
        unionInterface.openRecharge(num);
    }

    public static void openRecharge(final String extrainfo) {
        GameActivityBase.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With isMangoPay set, extrainfo is parsed as a URI without validation, and
                // startActivity throws ActivityNotFoundException if nothing handles the VIEW
                // intent.
                if(isMangoPay){
                    Uri uri = Uri.parse(extrainfo);
                    Intent it = new Intent("android.intent.action.VIEW", uri);
                    GameActivityBase.instance.startActivity(it);
                }else{
                    unionInterface.openRecharge(extrainfo);
                }
            }
        });
    }

    /**
     * Only records the Lua handler; reLoginGame calls it later.
     */
    public static void backGameLogin(int backGameFunctionId) {
        backFunctionId = backGameFunctionId;
    }

    public static void reLoginGame() {

        GameActivityBase.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Without a prior backGameLogin the request is dropped silently.
                if(backFunctionId != 0) {
                    Cocos2dxLuaJavaBridge.callLuaFunction(backFunctionId, "success");
                }
            }
        });
    }

    public static void openUserCenter(final boolean show) {
        GameActivityBase.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean show = OwnerSdkHelper.isShowChangeUser();
                // In change-user mode the request is ignored.
                if (show) {
                    //切换用户
                }else {
                    unionInterface.openUserCenter();
                }
            }
        });
    }

    /**
     * Expects JSON text with an integer _functionId and a _data payload, and parses and dispatches
     * it on the UI thread; id -1 and any value outside 1 to 6 are ignored.
     */
    public static void receiveMsg(final String str) {
        Log.e("sdk_", str);
        Log.e("sdk_5566", str.toString());
        GameActivityBase.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A missing key, a wrong type or malformed text throws JSONException and ends the
                // current case midway. For example, if event 2 lacks "kid", level, name, gold and
                // player id are already updated, but kindomId, VipLeverl, the record call and
                // updateLevel are skipped.
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int functionId = jsonObject.getInt("_functionId");
                    if (functionId == -1){
                    }else {
                        switch (functionId) {
                            // Event 1 passes the whole original string to the interface, not only
                            // _data.
                            case 1:
                                String jsonData = jsonObject.getString("_data");
                                boolean show = OwnerSdkHelper.isShowChangeUser();
                                if (show) {
                                    //切换用户
                                }else {
                                    unionInterface.receiveMsg(str);
                                }
                                break;
                            // Event 2 caches the player snapshot. record reads openId, QD_Key,
                            // serverId and serverName, so loginGame and events 3 and 4 must run
                            // first, or their defaults are sent.
                            case 2:
                                JSONObject jo = jsonObject.getJSONObject("_data");
                                playerLeverl=jo.getInt("lv");
                                playerName=jo.getString("nn");
                                gold=jo.getInt("gl");
                                playerId=jo.getInt("playid");
                                kindomId=jo.getInt("kid");
                                VipLeverl=jo.getInt("vipLv");
                                boolean show2 = OwnerSdkHelper.isShowChangeUser();
                                if (show2) {
                                    //切换用户
                                    String u = Cocos2dxHelper.getStringForKey("mangosanguo_user_name", "");
                                    String p = Cocos2dxHelper.getStringForKey("mangosanguo_user_pwd", "");
                                    String keyid = Cocos2dxHelper.getStringForKey("mangosanguo_temp_key", "none");
                                    // Stores the saved user name and password joined by "_su_"
                                    // under the key named by mangosanguo_temp_key; for example,
                                    // user "a" and password "b" give "a_su_b", and with no temp
                                    // key saved the key "none" is used.
                                    Cocos2dxHelper.setStringForKey(keyid, u + "_su_" + p);
                                }else {
                                    OwnerSdkHelper.record(openId, QD_Key, ""+serverId, playerName, ""+playerId, ""+playerLeverl, ""+Login_Type, serverName);
                                    // The cast to short wraps levels above 32767; for example,
                                    // 32768 becomes -32768.
                                    unionInterface.updateLevel((short) playerLeverl);
                                }
                                break;
                            // Event 3 requires all three keys; if payUrl is missing, serverId and
                            // serverName are already updated.
                            case 3:
                                JSONObject joserver = jsonObject.getJSONObject("_data");
                                Log.e("sdk_55",joserver.toString());
                                serverId=joserver.getInt("serverId");
                                Log.e("sdk_55","serverId="+serverId);
                                serverName=joserver.getString("serverName");
                                payUrl=joserver.getString("payUrl");
                                break;

                            // All seven channel keys are read before anything is assigned, so a
                            // missing one leaves every field unchanged. GameName is read later, so
                            // if only it is missing, the QD_ codes are already replaced but
                            // QD_Key, Login_Type and OwnerSdkHelper.init are not.
                            case 4:
                                JSONObject joConfig = jsonObject.getJSONObject("_data");

                                String p1 = joConfig.getString("QD_Property1");
                                String p2 = joConfig.getString("QD_Property2");
                                String c1 = joConfig.getString("QD_Code1");
                                String c2 = joConfig.getString("QD_Code2");
                                String c = joConfig.getString("QD_Code");
                                String Qk=joConfig.getString("QD_Key");
                                String logT=joConfig.getString("Login_Type");
                                // Empty values become "0"; for example, QD_Code "" with Login_Type
                                // "2" leaves QD_Code as "0" and Login_Type as "2".
                                if(p1.equals("")){p1="0";}
                                QD_Property1=p1;
                                if(p2.equals("")){p2="0";}
                                QD_Property2=p2;
                                if(c1.equals("")){c1="0";}
                                QD_Code1=c1;
                                if(c2.equals("")){c2="0";}
                                QD_Code2=c2;
                                if(c.equals("")){c="0";}
                                QD_Code=c;
                                GameName = joConfig.getString("GameName");
                                if(Qk.equals("")){Qk="";}
                                QD_Key=Qk;
                                if(logT.equals("")){logT="0";}
                                Login_Type=logT;
                                // Runs after both values are normalised, so it never receives an
                                // empty QD_Code or Login_Type.
                                OwnerSdkHelper.init(GameActivityBase.instance, QD_Code, Login_Type);
                                break;

                            // Event 5 updates playerName even in change-user mode but only tells
                            // the interface outside that mode; state is passed as the haveName
                            // argument.
                            case 5:
                                JSONObject joNewPlayer = jsonObject.getJSONObject("_data");
                                String name = joNewPlayer.getString("name");
                                playerName = name;
                                int state = joNewPlayer.getInt("state");
                                boolean show1 = OwnerSdkHelper.isShowChangeUser();
                                if (!show1) {
                                    unionInterface.updateNickName(playerName, state);
                                }
                                break;
                            // Event 6 sets the flag that openRecharge reads on every later call.
                            case 6:
                                JSONObject jomangoPay = jsonObject.getJSONObject("_data");
                                isMangoPay=jomangoPay.getBoolean("isMangoPay");
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only stores the user-center handler; setUserCenterState sends to it.
     */
    public static void openWindows(int functionId) {
        Log.e("sdk", "用户中心" + functionId);
        openUserCenterId = functionId;
    }

    /**
     * Sends {"show","name"} to the user-center handler on the GL thread, and only when both
     * openLogin and openWindows have registered nonzero ids.
     */
    public static void setUserCenterState(final boolean show, final String name) {
        GameActivityBase.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JsonObject js = new JsonObject();
                js.addProperty("show", show);
                js.addProperty("name", name);
                Log.e("sdk", "用户中心==============");
                if (zalrilinLoginFunctionId != 0) {
                    Log.e("sdk", "用户中心+++++++++++++++");
                    if (openUserCenterId != 0) {
                        Cocos2dxLuaJavaBridge.callLuaFunction(openUserCenterId, js.toString());
                    }
                }
            }
        });
    }

    /**
     * Stores the handler that init reports to, then asks the interface to initialise unless
     * change-user mode is on.
     */
    public static void initSDK(int functionId) {
        initSdkFunctionId = functionId;
        Log.e("sdk", "initsdk------" + initSdkFunctionId);
        GameActivityBase.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean show = OwnerSdkHelper.isShowChangeUser();
                if (show) {
                    //切换用户
                }else {
                    unionInterface.initSDK();
                }
            }
        });
    }

    /**
     * Sends the three flags plus the current isShowChangeUser value to the init handler on the GL
     * thread; if initSDK has not registered a handler, the JSON is only logged.
     */
    public static void init(final boolean IsMangoLogin, final boolean IsMangoRecharge, final boolean isEnterAmount) {
        GameActivityBase.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JsonObject js = new JsonObject();
                js.addProperty("isMangoLogin", IsMangoLogin);
                js.addProperty("isMangoRecharge", IsMangoRecharge);
                js.addProperty("isEnterAmount", isEnterAmount);
                js.addProperty("isShowChangeUser", OwnerSdkHelper.isShowChangeUser());
                Log.e("sdk", js.toString());
                Log.e("sdk", "" + initSdkFunctionId);
                if (initSdkFunctionId != 0) {
                    Log.e("sdk", "init------" + js.toString());
                    Cocos2dxLuaJavaBridge.callLuaFunction(initSdkFunctionId, js.toString());
                }
            }
        });
    }

    /**
     * Stores the login handler, then on the UI thread either shows the change-user screen in
     * change-user mode or asks the interface for its login.
     */
    public static void openLogin(int functionId) {
        Log.e("sdk", functionId + "");
        zalrilinLoginFunctionId = functionId;
        GameActivityBase.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean show = OwnerSdkHelper.isShowChangeUser();
                if (show) {
                    //切换用户
                    OwnerSdkHelper.showChangeUser();
                }else {
                    unionInterface.openLogin();
                }
            }
        });
    }

    /**
     * Saves uid both in openId and in persistent storage under "zalrilin_uid" on the calling
     * thread, then sends {"openid","key","timestamp"} to the login handler on the GL thread;
     * without a prior openLogin nothing is sent.
     */
    public static void loginGame(final String uid, final String sign, final String timestamp) {
        openId = uid;
        Cocos2dxHelper.setStringForKey("zalrilin_uid", openId);
        GameActivityBase.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JsonObject js = new JsonObject();
                js.addProperty("openid", uid);
                js.addProperty("key", sign);
                js.addProperty("timestamp", timestamp);
                Log.e("sdk",zalrilinLoginFunctionId+"  1");
                if (zalrilinLoginFunctionId != 0) {
                    Cocos2dxLuaJavaBridge.callLuaFunction(zalrilinLoginFunctionId, js.toString());
                }
            }
        });
    }

    public static void openAppStore(){
        Log.e("7725","openAppStore");
        GameActivityBase.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Starting an activity from the application context rather than an activity
                // requires this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String packageName = BApplication.getContext().getPackageName();
                intent.setData(Uri.parse("market://details?id=" + packageName));
                PackageManager packageManager = BApplication.getContext().getPackageManager();
                if (intent.resolveActivity(packageManager) != null) {
                    Log.e("7725","openAppStore11111");
                    BApplication.getContext().startActivity(intent);
                } else {
                    Log.e("7725","openAppStore2222");
                }
            }
        });
    }

}
