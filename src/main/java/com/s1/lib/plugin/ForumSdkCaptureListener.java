/*
 * Declares one callback, onCapture, which returns a String to its caller.
 */
package com.s1.lib.plugin;

import com.s1.lib.internal.ProguardMethod;

public interface ForumSdkCaptureListener
    extends ProguardMethod
{

    public abstract String onCapture();
}
