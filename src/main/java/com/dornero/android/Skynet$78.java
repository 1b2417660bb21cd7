/*
 * Turns a plugin result into calls on the static Skynet.mLoginListener, and does nothing when no
 * listener is set. On OK with a JsonObject payload, it copies seven fields into a Bundle, adds
 * login_code 6 and calls onUserLoggedIn; an OK payload of any other type is dropped without a
 * call. CANCEL calls onCallBack(1), and any other status calls onCallBack(5).
 */
package com.dornero.android;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class Skynet$78
  implements PluginResultHandler
{
  @Override
  public final void onHandlePluginResult(PluginResult paramPluginResult)
  {
    if (Skynet.mLoginListener != null)
      if (paramPluginResult.getStatus() == PluginResult.Status.OK)
      {
        Object localObject = paramPluginResult.getRawMessage();
        if ((localObject instanceof JsonObject))
        {
          JsonObject localJsonObject = (JsonObject)localObject;
          Bundle localBundle = new Bundle();
          // Every key read here must exist in the payload, because Gson's get returns null for an
          // absent key and the chained conversion then throws.
          localBundle.putString("session_id", localJsonObject.get("session_id").getAsString());
          localBundle.putString("open_id", localJsonObject.get("open_id").getAsString());
          localBundle.putString("game_id", localJsonObject.get("game_id").getAsString());
          localBundle.putString("extra_info", localJsonObject.get("extra_info").getAsString());
          localBundle.putInt("has_mobile", localJsonObject.get("has_mobile").getAsInt());
          localBundle.putInt("has_card", localJsonObject.get("has_card").getAsInt());
          localBundle.putInt("has_third_platform", localJsonObject.get("has_third_platform").getAsInt());
          localBundle.putInt("login_code", 6);
          Skynet.mLoginListener.onUserLoggedIn(localBundle);
        }
      }
      else if (paramPluginResult.getStatus() == PluginResult.Status.CANCEL)
      {
        Skynet.mLoginListener.onCallBack(1);
      }
      else
      {
        Skynet.mLoginListener.onCallBack(5);
      }
  }
}
