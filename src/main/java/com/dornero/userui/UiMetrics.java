/*
 * Holds a second set of integer constants with the same DIMEN_UPPER and DIMEN_LOWER names as
 * UiDimensions but different values. For example, DIMEN_UPPER_0 is 25 here and 111 there, so
 * static imports of both classes would clash. As compile-time constants they are inlined into
 * callers, which must be recompiled after any change.
 */
package com.dornero.userui;

/**
 * UI度量常量
 */
public final class UiMetrics {

    /**
     * The upper series here runs from 0 to 21 only, while the lower series runs from 0 to 25. This
     * is the reverse of UiDimensions, where the upper series is the longer one.
     */
    public static final int DIMEN_UPPER_0 = 25;
    public static final int DIMEN_UPPER_1 = 56;
    public static final int DIMEN_UPPER_2 = 5;
    public static final int DIMEN_UPPER_3 = 80;
    public static final int DIMEN_UPPER_4 = 46;
    /**
     * Three entries in this class are 0: DIMEN_UPPER_5, DIMEN_LOWER_0 and DIMEN_LOWER_16.
     */
    public static final int DIMEN_UPPER_5 = 0;
    public static final int DIMEN_UPPER_6 = 59;
    public static final int DIMEN_UPPER_7 = 46;
    public static final int DIMEN_UPPER_8 = 10;
    public static final int DIMEN_UPPER_9 = 419;
    public static final int DIMEN_UPPER_10 = 61;
    public static final int DIMEN_UPPER_11 = 198;
    public static final int DIMEN_UPPER_12 = 24;
    public static final int DIMEN_UPPER_13 = 8;
    public static final int DIMEN_UPPER_14 = 60;
    public static final int DIMEN_UPPER_15 = 140;
    public static final int DIMEN_UPPER_16 = 50;
    public static final int DIMEN_UPPER_17 = 165;
    public static final int DIMEN_UPPER_18 = 37;
    public static final int DIMEN_UPPER_19 = 298;
    public static final int DIMEN_UPPER_20 = 56;
    public static final int DIMEN_UPPER_21 = 80;
    /**
     * Repeated values here are also separate constants, for example DIMEN_LOWER_3 and
     * DIMEN_LOWER_12 are both 10.
     */
    public static final int DIMEN_LOWER_0 = 0;
    public static final int DIMEN_LOWER_1 = 20;
    public static final int DIMEN_LOWER_2 = 27;
    public static final int DIMEN_LOWER_3 = 10;
    public static final int DIMEN_LOWER_4 = 207;
    public static final int DIMEN_LOWER_5 = 123;
    public static final int DIMEN_LOWER_6 = 244;
    public static final int DIMEN_LOWER_7 = 87;
    public static final int DIMEN_LOWER_8 = 146;
    public static final int DIMEN_LOWER_9 = 560;
    public static final int DIMEN_LOWER_10 = 14;
    public static final int DIMEN_LOWER_11 = 100;
    public static final int DIMEN_LOWER_12 = 10;
    public static final int DIMEN_LOWER_13 = 5;
    public static final int DIMEN_LOWER_14 = 13;
    public static final int DIMEN_LOWER_15 = 2;
    public static final int DIMEN_LOWER_16 = 0;
    public static final int DIMEN_LOWER_17 = 26;
    public static final int DIMEN_LOWER_18 = 60;
    public static final int DIMEN_LOWER_19 = 70;
    public static final int DIMEN_LOWER_20 = 64;
    public static final int DIMEN_LOWER_21 = 80;
    public static final int DIMEN_LOWER_22 = 40;
    public static final int DIMEN_LOWER_23 = 20;
    public static final int DIMEN_LOWER_24 = 14;
    public static final int DIMEN_LOWER_25 = 55;
}
