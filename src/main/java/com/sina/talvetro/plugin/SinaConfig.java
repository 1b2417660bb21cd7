/*
 * Holds shared constants for the Weibo login: the OAuth redirect address, the comma-separated
 * permission scope and four integer status codes.
 */
package com.sina.talvetro.plugin;

public interface SinaConfig {
  public static final String REDIRECT_URI   = "https://api.weibo.com/oauth2/default.html";
  public static final String SCOPE = 
      "email,direct_messages_read,direct_messages_write,"
      + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
      + "follow_app_official_microblog,invitation_write";   
 
  /**
   * The status codes are distinct values, with success positive, none zero and the failures
   * negative.
   */
  public static final int STATUS_OK = 1; 
  
  public static final int STATUS_ERROR = -1;
  
  public static final int  STATUS_NONE = 0;

  public static final int  STATUS_CANCEL = -2; 

}
