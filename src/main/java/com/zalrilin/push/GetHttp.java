/*
 * Wraps one blocking Apache HttpClient GET or POST, run on the calling thread. The caller builds
 * an instance with a URL, an optional timeout and optional parameters, adds parameters, then calls
 * GetWeb or PostWeb. After the call it reads getState and getResult. Parameters are form-encoded
 * in a UTF-8 body for POST and URL-encoded into the query string for GET. The User-Agent is
 * "MANGO;" followed by either the set agent or the device string from Common.MBInfo.
 */
package com.zalrilin.push;

import android.content.Context;
import android.util.Log;

import com.pelmebex.sanguo15.R;
import com.zalrilin.application.BApplication;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/*****************************************
 ** 描    述：网络请求GET(主要做GET与POST请求封装)
 */
public class GetHttp {
	
	public static final byte GET=1;
	public static final byte POST=2;
	
	/**
	 * Holds the HTTP status code. It stays 0, or keeps the previous request's value, when a
	 * request throws before a response arrives.
	 */
	private int state=0;
	/**
	 * On status 200 this is the body; for any other status, the status line text; on an exception,
	 * a localized error string.
	 */
	private String result=null;
	private String url=null;
	private int timeout=0;
	private String userAgent=null;
	
	private List<NameValuePair> params=null;
	
	public GetHttp(String Url) {
		this.url=Url;
	}
	
	public GetHttp(String Url,int Timeout) {
		this.url=Url;
		this.timeout=Timeout;
	}
	
	public GetHttp(String Url,int Timeout, List<NameValuePair> Params) {
		this.url=Url;
		this.timeout=Timeout;
		this.params=Params;
	}

	public void addParams(String Key, String Value){
		// Creates the list lazily. Pairs with a null value are dropped, so they never reach the
		// query or the form body.
		this.params=params==null?new ArrayList<NameValuePair>():params;
		if(Value!=null) params.add(new BasicNameValuePair(Key, Value));
	}
	
	public void setUserAgent(String ua) {
		this.userAgent=ua;
	}
	
	public String getUrl() {
		return this.url;
	}
	
	public String getQuery(){
		return getQuery(false);
	}
	
	public String getQuery(boolean isURLEncode){
		String query=null;
		if(this.params!=null){
	    	for(NameValuePair ps:this.params){
	    		if(ps.getValue()!=null){
	    			// Joins the pairs as name=value with "&" and skips null values. It returns
	    			// null, not "", when there are no parameters.
	    			query=(query==null?"":query+"&")+ps.getName();
		    		query=query+"="+(isURLEncode?URLEncoder.encode(ps.getValue()):ps.getValue());
	    		}
	    	}
		}
		return query;
	}
	
	public int getState(){
		return state;
	}
	
	public String getResult(){
		return result;
	}
	
	public void PostWeb(){
		RequestWeb(POST);
	}
	
	public void GetWeb(){
		RequestWeb(GET);
	}
	
	private void RequestWeb(byte Method){
		Log.i("GetHttp", "RequestWeb:"+(Method==POST?"POST":"GET")+"="+this.url+"?"+getQuery());
		
		HttpPost httpRequestPost = null;
		HttpGet httpRequestGet = null;
		int Timeout=this.timeout;
		String Url=this.url;
    	/**请求参数*/
    	if(Method==POST){
    		httpRequestPost = new HttpPost(Url);
    	}else{
    		// Only GET puts parameters in the URL, encoded here. POST sends them as the body
    		// further down.
    		Url = this.params!=null?Url+"?"+getQuery(true):Url;
    		Log.i("GetHttp", "Encode:"+Url);
    		httpRequestGet = new HttpGet(Url);
    	}
    	/**请求超时*/
        Timeout=Timeout<1?90000:Timeout;  
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, Timeout);  
        HttpConnectionParams.setSoTimeout(httpParams, Timeout+10000); 
	    if(userAgent!=null){             													
	        HttpProtocolParams.setUserAgent(httpParams,"MANGO;" + userAgent);
	    } else {															   	 
	        // With no explicit agent, each request gathers device info through Common.MBInfo,
	        // which needs a live Activity.
	        HttpProtocolParams.setUserAgent(httpParams,"MANGO;" + Common.MBInfo(BApplication.getContext()));
	    }	
        /**等待完成并取得服务器响应*/
	    HttpResponse httpResponse=null;
	    Context context = BApplication.getContext();
		// A new client is built for every request, so no connections or cookies carry over between
		// calls.
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		try {
			if(Method==POST){
				if(this.params!=null) httpRequestPost.setEntity(new UrlEncodedFormEntity(this.params, "UTF-8"));
				httpResponse=httpClient.execute(httpRequestPost);
			}else{
				httpResponse=httpClient.execute(httpRequestGet);
			}
			this.state=httpResponse.getStatusLine().getStatusCode();
			// Only status 200 reads the body. Any other status, for example 404, stores the status
			// line text such as "HTTP/1.1 404 Not Found".
			if (this.state == 200) {                                                 
			    this.result = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			} else {  																 
			    this.result = httpResponse.getStatusLine().toString();
			}	
			Log.e("sdk____++",this.result);
		} catch (ClientProtocolException e) {
			this.result=context.getString(R.string.client_pro_error);
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			this.result=context.getString(R.string.connect_timeout);
			e.printStackTrace();
		} catch (IOException e) {
			this.result=context.getString(R.string.server_error);
			e.printStackTrace();
		} catch (Exception e) {
			// Catches everything else, including runtime failures during execute, and stores a
			// generic localized message.
			this.result = context.getString(R.string.other_error);
			e.printStackTrace();
		}
		Log.i("GetHttp", "RequestReturn:"+this.state+"="+this.result);
	}

}
