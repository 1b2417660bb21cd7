/*
 * Callback for the help-page request. On a JSON reply with code 200 it caches the HTML content,
 * its version and the fetch time in three private app files, then shows the content in the panel's
 * help dialog. A failed request is shown to the user as a toast of the server error.
 */
package com.dornero.android.online.service.ui;

import java.io.FileOutputStream;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.utils.FileUtil;

import org.json.JSONObject;

final class HelpMessageCallback implements ResponseCallback {
    final CustomerServicePanel owner;
    
    HelpMessageCallback(CustomerServicePanel customerservicepanel) {
        super();
        owner = customerservicepanel;
    }
    
    public final void onSuccess(Object obj) {
        String responseBody = (String) obj;
        try {
            JSONObject all = new JSONObject(responseBody);
            // A non-200 code does nothing, and an exception part way through skips the remaining
            // writes and the showHtml call.
            if (all.getInt("code") == 200)
            {
                int version = all.getInt("version");
                String content = all.getString("content");
                FileOutputStream fileoutputstream =
                    owner.getContext().openFileOutput("message_help.html", 0);
                FileUtil.write(fileoutputstream, content.getBytes());
                fileoutputstream =
                    owner.getContext().openFileOutput("message_help_version", 0);
                FileUtil.write(fileoutputstream, String.valueOf(version).getBytes());
                fileoutputstream =
                    owner.getContext().openFileOutput("message_help_time", 0);
                FileUtil.write(fileoutputstream, String.valueOf(System.currentTimeMillis()).getBytes());
                // The dialog is updated only after all three files have been written.
                owner.helpDialog.showHtml(content);
            }
        }
        catch (Exception exception) {
        }
    }
    
    public final void onFail(ServerError servererror) {
        CustomerServicePanel.plugin.makeToast(servererror.toString());
    }
}
