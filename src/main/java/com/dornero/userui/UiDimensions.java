/*
 * Gathers integer size constants into one final class of static fields, split into a DIMEN_UPPER
 * series and a DIMEN_LOWER series. Each field is a static final int set from a literal, so it is a
 * compile-time constant that Java copies into every class that reads it. A changed value therefore
 * reaches only the callers that are recompiled. UiMetrics uses the same names with different
 * values, so a reference must keep its class qualifier.
 */
package com.dornero.userui;

/**
 * UI尺寸常量
 */
public final class UiDimensions {

    /**
     * Several names share a value: DIMEN_UPPER_9 and DIMEN_UPPER_10 are both 100, and
     * DIMEN_UPPER_8 and DIMEN_UPPER_12 are both 50. Changing one of them leaves the other as it
     * is, so find usages by name and not by number.
     */
    public static final int DIMEN_UPPER_0 = 111;
    public static final int DIMEN_UPPER_1 = 27;
    public static final int DIMEN_UPPER_2 = 290;
    public static final int DIMEN_UPPER_3 = 40;
    public static final int DIMEN_UPPER_4 = 37;
    public static final int DIMEN_UPPER_5 = 80;
    public static final int DIMEN_UPPER_6 = 26;
    public static final int DIMEN_UPPER_7 = 106;
    public static final int DIMEN_UPPER_8 = 50;
    public static final int DIMEN_UPPER_9 = 100;
    public static final int DIMEN_UPPER_10 = 100;
    public static final int DIMEN_UPPER_11 = 18;
    public static final int DIMEN_UPPER_12 = 50;
    public static final int DIMEN_UPPER_13 = 55;
    public static final int DIMEN_UPPER_14 = 72;
    public static final int DIMEN_UPPER_15 = 68;
    public static final int DIMEN_UPPER_16 = 8;
    public static final int DIMEN_UPPER_17 = 34;
    public static final int DIMEN_UPPER_18 = 20;
    public static final int DIMEN_UPPER_19 = 12;
    public static final int DIMEN_UPPER_20 = 15;
    public static final int DIMEN_UPPER_21 = 26;
    /**
     * The lower series runs from 0 to 21 and is independent of the upper series even where values
     * repeat, for example DIMEN_LOWER_4 and DIMEN_LOWER_9 are both 268.
     */
    public static final int DIMEN_LOWER_0 = 0;
    public static final int DIMEN_LOWER_1 = 16;
    public static final int DIMEN_LOWER_2 = 38;
    public static final int DIMEN_LOWER_3 = 525;
    public static final int DIMEN_LOWER_4 = 268;
    public static final int DIMEN_LOWER_5 = 102;
    public static final int DIMEN_LOWER_6 = 32;
    public static final int DIMEN_LOWER_7 = 15;
    public static final int DIMEN_LOWER_8 = 10;
    public static final int DIMEN_LOWER_9 = 268;
    public static final int DIMEN_LOWER_10 = 150;
    public static final int DIMEN_LOWER_11 = 18;
    public static final int DIMEN_LOWER_12 = 290;
    public static final int DIMEN_LOWER_13 = 60;
    public static final int DIMEN_LOWER_14 = 38;
    public static final int DIMEN_LOWER_15 = 42;
    public static final int DIMEN_LOWER_16 = 212;
    public static final int DIMEN_LOWER_17 = 56;
    public static final int DIMEN_LOWER_18 = 198;
    public static final int DIMEN_LOWER_19 = 22;
    public static final int DIMEN_LOWER_20 = 8;
    public static final int DIMEN_LOWER_21 = 2;
    /**
     * The upper series continues here after the lower list with indexes 22 to 25, so a new upper
     * entry takes index 26 to keep names unique.
     */
    public static final int DIMEN_UPPER_22 = 243;
    public static final int DIMEN_UPPER_23 = 12;
    public static final int DIMEN_UPPER_24 = 148;
    public static final int DIMEN_UPPER_25 = 48;
}
