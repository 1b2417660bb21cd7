// Stand-in for the ipaynow payment plug-in's payment screen (the stand-in IpaynowPlugin starts
// it). It finishes at once and hands back the extras respCode / respMsg / errorCode: respCode
// "02" (cancelled) unless a test sets another answer; "00" means paid, others failed. An empty
// request answers failed.
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class IpaynowPayActivity extends Activity {

    private static String respCode = "02";
    private static String respMsg = "cancelled by user";
    private static String errorCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        if (TextUtils.isEmpty(getIntent().getStringExtra("params"))) {
            data.putExtra("respCode", "01");
            data.putExtra("respMsg", "empty request");
            data.putExtra("errorCode", "PE001");
        } else {
            data.putExtra("respCode", respCode);
            data.putExtra("respMsg", respMsg);
            data.putExtra("errorCode", errorCode);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /** For tests only: the respCode, respMsg and errorCode that the following payments answer. */
    public static void setAnswer(String code, String msg, String error) {
        respCode = code;
        respMsg = msg;
        errorCode = error;
    }
}
