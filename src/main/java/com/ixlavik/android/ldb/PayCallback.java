/*
 * Two-outcome payment callback: success carries nothing, failure carries the result to report.
 */
package com.ixlavik.android.ldb;

import com.ixlavik.lib.plugin.PluginResult;

public interface PayCallback {
    void onFailure(PluginResult pluginResult);

    void onSuccess();
}
