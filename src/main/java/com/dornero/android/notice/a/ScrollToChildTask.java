/*
 * Smooth-scrolls the indicator so the given dot sits centered, then clears the owner's
 * pending-task reference.
 */
package com.dornero.android.notice.a;

import android.view.View;

final class ScrollToChildTask implements Runnable {
	final PageIndicator owner;
	final View child;

	ScrollToChildTask(PageIndicator pageIndicator, View view) {
		owner = pageIndicator;
		child = view;
	}

	public final void run() {
		int left = child.getLeft();
		// Owner width 300 and a dot 20 wide at left 400 give offset 140 and a scroll to 260.
		int offset = (owner.getWidth() - child.getWidth()) / 2;
		int scrollX = left - offset;
		owner.smoothScrollTo(scrollX, 0);
		owner.scrollTask = null;
	}
}
