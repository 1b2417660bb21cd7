/*
 * Handles the forum login result: it reads the stored forum URL, appends the returned message as
 * an idsam parameter when the status is OK, and otherwise logs an error. In both cases it loads
 * the URL into the dialog's web view.
 */
package com.dornero.android.user.ui;

import android.util.Log;

import com.s1.lib.internal.PreferenceStore;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class ForumDialog$4 implements PluginResultHandler
{
  final ForumDialog forumDialog;

  ForumDialog$4(ForumDialog dialog)
  {
    this.forumDialog = dialog;
  }

  @Override
  public void onHandlePluginResult(PluginResult result)
  {
    String url = PreferenceStore.getInstance(this.forumDialog.getContext()).getString("forum_url");
    if (PluginResult.Status.OK == result.getStatus())
    {
      // The message is joined with & and is not URL-encoded, so the stored URL should already
      // carry a query string.
      url = url + "&idsam=" + result.getMessage();
    }
    else
    {
      Log.e(this.forumDialog.logTag, "论坛自动登录失败");
    }
    this.forumDialog.webView.loadUrl(url);
  }
}
