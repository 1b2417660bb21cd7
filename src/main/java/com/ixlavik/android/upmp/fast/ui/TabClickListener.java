/*
 * Forwards a tab click to TabBarLayout: the view's Integer tag selects that tab, then the layout's
 * own click listener, if set, gets the same view.
 */
package com.ixlavik.android.upmp.fast.ui;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
	final TabBarLayout tabLayout;

  TabClickListener(TabBarLayout tablayout)
  {
    tabLayout = tablayout;
  }
	
	public final void onClick(View v) {
		int index = ((Integer) v.getTag()).intValue();
		tabLayout.selectTab(index);

		if (tabLayout.userClickListener != null) {
			tabLayout.userClickListener.onClick(v);
		}

	}

}
