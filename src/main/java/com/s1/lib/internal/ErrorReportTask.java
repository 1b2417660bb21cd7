/*
 * Runnable that reports a failed request for a ResponseWrapper. It gathers the request headers
 * and, for POST requests, the body, then logs them with device and channel details. It then builds
 * a pipe-separated record that ends in a JSON object and hands it through reflection to a plugin
 * class looked up by name. SkynetCache and DeviceInfo are read when run executes, not at
 * construction. If the plugin class or its methods are absent, the reflective calls fail and the
 * stack trace is printed; nothing is rethrown.
 */
package com.s1.lib.internal;

import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.FileUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

final class ErrorReportTask implements Runnable {
    final ResponseWrapper owner;

    final String errbody;

    final int code;

    final String cgi_name;


    /**
     * tester is the wrapper whose config supplies the request and URL. errbody and code describe
     * the failed response, and cgi_name becomes the fourth field of the report record.
     */
    ErrorReportTask(ResponseWrapper tester, String errbody, int code, String cgi_name) {
        owner = tester;
        this.errbody = errbody;
        this.code = code;
        this.cgi_name = cgi_name;
    }

    @Override
    public final void run() {
        // 上报服务器，并且打印错误日志
        StringBuilder head_data = new StringBuilder();
        // Each non-null header becomes one name:value line in head_data.
        Header[] map = owner.config.getRequest().getAllHeaders();
        if(map != null) {
            int l = map.length;
            for(int i = 0 ; i < l;i++) {
                Header header = map[i];
                if(header != null) {
                    head_data.append(header.getName() + ":" + header.getValue() + "\n");
                }
            }
        }
        StringBuilder post_data = new StringBuilder();
        if(owner.config.getRequest() instanceof HttpPost) {
            HttpEntity entity = ((HttpPost)(owner.config.getRequest())).getEntity();
            // Bodies of up to 2048 bytes are read and URL-decoded, while longer ones record only
            // their length. An unknown length of -1 also takes the read path.
            if(entity.getContentLength() <= 2048) {
                String body = "";
                try {
                    // A read failure leaves body empty, so no params line is added.
                    body = new String(FileUtil.readBytes(entity.getContent()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(!TextUtils.isEmpty(body))
                    post_data.append("params:" + URLDecoder.decode(body) + "\n");
            }
            else {
                post_data.append("post params length:" + entity.getContentLength());
            }
        }

        Log.i("ResponseWrapper", "上报错误日志-----url:" + owner.config.getUrl() + ", params:" + post_data + ", heads:" +
                head_data + ", channelid:" + SkynetCache.get().getChannelId() + ", cimsumerkey:" +
                SkynetCache.get().getConsumerKey() +
                ", network:" + DeviceInfo.getNetworkType(SkynetCache.get().getApplicationContext()) + ", response:" +
                errbody + ", code" + this.code);
        // This JSON payload becomes the last field of the record; if put fails, the fields added
        // so far are kept.
        JSONObject error_info = new JSONObject();
        try {
            error_info.put("url", owner.config.getUrl());
            error_info.put("params", post_data);
            error_info.put("header", head_data);
            error_info.put("error_code", this.code);
            error_info.put("response", errbody);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        String gameid = (String)SkynetCache.get().get("gameid");
        String consumerkey = SkynetCache.get().getConsumerKey();
        String network = DeviceInfo.getNetworkType(SkynetCache.get().getApplicationContext());
        String userid = (String)(SkynetCache.get().get("userid"));
        String channelid = SkynetCache.get().getChannelId();
        String newid = SkynetCache.get().getNewUDID();
        String oldid = SkynetCache.get().getOldUDID();
        String sdk_version = SkynetCache.get().getSdkVersion();
        long mills = System.currentTimeMillis();
        SimpleDateFormat sdf =   new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
        // Formatted in the device's default time zone at one-second precision.
        String date = sdf.format(new Date(mills));

        String userid_info = userid;

        // Ordered map holding a single entry keyed LDSDK_ErrorResp.
        Map<String, String> mutable_data = new LinkedHashMap<String, String>();
        StringBuilder error_info_str = new StringBuilder();
        // Fields in order: MutableFlow, LDSDK_ErrorResp, android, cgi_name, gameid, consumer key,
        // channel id, network, user id, date, new UDID, old UDID, SDK version, JSON. Any null
        // value appends the text null.
        error_info_str.append("MutableFlow");
        error_info_str.append("|");
        error_info_str.append("LDSDK_ErrorResp");
        error_info_str.append("|");
        error_info_str.append("android");
        error_info_str.append("|");
        error_info_str.append(cgi_name);
        error_info_str.append("|");
        error_info_str.append(gameid);
        error_info_str.append("|");
        error_info_str.append(consumerkey);
        error_info_str.append("|");
        error_info_str.append(channelid);
        error_info_str.append("|");
        error_info_str.append(network);
        error_info_str.append("|");
        error_info_str.append(userid_info);
        error_info_str.append("|");
        error_info_str.append(date);
        error_info_str.append("|");
        error_info_str.append(newid);
        error_info_str.append("|");
        error_info_str.append(oldid);
        error_info_str.append("|");
        error_info_str.append(sdk_version);
        error_info_str.append("|");
        error_info_str.append(error_info.toString());
        mutable_data.put("LDSDK_ErrorResp",error_info_str.toString());

        Class<?> dlog;
        try {
            // The plugin is looked up by name so this class runs without it. MutableFlow is called
            // statically with the record map, then CustomEvent with the event name and two empty
            // strings.
            dlog = Class.forName("com.talvetro.plugin.dlog.DlogPlugin");
            Method mutableflow = dlog.getMethod("MutableFlow", Map.class);
            mutableflow.invoke(null,mutable_data);
            Method customEvent = dlog.getMethod("CustomEvent", String.class,String.class,String.class);
            customEvent.invoke(null, "LDSDK_ErrorResp", "", "");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
