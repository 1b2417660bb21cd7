/*
 * Processes a server reply carrying a time in seconds and decides whether to grant a reward. It
 * counts grants within a 24-hour window, keeping the count and window start encrypted in
 * SharedPreferences. Each grant is announced through the plugin's sendRewardsGotBroadcast with an
 * amount of 1. Failures are only logged.
 */
package com.dornero.android.weixin;

import android.content.SharedPreferences;
import android.util.Log;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.ConfigCipher;
import com.s1.lib.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class RewardsCallback
  implements ResponseCallback
{
  final WeixinPlugin plugin;

  RewardsCallback(WeixinPlugin paramWeixinPlugin)
  {
    this.plugin = paramWeixinPlugin;
  }

  @Override
  public final void onFail(ServerError paramServerError)
  {
    Log.e("WeixinPlugin", paramServerError.err_detail);
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    String str = (String)paramObject;
    if ((str != null) && (!"".equals(str)))
    {
      try
      {
        LogUtil.d("WeixinPlugin", str);
        JSONObject localJSONObject = new JSONObject(str).optJSONObject("result");
        if (localJSONObject != null)
        {
          long l1 = localJSONObject.optLong("time");
          ConfigCipher localConfigCipher = new ConfigCipher("CONFIG_CIPHER_KEY");
          // The server time is treated as seconds and scaled to milliseconds to match the stored
          // time and the day length.
          long l2 = l1 * 1000L;
          SharedPreferences localSharedPreferences = SkynetCache.get().getApplicationContext().getSharedPreferences("dgc_sms_rewards_config", 0);
          // On first use neither key exists, so the defaults give a count of 0 and a stored time
          // equal to now, making the gap 0.
          int i = Integer.parseInt(localConfigCipher.decrypt(localSharedPreferences.getString("number", localConfigCipher.encrypt("0"))));
          long l3 = Long.parseLong(localConfigCipher.decrypt(localSharedPreferences.getString("time", localConfigCipher.encrypt(l2 + ""))));
          // Example: a stored 1,000,000 ms and a server time of 90,000 s (90,000,000 ms) give a
          // gap of 89,000,000 ms, which is above 86,400,000 ms, so the window restarts with a
          // count of 1.
          long l4 = l2 - l3;
          SharedPreferences.Editor localEditor = localSharedPreferences.edit();
          // Once a full day has passed since the stored time, the reward counter starts over
          if (l4 >= 24L * (3600L * 1000L))
          {
            localEditor.putString("time", localConfigCipher.encrypt(l2 + ""));
            localEditor.putString("number", localConfigCipher.encrypt("1"));
            localEditor.commit();
            this.plugin.sendRewardsGotBroadcast(1);
            LogUtil.d("WeixinPlugin", "发送奖励:" + l2 + ":" + i);
            return;
          }
          // Within a window, counts 0, 1 and 2 pass and rise to 1, 2 and 3, so at most three
          // grants happen per window; at 3 nothing is granted. A negative gap, where the server
          // time is before the stored time, also grants nothing.
          if ((i < 3) && (i >= 0) && (l4 >= 0L) && (l4 < 24L * (3600L * 1000L)))
          {
            // l3 equals l2 on first use, when the default was taken, so the window start gets
            // written then; later calls keep the original start.
            if (l3 == l2)
              localEditor.putString("time", localConfigCipher.encrypt(l2 + ""));
            i++;
            localEditor.putString("number", localConfigCipher.encrypt(i + ""));
            localEditor.commit();
            this.plugin.sendRewardsGotBroadcast(1);
            LogUtil.d("WeixinPlugin", "发送奖励:" + l2 + ":" + i);
          }
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
  }
}
