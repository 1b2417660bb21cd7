package com.dornero.android.user.ui;

/**
 * Runs a named JavaScript function in the forum web view with a single raw argument.
 */
final class ForumLoadTask
  implements Runnable
{
  final ForumDialog dialog;

  ForumLoadTask(ForumDialog paramForumDialog)
  {
    this.dialog = paramForumDialog;
  }

  @Override
  public final void run()
  {
    this.dialog.webView.getSettings().setJavaScriptEnabled(true);
    // result is pasted into the script unquoted, so it has to already be a valid JavaScript
    // expression.
    this.dialog.webView.loadUrl("javascript:" + this.dialog.uploadCallback + "(" + this.dialog.result + ")");
  }
}
