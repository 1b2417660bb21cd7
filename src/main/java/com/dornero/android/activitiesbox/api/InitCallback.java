/*
 * Passes the init request's decoded reply to syncServerTime to set the server time offset.
 */
package com.dornero.android.activitiesbox.api;

final class InitCallback extends ApiClient.HttpResponseCallback {
    public final void onResult(String data) {
        ApiClient.syncServerTime(data);
    }
}
