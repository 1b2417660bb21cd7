/*
 * Plain holder for one push notification: ID, title, message, link URL, time and allowed versions.
 * The shown constructors set only the ID, title and message, so the other fields keep their
 * defaults.
 */
package com.zalrilin.push;

/**********************************************************
 * 描    述：推送消息实体
 * 		包含参数(键)：
 * 	id=ID号,		
 * 	title=通知标题, 
 * 	message=通知正文,
 * 	url=跳转地址,
 * 	time=通知时间,
 * 	version=允许执行版本号
 */
public class PushInfo {	
	
	/**通知ID号，不同则刷新通知*/
	private int id=0;
	/**通知标题*/
	private String title=null;
	 /**通知正文*/
	private String message=null;
	 /**跳转地址*/
	private String url=null;
	 /**通知时间*/
	private long time=0;
	/**允许执行版本号（默认对所有版本有效）*/
	private int[] version=null;
	
	public PushInfo() {
	}
	
	public PushInfo(int Id,String Title,String Message) {
		this.id=Id;
		this.title=Title;
		this.message=Message;
	}
	
	public PushInfo(String Title, String Message) {
		// The two-string constructor always uses ID 1.
		this.id=1;
		this.title=Title;
		this.message=Message;
	}
	
	/**返回ID号*/
	public int getId() {
		return id;
	}
	
	/**返回通知标题*/
	public String getTitle() {
		return title;
	}
	
	/**返回通知正文*/
	public String getMessage() {
		return message;
	}
	
	/**返回通知时间*/
	public long getTime() {
		return time;
	}	
	
	/**返回超链接地址*/
	public String getUrl() {
		// Normalizes an empty URL to null and stores that back in the field, so callers only need
		// a null check.
		if(this.url!=null && this.url.equals("")) this.url=null;
		return this.url;
	}
	
	/**取得允许执行的版本号*/
	public int[] getVersions() {
		return this.version;
	}	
}
