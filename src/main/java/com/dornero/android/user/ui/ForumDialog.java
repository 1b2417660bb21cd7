/*
 * Shows a full-screen dialog with a top bar above a WebView that displays a forum page. The
 * constructor builds the layout, configures the WebView and sends a login request, and the result
 * handler loads the stored forum URL with or without the returned idsam value. Page scripts reach
 * a JavaScriptObject bridge named SDKObject, which records a callback and params and opens an
 * image picker from the hosting activity. uploadAvatar reads an image Uri, Base64-encodes it,
 * works out a file suffix and posts it through postForm. On a 200 response postForm stores the
 * body in result and posts a ForumLoadTask to the UI thread. Back steps through the WebView
 * history before it closes the dialog.
 */
package com.dornero.android.user.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.InternalMarker;
import com.s1.lib.internal.PreferenceStore;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.DrawableUtil;
import com.s1.lib.widget.TopBar;
import com.dornero.android.user.helper.DialogViewHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

@SuppressLint("NewApi")
public final class ForumDialog extends Dialog{	 
	/**
	 * The top bar gets this id so that the web container can be placed BELOW it, and both uses
	 * must match.
	 */
	private static final int TITLE_BAR_ID = 10010;
    /**
     * postForm stores this in result in place of a response body when connecting times out.
     */
    public static String TIMEOUT_MESSAGE = "操作超时";
	Activity activity;
	String logTag = "ForumDialog";
	/**
	 * Package-private so that ForumDialog$4 can load the forum URL into it.
	 */
	WebView webView;
	private RelativeLayout webContainer;
	private Plugin plugin;
	private DialogViewHelper pluginHelper;
	/**
	 * Passed to startActivityForResult, so the picked image comes back to the hosting activity's
	 * onActivityResult with this code and not to this dialog.
	 */
	private int pickImageRequestCode = 110;
	/**
	 * Last upload response body, or TIMEOUT_MESSAGE. It stays null until postForm sees a 200 or a
	 * connect timeout.
	 */
	String result = null;
	String uploadCallback;
	/**
	 * Set by openLocalImage and sent as limitSize by uploadAvatar, so it is null if the page never
	 * started a pick.
	 */
	private String uploadParams;
	
	/**
	 * initLayout must run first because initWebView adds the WebView to webContainer, and
	 * initLayout creates that container.
	 */
	public ForumDialog(Activity activity,Plugin plugin) {
		super(activity,android.R.style.Theme_NoTitleBar_Fullscreen);
		this.activity = activity;
		this.plugin = plugin;
		this.pluginHelper = new DialogViewHelper(activity, plugin);
		initLayout();
		initWebView();
	}
	private void initLayout() {
		RelativeLayout relativeLayout = new RelativeLayout(activity);
		relativeLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
		ViewGroup.LayoutParams relativeLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(relativeLayout, relativeLayoutParams);

		TopBar topBar = new TopBar(activity, plugin);
		topBar.setId(TITLE_BAR_ID);
		topBar.setTitle(plugin.getResourceManager().getString("chat_title_forum"));
		topBar.setLeftIcon(DrawableUtil.createSelector(plugin.getDrawable("dgc_image_back_normal.png"),plugin.getDrawable("dgc_image_back_press.png")));
		topBar.setLeftClickListener(new DismissClickListener(this));
		topBar.hideRightButton(View.GONE);
		relativeLayout.addView(topBar);
		webContainer = new RelativeLayout(activity);
		webContainer.setId(10100);
    	RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    	// This rule resolves only because the top bar above was given TITLE_BAR_ID.
    	params3.addRule(RelativeLayout.BELOW,TITLE_BAR_ID);
    	relativeLayout.addView(webContainer,params3);
	}
	
	@SuppressLint("JavascriptInterface")
	private void initWebView(){
		webView = new WebView(activity);
    	webView.setFocusable(true);
    	webView.requestFocus(View.FOCUS_DOWN); 
    	webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);
    	webView.getSettings().setJavaScriptEnabled(true);
    	webView.getSettings().setSupportZoom(true);
    	webView.getSettings().setBuiltInZoomControls(true);
    	webView.getSettings().setUseWideViewPort(true);
    	webView.getSettings().setLoadWithOverviewMode(true);
    	webView.getSettings().setBlockNetworkImage(true);
    	webView.setWebViewClient(new ForumWebViewClient(this));
    	webView.setDownloadListener(new ForumDownloadListener(this));
    	
