/*
 * Ends a share attempt for Skynet$71$1 in the same steps as Skynet$71$1$1. Every outcome first
 * goes to Skynet$71's cb if one is set, with any message unchanged. The LDSDK_finishShareLog event
 * is then logged through "dlog", and finally one of the Skynet$71$1$2 runnables dismisses the
 * share view on the UI thread.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;

class Skynet$71$1$2 extends Skynet.CallBack 
{
	final Skynet$71$1 outer;
	
	Skynet$71$1$2(Skynet$71$1 outer)
	{
		this.outer = outer;
	}
	
	public void onSucceeded()
	{
		if (outer.outer.cb != null)
			outer.outer.cb.onSucceeded();
		// Invoked reflectively with three String parameter types; only the event name is non-null.
		PluginManager.getDefault(null).findPlugin("dlog")
			.invoke("CustomEvent", new Class[] {String.class, String.class, String.class}, new Object[]{"LDSDK_finishShareLog", null, null});
		// runOnUiThread makes sure the view is dismissed on the UI thread, whatever thread
		// delivers this callback.
		outer.outer.activity.runOnUiThread(new Skynet$71$1$2$1(this));
	}
	
	public void onFailed(String message)
	{
		if (outer.outer.cb != null)
			outer.outer.cb.onFailed(message);
		PluginManager.getDefault(null).findPlugin("dlog")
			.invoke("CustomEvent", new Class[] {String.class, String.class, String.class}, new Object[]{"LDSDK_finishShareLog", null, null});
		outer.outer.activity.runOnUiThread(new Skynet$71$1$2$2(this));
	}
	
	public void onCancle(String message)
	{
		if (outer.outer.cb != null)
			outer.outer.cb.onCancle(message);
		PluginManager.getDefault(null).findPlugin("dlog")
			.invoke("CustomEvent", new Class[] {String.class, String.class, String.class}, new Object[]{"LDSDK_finishShareLog", null, null});
		outer.outer.activity.runOnUiThread(new Skynet$71$1$2$3(this));
	}
}
