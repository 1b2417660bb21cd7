/*
 * Handles the server reply to a bind-card request, for the plugin held by a BindCardCallback. Both
 * outcomes first close the shared progress dialog and report a stats event. On success it reads
 * the identify code from the reply and starts payment; on failure it shows the error text in a
 * toast.
 */
package com.ixlavik.android.upmp.fast;

import android.widget.Toast;

import com.privebex.lib.internal.RequestCallback;
import com.privebex.lib.internal.ServerError;
import com.privebex.lib.stats.StatsReporter;
import com.privebex.lib.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 绑卡结果回调
 * 
 * @See {@link RequestCallback}
 */
class BindCardResultCallback implements RequestCallback {
    final BindCardCallback bindCallback;
    
    BindCardResultCallback(BindCardCallback callback){
        bindCallback = callback; 
    }
    
    @Override
    public void onSuccess(Object object) {
        bindCallback.plugin.dismissProgressDialog();
        StatsReporter.report(bindCallback.plugin.payId,
                StatsReporter.UPMP_FAST_BIND_SUCCESS, bindCallback.plugin.payFrom, bindCallback.plugin.methodId);
       
        LogUtil.i("bindCard", "object" + object.toString());
        try {
            JSONObject jobj = new JSONObject(object.toString());
            JSONObject jsobj = jobj.getJSONObject("result");
            // optString returns an empty string, not null, when identifyCode is missing, so
            // payfast goes on to request payment instead of reporting a bind failure.
            String identifyCode = jsobj.optString("identifyCode");
             bindCallback.plugin.payfast(identifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onFail(ServerError error) {
        bindCallback.plugin.dismissProgressDialog();
        StatsReporter.report(bindCallback.plugin.payId,
                StatsReporter.UPMP_FAST_BIND_FAIL, bindCallback.plugin.payFrom, bindCallback.plugin.methodId);
        LogUtil.i("bindCard", "error" + error.toString());
        Toast.makeText(bindCallback.plugin.context, error.toString(),
                Toast.LENGTH_LONG).show();
    }
}
