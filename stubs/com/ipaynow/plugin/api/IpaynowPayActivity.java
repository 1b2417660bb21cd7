// Stand-in for the ipaynow payment plug-in's payment screen (the stand-in IpaynowPlugin starts
// it). It finishes at once and hands back the extras respCode / respMsg / errorCode: respCode
// "02" (cancelled); "00" would mean paid, others failed. An empty request answers failed.
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class IpaynowPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        if (TextUtils.isEmpty(getIntent().getStringExtra("params"))) {
            data.putExtra("respCode", "01");
            data.putExtra("respMsg", "empty request");
            data.putExtra("errorCode", "PE001");
        } else {
            data.putExtra("respCode", "02");
            data.putExtra("respMsg", "cancelled by user");
            data.putExtra("errorCode", "");
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
