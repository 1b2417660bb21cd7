/*
 * Static helpers for the push code: time formatting, building the push URL, and reading device
 * identifiers and screen metrics. Every time helper routes through getDate or getSimpleDateFormat,
 * and each of those sets the process-wide default time zone to GMT+8 as a side effect. MBInfo
 * builds one device string from getPixels, getImeiAndMac, getImei and getImsi. Some helpers need a
 * live Activity from AndroidHelpTool.
 */
package com.zalrilin.push;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.zalrilin.application.BApplication;
import com.zalrilin.util.AndroidHelpTool;
import com.zalrilin.util.GameInfoHelpTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Common {
	
	/**取得当前精确时间(取现在时间-1970-1-1时间差)*/
	public static long Now(){		
		Date myNow=new Date();
		return myNow.getTime();
	}	
	
	/** 
	 * 格式化时间
	 * @param nowTime  时间(秒)
	 * @param Gesi	             时间格式 yyyy-MM-dd  HH:mm:ss
	 * @return
	 */
	public static String CTime(long nowTime,String Gesi) {
		// The input is in seconds, not milliseconds; getDate multiplies it by 1000.
		Date myNow=getDate(nowTime);
		SimpleDateFormat zDay=getSimpleDateFormat(Gesi);
		String bkDay=zDay.format(myNow);
		return bkDay;
	}
	
	/**按指定格式转换时间差*/
	public static String ReciprocalTime(long tl) { ///毫秒
		String Result="";
		if(tl<0){
			tl=Math.abs(tl);
			Result="-";
		}
		// Divisors for hours, minutes and seconds in ms. Hours are not capped at two digits, so
		// 100 hours prints as "100".
		long[] numAry=new long[]{3600000,60000,1000};
		for(long num:numAry){
			if(num!=numAry[0])
				Result+=":";
			// Trace for -3725000: "-" is set and tl becomes 3725000; 3725000/3600000=1 gives "01"
			// with 125000 left; 125000/60000=2 gives ":02" with 5000 left; 5000/1000=5 gives
			// ":05", so the result is "-01:02:05".
			if(tl>=num){
				long Resint=tl/num;  /**整除*/
				if(Resint<10)
					Result+="0"+Resint;
				else Result+=Resint;
				tl=tl%num;   /**求余数*/
			}else Result+="00";
		}
		return Result;
	}
	
	/**************************************************************************************************************/
	
	/*****************************************************************************
	 *** 描述： 取得GTM+8/北京现在时间
	 * @see 北京GTM+8时区   北京时间是东八区的时间, 在ISO 8601中, 写作GMT +08:00  协调世界时加/减时区偏移量后得出当地时间 
	 */
	public static Date getDate(){
	   SimpleDateFormat sdf = new SimpleDateFormat();
       // TimeZone.setDefault changes the default for the whole process, so any later formatter or
       // Calendar that uses the default zone also works in GMT+8.
       TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));//设置时区
       sdf.setTimeZone(TimeZone.getDefault());
       return new Date();
	}
	
	/*****************************************************************************************************
	 * 描述： 取得GTM+8/北京时间
	 * @return 
	 */
	public static Date getDate(long timeMillis){ 
	   TimeZone.setDefault(TimeZone.getTimeZone("GMT+8")); //设置时区
       return new Date(timeMillis*1000);//传入的是秒，换算成毫秒
	}
	
	/*****************************************************************************************************
	 * 描述： 获得GTM+8/北京时区的默认格式 SimpleDateFormat 
	 */
	public static SimpleDateFormat getSimpleDateFormat(){
		SimpleDateFormat sdf = new SimpleDateFormat();
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));//设置时区
	    sdf.setTimeZone(TimeZone.getDefault());
	    return sdf;
	}	
	
	/*****************************************************************************************************
	 * 描述： 获得GTM+8/北京时区的指定格式 SimpleDateFormat
	 * @param pattern 时间格式
	 */
	public static SimpleDateFormat getSimpleDateFormat(String pattern){
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8")); //设置时区
	    sdf.setTimeZone(TimeZone.getDefault());
	    return sdf;
	}
    /**
     * 获取当前游戏赛季
     * @return
     */
	public final static int getGameSeason(){
		return GameInfoHelpTool.getGameSeason();
	}
	public static boolean isEnterGameSuccess(){
		int ENTER_SUCCESS_STATE_CODE = GameInfoHelpTool.getEnterSuccessStateCode();
		return ENTER_SUCCESS_STATE_CODE>=0;
	}

	/**得到推送url通过登陆的url*/
	public static String getNoticePushUrl() {
		String noticePushUrl = "";
		// Reads the login setting URL saved under "loginSettingUrl"; it is empty when nothing was
		// saved.
		String loginSettingUrl = PreferenceManager.getInstance(BApplication.getContext()).getString("loginSettingUrl", "");
		Log.i("Common","Common_settingUrl = "+loginSettingUrl);
		if(loginSettingUrl.contains("/server/")){
			noticePushUrl = loginSettingUrl.replaceAll("/server/", "/notice/push/");
			Log.e("Config", "noticePushUrl+++"+noticePushUrl);		
		}else{
			Log.e("Config", "无法解析推送Push的地址!!Config.Notice_Push_Url");		
		}
		return noticePushUrl;
	}

	/**取得手机相关信息(PVM)*/
	public static String MBInfo(Context context) {
		int[] px=Common.getPixels();
		// Format: "DEC:<MAKER> <model> |
		// <release>|<width>|<height>,VER:<imei>|<mac>,IMEI:<md5>,IMSI:<imsi>". The VER field holds
		// the raw IMEI and MAC, and the IMEI field holds the MD5 from getImei.
		String mbinfo="DEC:"+Build.MANUFACTURER.toUpperCase()+" "+Build.MODEL +
			" | "+Build.VERSION.RELEASE+"|"+px[0]+"|"+px[1]+ //宽高像素
			",VER:"+getImeiAndMac(context)+
			",IMEI:"+getImei(context)+
			",IMSI:"+getImsi(context);
		
		Log.i("MBInfo", mbinfo);
		return mbinfo;
	}
	
	/**取得机器IMSI*/
	public static String getImsi(Context context) {
		String Imsi="0";
		TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
		// Falls back to "0" when the subscriber ID is null.
		if(telMgr.getSubscriberId()!=null) Imsi=telMgr.getSubscriberId();
		return Imsi;
	}
	
	/** 获取手机Imei+Mac
	 * 
	 * @param context 
	 * */
	public static String getImeiAndMac(Context context) {
		TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);		
		String Imei=telMgr.getDeviceId();//取得机器IMEI
		if(Imei == null)
			Imei = "null";
		// Needs AndroidHelpTool.getActivity() to return a live Activity. getImei uses the
		// application context instead.
		WifiManager wifi =  (WifiManager) AndroidHelpTool.getActivity().getSystemService(Context.WIFI_SERVICE);
		String mac=wifi.getConnectionInfo().getMacAddress();//取得MAC地址
		if(mac == null)
			mac ="null";
		// Strips colons, so "aa:bb:cc" becomes "aabbcc"; a null MAC becomes the literal "null".
		mac = mac.replace(":", "");
		String info = Imei+"|"+mac;
		Log.e("getImeiAndMac"," Imei + mac : " + info);
		return info;
	}
	
	/** 获取手机Imei+Mac+并做md5加密
	 * @param context 
	 * */
	public static String getImei(Context context) {
		TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);		
		String Imei=telMgr.getDeviceId();//取得机器IMEI
		if(Imei == null)
			Imei = "null";
		WifiManager wifi =  (WifiManager) BApplication.getContext().getSystemService(Context.WIFI_SERVICE);
		String mac=wifi.getConnectionInfo().getMacAddress();//取得MAC地址
		if(mac == null)
			mac =" null ";
		String info = Imei+" "+mac;
		// The input is IMEI, a space, then the MAC with colons kept, or " null " when the MAC is
		// null, so the hash depends on those exact separators.
		String md5 = MessageDigestUtil.getMD5(info);
		Log.e("getImei","md5 : " + md5);
		return md5;
	}
	
	/**取得分辨率
	 *  @return int[0]:宽/int[1]:高/int[2]:dpi/int[3]:宽/int[4]:高*/
	public static int[] getPixels() {
		Activity avy = AndroidHelpTool.getActivity();
		DisplayMetrics dm = new DisplayMetrics();
		// Requires AndroidHelpTool.getActivity() to return an Activity that has a window.
		avy.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int[] res = new int[5];
		res[0] = dm.widthPixels;
		res[1] = dm.heightPixels;
		res[2] = dm.densityDpi;
		// Slots 3 and 4 repeat the width and height from slots 0 and 1.
		res[3] = dm.widthPixels;
		res[4]  = dm.heightPixels; 
		

		Log.i("TIGER", "PixelsWidth="+dm.widthPixels+"/Height="+dm.heightPixels+"/density=" +dm.density+"/densityDpi="+dm.densityDpi);
		return res;
	}  
	
}
