/*
 * Process-wide single instance over a private SharedPreferences file that stores a set of strings
 * under each key. The activation code uses the key "playerId" to remember which user ids have been
 * activated on this device. putValues adds a value to the set and isContainValue tests whether a
 * value is in it.
 */
package com.sdk.talvetro.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SharedPrefsUtil {
	private final String SETTING = "cmtd_activation";
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;	
	private static SharedPrefsUtil spUtil;
	private static byte[] lock = new byte[0];  
	
	public SharedPrefsUtil(Context context) {
		
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		}	
		this.editor = sharedPreferences.edit();	
	}
	
	/**
	 * Creates the shared instance on first use; the context of that first call decides which
	 * preferences are opened, and later contexts are ignored.
	 */
	public static SharedPrefsUtil getInstance(Context context) {
        // 双重检查  
    	if (spUtil == null) {  
            synchronized (lock) {  
                if (spUtil == null) { 
                	spUtil = new SharedPrefsUtil(context);  
                }  
            }  
        }	    
        return spUtil; 
    }  
	
    /**
     * 保存激活用户
     * @param context
     * @param key - playerId
     * @param value- palyerId
     */
	public void putValues(final Context context, String key, String value) {
		// Example: with {"u1"} stored, value "u2" commits {"u1","u2"}, while "u1" again writes
		// nothing.
		Set<String> userIds = sharedPreferences.getStringSet(key, null);
		if (userIds == null) {
			userIds = new HashSet<String>();
		} else {
			// the set returned by SharedPreferences must not be modified in place
			userIds = new HashSet<String>(userIds);
		}
		if (!userIds.contains(value)) {		// 判断是否已保存
			userIds.add(value);
			editor.putStringSet(key, userIds);	
			// commit writes to disk synchronously before returning.
			editor.commit();
		}
	}
	
	/**
	 * 判断用户激活信息是否保存
	 * @param key - playerId
	 * @param value - palyerId
	 */
	public boolean isContainValue(String key, String value) {
		// A key that was never written returns null, so the value counts as not stored.
		Set<String> userIds = sharedPreferences.getStringSet(key, null);
		if (userIds != null && userIds.contains(value)) {	// 判断激活信息是否保存
			return true;
		} else {
			return false;
		}
	}
	
}
