/*
 * Dismisses the shareView held by Skynet$71$1; Skynet$71$1$1.onFailed posts it to the UI thread.
 */
package com.dornero.android;

class Skynet$71$1$1$2 implements Runnable
{
	final Skynet$71$1$1 outer;
	
	Skynet$71$1$1$2(Skynet$71$1$1 outer)
	{
		this.outer = outer;
	}
	
	public void run()
	{
		outer.outer.shareView.dismiss();
	}
}
