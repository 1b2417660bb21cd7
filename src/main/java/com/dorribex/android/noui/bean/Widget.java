/*
 * Settings for an on-screen widget held in private fields behind plain getters and setters: a
 * description, a delay, whether it can be moved, its starting position and its visibility. Each
 * setter stores its argument as given with no range check, so negative positions or delays are
 * kept unchanged.
 */
package com.dorribex.android.noui.bean;

import com.s1.lib.internal.InternalMarker;

public class Widget extends InternalMarker {

    private String desc;
    private long delay;

    private boolean moveable;
    /**
     * initX and initY are the starting position; both default to 0 until set.
     */
    private int initX;
    private int initY;
    /**
     * The getter for this flag is named isVisibility, not isVisible.
     */
    private boolean visibility;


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
