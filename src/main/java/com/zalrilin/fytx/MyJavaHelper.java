/*
 * Static helpers called from Lua scripts, sharing the activity reference s_instance, which must be
 * set before any clipboard, browser or font call. The clipboard and browser calls post their work
 * to the activity's UI thread and return at once. The three text measuring methods build a Paint
 * through newPaint. They report width as measureText rounded up and height as the font's bottom
 * minus top. HttpSyncRequest turns a key/value table into a URL-encoded string via
 * convertToHttpReqParamStr, sends it as a GET query or a POST body, and blocks until the whole
 * response has been read into one string.
 */
package com.zalrilin.fytx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.ClipboardManager;
import android.util.FloatMath;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.cocos2dx.lib.Cocos2dxTypefaces;

//此类里面放的是 在lua中要调用的java函数.
//可以使用带返回值函数的形式 java 可以直接return lua里面的值
public class MyJavaHelper {
	//main activity 元素
	static public GameActivityBase s_instance;
	
	//复制字符串到剪贴板
	static public void CopyToClipboard(final String txt){
		// The write is queued on the UI thread, so this method returns before the text reaches the
		// clipboard; a null s_instance throws NullPointerException here.
		MyJavaHelper.s_instance.runOnUiThread(new Runnable() {
			@Override	
			public void run() {
				 ClipboardManager clipboard = (ClipboardManager) GameActivityBase.getContext()
                         .getSystemService(Context.CLIPBOARD_SERVICE); 
				clipboard.setText(txt);
			}
		});
	}
	
	//打开浏览器地址
		static public void  openBrower(final String url){
			MyJavaHelper.s_instance.runOnUiThread(new Runnable() {
				@Override	
				public void run() {
					// An implicit VIEW intent lets the system pick the app that handles the URL's
					// scheme.
					Intent intent = new Intent();        
			        intent.setAction("android.intent.action.VIEW");    
			        Uri content_url = Uri.parse(url);   
			        intent.setData(content_url);  
			        MyJavaHelper.s_instance.startActivity(intent);
				}
			});
		}
	
	/**
	 * 获取整个string 需要占用的宽度和高度
	 */
	public static ArrayList<String> getTextSize(String pText, String pFontName, int pFontSize, int pAlignment)
	{

		// The list always holds two strings, width first and height second, both in pixels.
		ArrayList<String> szText = new ArrayList<String>();
		// Only the low four bits carry horizontal alignment, e.g. 0x12 gives 2 (right); alignment
		// does not change the measured size.
		final int horizontalAlignment = pAlignment & 0x0F;
		
		Paint paint = newPaint(pFontName, pFontSize, horizontalAlignment);
		
		// The float width is rounded up, e.g. 37.2 becomes 38.
		int textWidth = (int) FloatMath.ceil(paint.measureText(pText, 0, pText.length()));
		Log.e("MyJavaHelper", "textWidth: "+textWidth);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Top is negative and bottom positive, so e.g. top -30 and bottom 8 give 38; the height
		// depends only on font and size, never on the text, and covers one line.
		int textHeight = (int) Math.ceil(fm.bottom - fm.top);
		Log.e("MyJavaHelper", "textHeight: "+textHeight);
		szText.add(String.valueOf(textWidth));
		szText.add(String.valueOf(textHeight));
		return szText;
	}
	
	/**
	 * Same width computation as getTextSize, without logging or the list.
	 */
	public static int getTextSizeWidth(String pText, String pFontName, int pFontSize, int pAlignment)
	{
		final int horizontalAlignment = pAlignment & 0x0F;
		
		Paint paint = newPaint(pFontName, pFontSize, horizontalAlignment);
		
		int textWidth = (int) FloatMath.ceil(paint.measureText(pText, 0, pText.length()));
		return textWidth;
	}
	
	/**
	 * pText is not read; the height comes from font metrics alone.
	 */
	public static int getTextSizeHeight(String pText, String pFontName, int pFontSize, int pAlignment)
	{
		final int horizontalAlignment = pAlignment & 0x0F;
		
		Paint paint = newPaint(pFontName, pFontSize, horizontalAlignment);
		
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		int textHeight = (int) Math.ceil(fm.bottom - fm.top);	
		return textHeight;
	}
	
