/*
 * Holds the floating layer's settings: a label, a show delay in milliseconds, a start position
 * given as percentages of screen width and height, and flags for automatic showing and dragging.
 * FloatLayerManager fills it through ConfigLoader, and FloatLayerView reads it to place the button
 * and to decide whether dragging is allowed.
 */
package com.dornero.android.floatlayer.config;

public final class FloatConfig {

    private String label;
    private long delay;
    /**
     * Percent of screen width. FloatLayerView computes percentX * screenWidth / 100, so 90 on a
     * 1080-pixel-wide screen gives x = 972.
     */
    private int percentX;
    private int percentY;
    private boolean autoShow;
    private boolean draggable;

    private String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final long getDelay() {
        return delay;
    }

    public final void setDelay(long delay) {
        this.delay = delay;
    }

    public final int getPercentX() {
        return percentX;
    }

    public final void setPercentX(int percentX) {
        this.percentX = percentX;
    }

    public final int getPercentY() {
        return percentY;
    }

    public final void setPercentY(int percentY) {
        this.percentY = percentY;
    }

    public final boolean isAutoShow() {
        return autoShow;
    }

    public final void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public final boolean isDraggable() {
        return draggable;
    }

    public final void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }
}
