/*
 * Static helpers for device and platform services, all working through one Activity kept by
 * setActivity: clipboard writes, opening a URL, device and display facts, network checks and an
 * exit dialog. Every method other than the two build-info getters uses that Activity, so
 * setActivity must run before them or they throw NullPointerException. gameExit ties in
 * GameInfoHelpTool and ServiceCommon, scheduling reminder pushes before ending the process.
 */
package com.zalrilin.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Display;

import com.pelmebex.sanguo15.R;
import com.zalrilin.application.BApplication;
import com.zalrilin.fytx.UnionCommon;
import com.zalrilin.push.ServiceCommon;

import java.text.ParseException;

public class AndroidHelpTool {
	/**
	 * Shared by every Activity-based method; replaced on each setActivity call and handed back by
	 * getActivity.
	 */
	private static Activity m_activity;
	
	//初始化activity对象
	public static void setActivity(Activity activity ) {
		Log.i("setActivity","setActivity_androidhelpTool");
		m_activity = activity;
	}
	
	//复制到剪切板
	public static void paste(final String text){
		final String textCopy = text;
		// The clipboard write is posted to the UI thread, so it runs later and the log line below
		// may print before the text is set.
		m_activity.runOnUiThread(
			new Runnable() { 
				public void run() {
					ClipboardManager cm = (ClipboardManager)m_activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE); 
					cm.setText(textCopy);
				}
			}
		);
		System.out.println("复制"+text);
	}
	
	
	public static void openBrower(String url) {
	    
        Intent intent = new Intent();        
        // ACTION_VIEW with the parsed URI lets the system pick a handler, such as a browser for an
        // http URL; if none matches, startActivity throws ActivityNotFoundException.
        intent.setAction("android.intent.action.VIEW");    
        Uri content_url = Uri.parse(url);   
        intent.setData(content_url);  
        m_activity.startActivity(intent);

	}
	/**
	 * 获取手机标示
	 */
	public static String getDevIdentity()
	{
		WifiManager wifi  = (WifiManager)m_activity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// Returns the MAC address from the current Wi-Fi connection info as the device identifier.
		return info.getMacAddress();
	}

	/**
	 * 获取手机系统版本
	 */
	public static String getDevSystemVersion()
	{
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 获取手机型号
	 */
	public static String getDevSystemModel()
	{
		return android.os.Build.MODEL;
	}
	/**
	 *获取手机的分辨率
	 */
	public static float getDevPixelsW(){
		 Display mDisplay = m_activity.getWindowManager().getDefaultDisplay();
		// Width in pixels of the default display, widened from int to float.
		return mDisplay.getWidth();
	}
	
	public static float getDevPixelsH(){
		Display mDisplay = m_activity.getWindowManager().getDefaultDisplay();
		return mDisplay.getHeight();
	}
	
	/**
	 * 获取手机的网络类型名称
	 */
	public static String getNetWorkTypeName(){
		
	    // The literal string "null" comes back when no network is connected or the connectivity
	    // service is missing.
	    String networkName = "null";  
	    ConnectivityManager connectivity = (ConnectivityManager) m_activity.getSystemService(Context.CONNECTIVITY_SERVICE);  
	    if(connectivity != null){  
	    	NetworkInfo mobNetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	        String netType = "null";
	    	if( mobNetInfo != null){
	    		// The mobile network's extra info is appended to whichever connected type is
	    		// found; a null extra still concatenates as "null".
	    		netType =   mobNetInfo.getExtraInfo();
			}
	    	 NetworkInfo[] info = connectivity.getAllNetworkInfo();  
		     if(info != null){
		    	 for(int i=0;i<info.length;i++){  
			           if(info[i].getState() == NetworkInfo.State.CONNECTED){  
			               // The first CONNECTED entry wins; e.g. type name WIFI with mobile extra
			               // info x gives "WIFI_x".
			               networkName = info[i].getTypeName() + "_" + netType; 
			               System.out.println("PhoneNetworkInfo:" + networkName); 
			               break;  
			           }    
			     }    
			 }
	    }
		return networkName;
	}
	
	/**
	 * <p>//检测网络是否可用// 
	 */
		public static boolean isNetworkConnected() {
		ConnectivityManager connManager = (ConnectivityManager)m_activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	// No active network yields false; otherwise that network's availability decides.
	return connManager.getActiveNetworkInfo() != null ? connManager.getActiveNetworkInfo().isAvailable() : false;
	}
	/**
	 * <p>//检测wifi网络// 
	 */
		public static boolean isWifi() {//检测wifi网络
		ConnectivityManager connectivityManager = (ConnectivityManager) m_activity.getSystemService(Context.CONNECTIVITY_SERVICE);       NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
	// True only when an active network exists and it is of Wi-Fi type; mobile or none gives false.
	if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {  
	return true; } return false; }
		
		
		/**
		 * Body lives in a native library; calling it before that library is loaded throws
		 * UnsatisfiedLinkError.
		 */
		public native static void unionlogingame(String serverCode,String serverName,String playerName);
		
		public static void gameExit() {
			Context context_ = BApplication.getContext();
			AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
			builder.setTitle(UnionCommon.GameName);
			builder.setMessage(String.format(context_.getString(R.string.game_exit), UnionCommon.GameName));
			// The positive slot carries the cancel label and only dismisses; the negative slot
			// carries confirm and performs the exit.
			builder.setPositiveButton(R.string.cancle,
					new DialogInterface.OnClickListener() {// 添加"取消"按钮
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {

							dialog.dismiss();

						}
					});
			builder.setNegativeButton(R.string.confirm,
					new DialogInterface.OnClickListener() {// 添加确定按钮
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							String serverName = GameInfoHelpTool.getServerName();
							// The seven-day push is scheduled only once a server name has been set
							// in this process; a parse failure is printed and the exit continues.
							if(serverName!=null && !"".equals(serverName)){
								try {
									ServiceCommon.nextSevenDayPush();
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
							ServiceCommon.twoDaysOfflinePush();
							ServiceCommon.fourDaysOfflinePush();
							// Terminates the process right after the two offline pushes are
							// scheduled.
							System.exit(0);
						}
					});
					builder.show();// 使用show()方法
		}

		public static Activity getActivity() {
			return m_activity;
		}
}
