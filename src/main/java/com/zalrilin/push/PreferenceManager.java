/*
 * Hands out one process-wide default SharedPreferences that is created lazily. Whichever
 * getInstance call runs first picks the context, and later context arguments are ignored.
 */
package com.zalrilin.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrilin.application.BApplication;

public class PreferenceManager {
	
	private static SharedPreferences _pref =null;
	private static Context _context =null;
	private PreferenceManager(){}
	
	public static SharedPreferences getInstance(){
		if(_pref == null){
			_context = BApplication.getContext();
			_pref = android.preference.PreferenceManager.getDefaultSharedPreferences(_context);
		}
		return _pref;
	}
	
	public static SharedPreferences getInstance(Context context){
		// Once _pref exists, the context argument is unused, so the first caller's context is the
		// one kept.
		if(_pref == null){
			_context = context;
			_pref = android.preference.PreferenceManager.getDefaultSharedPreferences(_context);
		}
		return _pref;
	}
}
