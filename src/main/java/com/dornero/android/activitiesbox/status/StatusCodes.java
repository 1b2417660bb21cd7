/*
 * Local status codes, both negative: -1 for general errors and -2 for no network.
 */
package com.dornero.android.activitiesbox.status;

public final class StatusCodes {
    public static final int CODE_ERROR = -1;
    public static final int CODE_NETWORK_ERROR = -2;
}
