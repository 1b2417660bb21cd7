/*
 * Lets an adapter report its page count and starting page; PageIndicator reads the count.
 */
package com.dornero.android.notice.a;

/**
 * 可自行计算页数的PagerAdapter
 */
public abstract interface PagerCounter {

	public abstract int getInitialPosition();

	public abstract int getCount();

}
