/*
 * Wraps the caller's share callback for the share sent through sendSinaMessage. Each outcome is
 * handled in the same order. First it is forwarded to the callback held two levels out. Then a
 * fixed LDSDK_finishShareLog event is logged through the dlog plugin. Last, a follow-up Runnable
 * is posted to the activity's UI thread.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;

class Skynet$71$1$4 extends Skynet.CallBack
{
  final Skynet$71$1 outer;

  Skynet$71$1$4(Skynet$71$1 outer)
  {
    this.outer = outer;
  }

  @Override
  public void onCancle(String message)
  {
    // The caller may pass no callback, and the null check lets the logging and UI steps still run
    // in that case.
    if (this.outer.outer.cb != null) this.outer.outer.cb.onCancle(message);
    // The same event is logged for cancel, failure and success, so it marks the end of the share
    // whatever the result.
    PluginManager.getDefault(null).findPlugin("dlog").invoke("CustomEvent", new Class[] { String.class, String.class, String.class }, new Object[] { "LDSDK_finishShareLog", null, null });
    this.outer.outer.activity.runOnUiThread(new Skynet$71$1$4$3(this));
  }

  @Override
  public void onFailed(String message)
  {
    if (this.outer.outer.cb != null) this.outer.outer.cb.onFailed(message);
    PluginManager.getDefault(null).findPlugin("dlog").invoke("CustomEvent", new Class[] { String.class, String.class, String.class }, new Object[] { "LDSDK_finishShareLog", null, null });
    this.outer.outer.activity.runOnUiThread(new Skynet$71$1$4$2(this));
  }

  @Override
  public void onSucceeded()
  {
    if (this.outer.outer.cb != null) this.outer.outer.cb.onSucceeded();
    PluginManager.getDefault(null).findPlugin("dlog").invoke("CustomEvent", new Class[] { String.class, String.class, String.class }, new Object[] { "LDSDK_finishShareLog", null, null });
    this.outer.outer.activity.runOnUiThread(new Skynet$71$1$4$1(this));
  }
}
