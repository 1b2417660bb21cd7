/*
 * Handles the server's reply to a name change. On success it reports event 4012 and updates the
 * stored nickname, the last-user record, the quick-login name and, for the Ledou login type, the
 * first saved account, then closes the dialog. A rejection or a failure reports 4013 and shows a
 * toast.
 */
package com.dornero.android.user.ui;

import android.util.Log;
import android.widget.Toast;

import com.dsstate.track.DsStateAPI;
import com.google.gson.Gson;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.utils.LogUtil;
import com.dornero.android.user.bean.LedouAccounts;
import com.dornero.android.user.helper.MultiAccountManager;
import com.dornero.android.user.impl.UserPlugin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UsernameUpdateCallback
implements ResponseCallback
{
final UserNameDialog dialog;
final String username;

UsernameUpdateCallback(UserNameDialog dialog, String paramString)
{
  this.dialog = dialog;
  this.username = paramString;
}

public final void onSuccess(Object response)
{
  Log.e(dialog.tag, "success=" + response.toString());
  try
  {
    // Reads the response as a JSON string with a "result" object; a parse error is caught below,
    // and then nothing else happens.
    JSONObject result = new JSONObject((String)response).getJSONObject("result");
    java.lang.String res = result.toString();
    // Looks for "success" anywhere in the result's JSON text, as a key or a value. A result with
    // neither "success" nor "user_name" changes nothing.
    if (res.contains("success")) {
      DsStateAPI.onActionReportEvent(Integer.valueOf(4012));
      Toast.makeText(dialog.activity, dialog.plugin.getResourceManager().getString("string_modify_name_success"), 0).show();
      // Compared before the nickname is overwritten, so the quick-login name changes only when it
      // still equals the old nickname.
      if (dialog.plugin.getAccount().player.nickname.equals(dialog.plugin.getUserHelper().getQuickLoginName())) {
        dialog.plugin.getUserHelper().saveQuickLoginName(username);
      }
      dialog.plugin.getAccount().player.nickname = username;
      dialog.plugin.getUserHelper().saveLastUser(username, dialog.plugin.getAccount().player.id);
      if (dialog.plugin.getUserHelper().getLastLoginType() == UserPlugin.LEDOU_LOGIN_TYPE) {
        JSONArray array = MultiAccountManager.getInstance().readAccountsFile();
        // isNull(0) is also true for an empty array, so an empty accounts file only logs.
        if (!array.isNull(0)) {
          LedouAccounts localLedouAccounts = (LedouAccounts)new Gson()
            .fromJson(array.optString(0), LedouAccounts.class);
          localLedouAccounts.username = username;
          // Entries are stored as JSON strings. Only the first entry is rewritten, and only its
          // username changes.
          array.put(0, new Gson().toJson(localLedouAccounts));
          MultiAccountManager.getInstance().writeAccountsFile(array);
        } else {
          LogUtil.e(dialog.tag, "本地多账号文件不存在");
        }
      }
      dialog.dismiss();
    } else if (res.contains("user_name")) {
      DsStateAPI.onActionReportEvent(Integer.valueOf(4013));
      // Resets the input to the server's user_name value; the dialog stays open.
      dialog.usernameInput.setText(result.getString("user_name"));
      Toast.makeText(dialog.activity, dialog.plugin.getResourceManager().getString("string_modify_name_fail"), 0).show();
    }
  }
  catch (JSONException localJSONException) {
    localJSONException.printStackTrace();
  }
}

public final void onFail(ServerError error)
{
  DsStateAPI.onActionReportEvent(Integer.valueOf(4013));
  // Server errors with a code other than -1 show the error's own text; code -1 shows the generic
  // failure string instead.
  if (error.err_code != -1) {
    dialog.plugin.makeToast(error.toString());
  } else {
    dialog.plugin.makeToast(dialog.plugin.getResourceManager().getString("string_modify_name_fail"));
  }
  Log.e(dialog.tag, "username fail=" + error.toString());
}
}
