/*
 * Settings for an on-screen widget: description text, visibility, start position, whether it can
 * be moved, and a delay. Each setting sits behind a plain getter and setter with no checks, so any
 * value, negative or null included, is stored as given. Until a setter is called, the numbers read
 * as 0, the flags as false and desc as null.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.InternalMarker;

public class Widget extends InternalMarker {

	private String desc;

	private boolean visibility;

	private int initX;

	private int initY;

	private boolean moveable;
	
	private long delay;


	public String getDesc() {
		return desc;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public long getDelay() {
		return delay;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}
	
	public int getInitX() {
		return initX;
	}

	public void setInitX(int initX) {
		this.initX = initX;
	}

	public int getInitY() {
		return initY;
	}

	public void setInitY(int initY) {
		this.initY = initY;
	}

	public boolean isVisibility() {
		return visibility;
	}

	public void setVisibility(boolean visibility) {
		this.visibility = visibility;
	}

	public boolean isMoveable() {
		return moveable;
	}

	public void setMoveable(boolean moveable) {
		this.moveable = moveable;
	}

}
