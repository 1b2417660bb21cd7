/*
 * Adapts a Skynet.ForumCaptureListener to the plugin library's ForumSdkCaptureListener, so the
 * plugin's capture request returns whatever string the app's listener gives.
 */
package com.dornero.android;

import com.s1.lib.plugin.ForumSdkCaptureListener;

final class ForumCaptureAdapter implements ForumSdkCaptureListener
{
    ForumCaptureAdapter(final Skynet.ForumCaptureListener forumCaptureListener)
    {
        super();
        this.forumCaptureListener=forumCaptureListener;
    }

    @Override
    public final String onCapture()
    {
        return this.forumCaptureListener.onCapture();
    }
    final Skynet.ForumCaptureListener forumCaptureListener;
}