	private static Paint newPaint(String pFontName, int pFontSize, int pHorizontalAlignment)
	{
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(pFontSize);
		paint.setAntiAlias(true);

		// The suffix check is case-sensitive, so a name ending in ".TTF" takes the fallback
		// typeface branch.
		if( pFontName.endsWith(".ttf") ) {
			try {
				Typeface typeFace = Cocos2dxTypefaces.get(s_instance, pFontName);
				paint.setTypeface(typeFace);
			} catch (Exception e) {
				Log.e("Cocos2dxBitmap", "error to create ttf type face: " + pFontName);

				// The file may not find, use system font.
				paint.setTypeface(Typeface.create("DroidSansFallback.ttf", Typeface.NORMAL));
			}
		} else {
			paint.setTypeface(Typeface.create("DroidSansFallback.ttf", Typeface.NORMAL));
		}
		
		// 1 centers and 2 right-aligns; 0 and any other value left-align.
		switch (pHorizontalAlignment) {
			case 2: // 右对齐
				paint.setTextAlign(Align.RIGHT);
				break;
			case 1: // 居中
				paint.setTextAlign(Align.CENTER);
				break;
			case 0: // 左对齐
			default:
				paint.setTextAlign(Align.LEFT);
				break;
		}
		return paint;
	}
	
	
	/**
	 * Produces key=value pairs joined by "&", with only values URL-encoded as UTF-8 and keys
	 * appended as given, e.g. {a:"x y"} gives "a=x+y". Pair order follows Hashtable enumeration,
	 * not insertion order; an empty table gives an empty builder.
	 */
	private static StringBuilder convertToHttpReqParamStr(Hashtable<String, String> data) throws UnsupportedEncodingException{

		int index = 0;
		Enumeration<String> keys = data.keys();
		StringBuilder param_str = new StringBuilder();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			// The counter puts "&" only between pairs, never before the first.
			if (0 != index) {
				param_str.append("&");
			}

			String value = data.get(key);

			param_str.append(key).append("=").append(URLEncoder.encode(value, "utf-8")); //urlencode

			++index;
		}
		
		return param_str;
	}
	
	//同步HTTP请求, 支持get和post方式
	public static String HttpSyncRequest(String str_url, Hashtable<String, String> data, boolean isPost) {

		// Blocks the calling thread for the whole exchange. Any exception is only logged, so a
		// failure returns whatever was read so far, often "". Response lines are joined without
		// their line breaks.
		StringBuilder response_content = new StringBuilder();

		HttpURLConnection conn = null;
		InputStreamReader isr = null;
		try {
			if (!isPost) {

				StringBuilder param_str = convertToHttpReqParamStr(data);
				param_str.insert(0, new StringBuilder(str_url).append("?"));
				str_url = param_str.toString();
			}
			URL url = new URL(str_url);
			Log.e("request url:", str_url);
			conn = (HttpURLConnection)url.openConnection();
			
			if (isPost){
                conn.setDoInput(true); 
                conn.setDoOutput(true); 
                conn.setRequestMethod("POST"); 
                conn.setUseCaches(false); 
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); 
                conn.setRequestProperty("Charset", "utf-8");
                conn.connect(); 
                // The body is written after connect(), and writeBytes emits one byte per char of
                // the encoded string.
                DataOutputStream dop = new DataOutputStream(conn.getOutputStream());
				
				StringBuilder param_str = convertToHttpReqParamStr(data);
				dop.writeBytes(param_str.toString());
                dop.flush();
                dop.close();
			}
			// Reading decodes with the platform default charset; for GET this call is what sends
			// the request.
			isr = new InputStreamReader(conn.getInputStream());
			BufferedReader bufferReader = new BufferedReader(isr);
			String aLine;
			while ((aLine = bufferReader.readLine()) != null) {
				response_content.append(aLine);
			}
		} catch (Exception e) {
			// 网络中断
			Log.e("http error:", e.toString());
		} finally {
			// Closing and disconnecting happen only when the reader was created.
			if (isr != null) {
				try {
					isr.close();
					conn.disconnect();
				} catch (Exception e) {
				}
			}
		}

		return response_content.toString();
	}
	
	
}