    	final ForumDialog dialog = this;
    	// Same logic as ForumDialog$4. The idsam value is appended only when the status is OK, and
    	// the page still loads without it on failure.
    	PluginResultHandler handler = new PluginResultHandler() {
			
			@Override
			public void onHandlePluginResult(PluginResult result) {
				String url = PreferenceStore.getInstance(dialog.getContext()).getString("forum_url");
				if (PluginResult.Status.OK == result.getStatus()) {
					url += "&idsam="+result.getMessage();					
				} else {
					Log.e(logTag, "论坛自动登录失败");
				}
				webView.loadUrl(url);
			}
		};
		// The WebView gets its first URL only when the handler runs with the login result.
		requestIdsam(handler);

    	webContainer.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    		
    	// With JavaScript enabled above, page scripts can call the public methods of this object
    	// as SDKObject.
    	webView.addJavascriptInterface(new JavaScriptObject(),"SDKObject");
	}
	
	/**
	 * isFromSDK always returns true, so a page can check whether it runs inside this dialog.
	 */
	public class JavaScriptObject extends InternalMarker{
		
		public boolean isFromSDK(){
			return true;
		}
		
		public void openLocalImage(String callback,String params){
			uploadCallback = callback;
			uploadParams = params;
			Log.d(logTag,activity.getComponentName().getClassName());
			Intent intent = new Intent();
			intent.setType("image/*"); //选择图片
			intent.setAction(Intent.ACTION_GET_CONTENT);
			//请求码可以自定义  
			activity.startActivityForResult(intent, pickImageRequestCode);  
		}
	}
	
	@Override
	public final void onBackPressed() {
		// Back first walks the WebView history, and only when there is none does the default
		// handling close the dialog.
		if (webView.canGoBack()) { 
			webView.goBack();
		}else{
			super.onBackPressed();
		}
	}
	
	private void requestIdsam(PluginResultHandler handler) {
		// 2 by default, or 1 when SkynetConfig reports an online game.
		int game_type = 2;
		if (SkynetConfig.isOnlineGame()) {
			game_type = 1;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("game_type", game_type);
		String apiRoot = "";
		// CURRENT_MODE 1 picks the first host, and any other value picks the test host on port 82.
		if (1 == SkynetConfig.CURRENT_MODE) {
			apiRoot = "http://openapi.forum-sdk.example/v1/bbs/plugin?pf=bbs&id=ids:getIdsam";
		}else {
			apiRoot = "http://openapi-test.forum-sdk.example:82/v1/bbs/plugin?pf=bbs&id=ids:getIdsam";
		}
		
		// BbsLoginCallback receives both this dialog and the handler that will load the forum URL.
		ApiClient.request("POST", apiRoot, params, 257, null, 
				new BbsLoginCallback(this, handler));
		
	}
	
	/**
	 * 上传图片
	 * @param uri
	 */
	public final void uploadAvatar(Uri uri){
		// Reads the whole image into memory, encodes it, and posts limitSize, image and suffix as
		// one form. Any exception, including a failed post, is only printed.
		Log.d(logTag,"开始上传头像" + uri);
		String url = null;
		// Mode 1 posts to the forum host, and any other mode posts to a LAN address.
		if (SkynetConfig.CURRENT_MODE == 1 ) {
			url = "http://bbs.forum-sdk.example/plugin.php?id=ids:sdkUpload";
		}else {
			url = "http://192.168.0.70:217/plugin.php?id=ids:sdkUpload";
		}
		try {
			List<NameValuePair> form1 = new ArrayList<NameValuePair>();		
			NameValuePair limitSize1 = new ParamPair("limitSize", uploadParams);
			InputStream uploadStream = activity.getContentResolver().openInputStream(uri);  
			ByteArrayOutputStream photoOut = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			int uploadStreamLen;
			// Copies 8192-byte chunks until read returns -1 at end of stream.
			while ((uploadStreamLen = uploadStream.read(chunk)) != -1) {
				photoOut.write(chunk, 0, uploadStreamLen);
			}
			byte[] photoBuffer = photoOut.toByteArray();
			//编码图片进行传输
			byte[] encodedPhotoBuffer = Base64.encode(photoBuffer, Base64.NO_WRAP);
			String base64 = new String(encodedPhotoBuffer);
			NameValuePair imageData1 = new ParamPair("image", base64);
			String[] proj = {MediaStore.Images.Media.DATA}; 
			Cursor cursor = activity.managedQuery(uri, proj, null, null, null); 
			// A null cursor or a missing DATA column gives -1, which skips the path lookup.
			int actual_image_column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA); 
			String img_path = null;
			if (actual_image_column_index >= 0 && cursor.moveToFirst()) {
				img_path = cursor.getString(actual_image_column_index); 
			}
			
			// For example, "/sdcard/a/b.jpg" has its last '.' at index 11, so suffix becomes
			// ".jpg". With no path or no dot, a MIME type of image/png gives ".png", and an
			// unknown type gives "".
			int start = img_path == null ? -1 : img_path.lastIndexOf(".");
			String suffix;
			if (start >= 0) {
				suffix = img_path.substring(start);
			} else {
				String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
				suffix = ext != null ? "." + ext : "";
			}
			Log.e(logTag, "suffix="+suffix);			
			NameValuePair suffix1 = new ParamPair("suffix", suffix);

			form1.add(limitSize1);
			form1.add(imageData1);
			form1.add(suffix1);
			
			// The returned string is not used here, because postForm also stores it in result.
			postForm(form1,url);
			
			}catch (Exception e){   
			e.printStackTrace();
		}
		
  
		 
	}
	
	 /**
     * 使用post方式提交表单
     * @param target 提交的路径
     * @param data  表单元素
     * @return 返回结果
     */
	private String postForm(List<NameValuePair> data,String target) throws IOException{
	        HttpPost httpPost = new HttpPost(target);  
	        // The form is URL-encoded as UTF-8, and the client below waits up to 30000 ms (30 s)
	        // both to connect and between reads.
	        httpPost.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));  
	          
	        //传递参数  
	        HttpClient httpclient = new DefaultHttpClient();  
	          //设置连接超时  
	        httpclient.getParams().setParameter( 
	                CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);  
	          //设置socket超时  
	        httpclient.getParams().setParameter( 
	                CoreConnectionPNames.SO_TIMEOUT, 30000);  
	        HttpResponse resp = null;  
	        try {  
	            resp = httpclient.execute(httpPost);  
	            // Only status 200 updates result. Other statuses leave it unchanged, so the
	            // returned value may be an earlier body or null.
	            if(resp.getStatusLine().getStatusCode() == 200){    
	            
	                result = EntityUtils.toString(resp.getEntity(),"UTF-8");  

	                Log.i("HttpPost", "HttpPost方式请求成功，返回数据如下：");    
	                Log.i("result", result);
	                
	               // Posted to the UI thread with this dialog, after result has been set.
	               activity.runOnUiThread(new ForumLoadTask(this));
	  
	            }else{    
	                Log.i("HttpPost", "HttpPost方式请求失败");    
	            }  
	        } catch (ConnectTimeoutException e) {  
	        	
	        	// Only a connect timeout is caught here. A read timeout or any other IOException
	        	// propagates to uploadAvatar's catch.
	        	result = TIMEOUT_MESSAGE;
	        }
			return result;  
		}
	
	/**
	 * Holds one form field's name and value unchanged, and UrlEncodedFormEntity does the encoding.
	 */
	final class ParamPair implements NameValuePair {
		 
		ParamPair(String name, String value) {
			paramName = name;
			paramValue = value;
		}
		@Override
		public final String getName() {
			return paramName;
		}

		@Override
		public final String getValue() {
			return paramValue;
		}
		String paramName;
		String paramValue;
	}
	
	/**
	 * Returns the DATA column of the first row for uri. getColumnIndexOrThrow throws
	 * IllegalArgumentException when that column is absent.
	 */
	private String getPathFromUri(Uri uri){
		String[] proj = {MediaStore.Images.Media.DATA}; 
		Cursor cursor = activity.managedQuery(uri, proj, null, null, null); 
		int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
		cursor.moveToFirst(); 
		String img_path = cursor.getString(actual_image_column_index);
		return img_path;
	}
}
