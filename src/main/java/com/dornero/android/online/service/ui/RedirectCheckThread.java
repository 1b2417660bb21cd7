package com.dornero.android.online.service.ui;

import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.net.ProxySelector;

import com.s1.lib.utils.FileUtil;
import com.dornero.android.online.service.util.DownloadManagerUtil;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

final class RedirectCheckThread extends Thread {
    final CustomerServicePanel owner;
    final String userAgent;
    
    RedirectCheckThread(CustomerServicePanel customerservicepanel, String s) {
        super();
        owner = customerservicepanel;
        userAgent = s;
    }
    
    public final void run() {
        DefaultHttpClient httpclient = new DefaultHttpClient();
        // routes follow the device's proxy setting (http.proxyHost / http.proxyPort), as ApiClient's do
        httpclient.setRoutePlanner(new ProxySelectorRoutePlanner(
                httpclient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
        
        try {
            HttpGet httpget = new HttpGet(owner.serviceUrl);
            HttpParams param = new BasicHttpParams();
            param.setParameter("http.protocol.handle-redirects", Boolean.FALSE);
            httpget.setParams(param);
            httpget.setHeader("user-agent", userAgent);
            Header headers[] = httpget.getHeaders("user-agent");
            int i = headers.length;
            for (int j = 0; j < i; j++) {
                Header header = headers[j];
                Log.d(owner.tag,
                      (new StringBuilder("user-agent=")).append(header.getValue()).toString());
            }
            
            HttpResponse httpresponse = httpclient.execute(httpget);
            int statusCode = httpresponse.getStatusLine().getStatusCode();
            httpresponse.getAllHeaders();
            if (statusCode == 302) {
                Header locationHeader = httpresponse.getFirstHeader("Location");
                if (locationHeader != null) {
                    owner.pendingUrl = locationHeader.getValue();
                    Log.d("location=",
                          owner.pendingUrl);
                    String s = FileUtil.md5(owner.pendingUrl);
                    Log.d(owner.tag,
                          (new StringBuilder("download url md5=")).append(s).toString());
                    SharedPreferences sharedpreferences =
                        PreferenceManager.getDefaultSharedPreferences(owner.activity);
                    CustomerServicePanel.accountService =
                        DownloadManagerUtil.getInstance(owner.activity);
                    CustomerServicePanel.accountService.setDownloadKey("accelerate");
                    CustomerServicePanel.accountService.setInstallOnComplete(true);
                    File file = new File((new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory()))).append(owner.downloadPath).append(s).append(owner.apkSuffix).toString());
                    if (file.exists()) {
                        if (sharedpreferences.contains("accelerate")) {
                            // 16: 下载失败，重新下载
                            if (CustomerServicePanel.accountService.queryDownloadStatus() == 16) {
                                CustomerServicePanel.MessageHandler messagehandler =
                                    owner.new MessageHandler(Looper.getMainLooper());
                                Message message =
                                    messagehandler.obtainMessage();
                                message.what = 1;
                                message.obj = (new StringBuilder(String.valueOf(s))).append(owner.apkSuffix).toString();
                                messagehandler.sendMessage(message);
                            }
                        } else {
                            // 没有下载记录的文件不是这里下载的：不安装，删除后重新提示下载
                            file.delete();
                            owner.new MessageHandler(Looper.getMainLooper())
                                .obtainMessage(1, s + owner.apkSuffix).sendToTarget();
                        }
                    } else {
                        CustomerServicePanel.MessageHandler messagehandler1 =
                                owner.new MessageHandler(Looper.getMainLooper());
                        Message message1 =
                            messagehandler1.obtainMessage();
                        message1.what = 1;
                        message1.obj = (new StringBuilder(String.valueOf(s))).append(owner.apkSuffix).toString();
                        messagehandler1.sendMessage(message1);
                    }
                }
            }
        }
        catch (Exception exception1) {
            exception1.printStackTrace();
            Log.d("exception=",
                  exception1.toString());
        }
    }
}
