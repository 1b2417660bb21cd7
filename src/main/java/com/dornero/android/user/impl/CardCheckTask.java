/*
 * Submits a player's name and identity document for checking and hands the reply to the plugin's
 * JS bridge. run fills the parameters according to the card type and POSTs them to card/check_card
 * under SKYNET_FEED_URL with a 30-second timeout. It parses the reply with parseVerifyCode. An
 * error logs auth-track event LDSDK_N001103 and sends a failure text to the bridge. Any other
 * reply is kept in plugin.loginResultData and its string form is sent.
 */
package com.dornero.android.user.impl;

import android.util.Log;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.http.HttpCall;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.internal.ServerError;

import java.util.HashMap;

final class CardCheckTask implements Runnable {
    final UserPlugin plugin;
    final String uid;
    final String gameId;
    final String name;
    final String cardType;
    final String card;
    final String birthday;

    /**
     * The string arguments are, in order, uid, game id, name, card type, card number and birthday.
     */
    CardCheckTask(UserPlugin userplugin, String s, String s1, String s2, String s3, String s4, String s5) {
        plugin = userplugin;
        uid = s;
        gameId = s1;
        name = s2;
        cardType = s3;
        card = s4;
        birthday = s5;
    }

    public final void run() {
        Object obj;
        HashMap hashmap;
        String s;
        hashmap = new HashMap();
        hashmap.put("uid", uid);
        hashmap.put("game_id", gameId);
        hashmap.put("name", name);
        // card type "1" sends the number as "card", any other type as "othercard" with type and birthday
        if ("1".equals(cardType)) {
            hashmap.put("card", card);
        } else {
            hashmap.put("othercard", card);
            hashmap.put("card_type", cardType);
            hashmap.put("birthday", birthday);
        }
        if (SkynetConfig.CURRENT_MODE == 1)
            s = (new StringBuilder()).append(SkynetConfig.SKYNET_FEED_URL).append("card/check_card").toString();
        else
            s = (new StringBuilder()).append(SkynetConfig.SKYNET_FEED_URL).append("card/check_card").toString();
        // The full request URL is logged at debug level before sending.
        Log.d("UserPlugin", (new StringBuilder("check_card url:")).append(s).toString());
        ApiClient.RequestBuilder builder = new ApiClient.RequestBuilder();
        builder.setMethod("POST");
        builder.setFlags(257);
        builder.setTimeout(30000L);
        builder.setUrl(s);
        builder.setParams(hashmap);
        HttpCall httpcall = builder.build().execute(ApiClient.getHttpClient());
        obj = new ResponseWrapper(httpcall).parseVerifyCode(null);
        // The reply is logged through toString before it is classified.
        Log.d("UserPlugin", (new StringBuilder("check_card respon:")).append(obj.toString()).toString());
        if(obj instanceof ServerError){
            plugin.dlogAuthTrack("LDSDK_N001103", "", "");
            // The localized network-failure text is wrapped in double quotes: text X reaches the
            // bridge as "X". A success instead passes the reply's raw string.
            plugin.jsBridge.onSumResult((new StringBuilder("\"")).append(plugin.getString("dgc_network_request_fail")).append("\"").toString());
        } else {
            // The reply is stored before the bridge is told, so the stored value is already set
            // when onSumResult runs.
            plugin.loginResultData = obj;
            plugin.jsBridge.onSumResult(obj.toString());
        }
    }
}
