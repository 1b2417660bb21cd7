package com.dornero.android.user.uidispose;

/**
 * Matches the question list's width to the question row once that row has been measured.
 */
final class PopupDelayTask implements Runnable {
	final RetrievePasswordOtherUI owner;

	PopupDelayTask(RetrievePasswordOtherUI owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Runs after layout. Before the row is measured, getMeasuredWidth returns 0.
		owner.popupWindow.setWidth(owner.layout.getMeasuredWidth());
	}
}
