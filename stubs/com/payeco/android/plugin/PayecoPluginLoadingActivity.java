// Stand-in for the PayEco payment plug-in's entry screen
// (com.payeco.android.plugin.PayecoPluginLoadingActivity), which no Maven Central package serves.
// It reads the request (extras upPay.Req, Broadcast, Environment), answers with a broadcast of the
// action named in extra Broadcast, sent to this app only, carrying extra upPay.Rsp =
// {"respCode":"W101","respDesc":...} (cancelled), and finishes.
package com.payeco.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayecoPluginLoadingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String action = request.getStringExtra("Broadcast");
        String code = "W101";
        String desc = "cancelled by user";
        try {
            new JSONObject(request.getStringExtra("upPay.Req"));
        } catch (Exception e) {
            code = "E101";
            desc = "bad request";
        }
        if (!TextUtils.isEmpty(action)) {
            JSONObject rsp = new JSONObject();
            try {
                rsp.put("respCode", code);
                rsp.put("respDesc", desc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent reply = new Intent(action);
            reply.setPackage(getPackageName());
            reply.putExtra("upPay.Rsp", rsp.toString());
            sendBroadcast(reply);
        }
        finish();
    }
}
