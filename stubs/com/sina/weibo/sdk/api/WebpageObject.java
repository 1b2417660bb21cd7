// Stand-in for the Weibo SDK (com.sina.weibo.sdk): web page link of a post (title, description,
// thumbnail and actionUrl come from BaseMediaObject).
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
