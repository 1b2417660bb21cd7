/*
 * Handles a login dialog's data in the flow started by requestLoginPage. If the data holds
 * "access_token=", the token is stored in the "sns_token" preferences. A spinner is posted when an
 * activity is set, and the whole data string goes to FetchTokenTask, which appends it to the
 * callback URL and reports key and secret to plugin.tokenCallback. Unlike AccessTokenParser, it
 * posts no PluginResult itself.
 */
package com.sina.talvetro.plugin.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.s1.lib.internal.ApiClient;
import com.sina.talvetro.plugin.SDKPluginSina;

final class WebRedirectHandler implements SinaUserPlugin.ResultCallback<String> {

    WebRedirectHandler(SinaUserPlugin sinauserplugin_location){
    plugin=sinauserplugin_location;
    }
    final SinaUserPlugin plugin;


    @Override
    public final void onResult(String data) {
        String dataStr = (String) data;

        // Data without a token skips only the save step; the exchange still runs with that data.
        if (dataStr != null && dataStr.indexOf("access_token=") >= 0) {
            // The token runs from "access_token=" to the next "&", or to the end of the data.
            String token = dataStr.substring(dataStr.indexOf("access_token="));
            // For example, "x#access_token=abc&uid=1" gives "abc", and "access_token=abc" also
            // gives "abc".
            token = token.substring("access_token=".length(),
                    token.indexOf("&") >= 0 ? token.indexOf("&") : token.length());
            SharedPreferences.Editor editor = SDKPluginSina.getInstance().getApplicationContext()
                    .getSharedPreferences("sns_token", Context.MODE_PRIVATE)
                    .edit();
            editor.putString("sina_token", token);
            editor.commit();
        }
        // FetchTokenTask closes this spinner through dismissProgress once the response arrives.
        if (plugin.activity != null) {
            SDKPluginSina.getInstance().post(
                    new ProgressDialogTask(plugin, plugin.activity));
        }

        FetchTokenTask fetchTokenTask = new FetchTokenTask(plugin, (String) data,
                plugin.tokenCallback);
        ApiClient.getExecutor().execute(fetchTokenTask);
    }

    /**
     * Same steps as onResult for non-null input, except that the token must be followed by "&",
     * because its index is used directly as the substring end.
     */
    private void handleRedirect(String url) {
        if (url != null) {
            String token = url.substring(url.indexOf("access_token="));
            token = token.substring("access_token=".length(),
                    token.indexOf("&"));
            SharedPreferences.Editor editor = SDKPluginSina.getInstance().getApplicationContext()
                    .getSharedPreferences("sns_token", Context.MODE_PRIVATE)
                    .edit();
            editor.putString("sina_token", token);
            editor.commit();
        }
        if (plugin.activity != null) {
            SDKPluginSina.getInstance().post(
                    new ProgressDialogTask(plugin, plugin.activity));
        }

        ApiClient.getExecutor().execute(
                new FetchTokenTask(plugin, url, plugin.tokenCallback));
    }
}
