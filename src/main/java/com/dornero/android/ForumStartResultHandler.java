/*
 * Handles the result of a step that returns a token. On OK it starts the forum SDK by calling
 * startForumSdk on the "forum" plugin through Skynet.invokePluginMethod, passing the stored
 * context, the token and the capture listener. Results with any other status are ignored.
 */
package com.dornero.android;

import android.content.Context;
import android.util.Log;

import com.s1.lib.plugin.ForumSdkCaptureListener;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class ForumStartResultHandler implements PluginResultHandler
{
    ForumStartResultHandler(final Context context, final ForumSdkCaptureListener forumSdkCaptureListener)
    {
        super();
        this.context=context;
        this.forumSdkCaptureListener=forumSdkCaptureListener;
    }

    @Override
    public final void onHandlePluginResult(final PluginResult result)
    {
        if (result.getStatus().equals(PluginResult.Status.OK))
        {
            final String token = result.getMessage();
            try
            {
                Skynet.invokePluginMethod("forum", "startForumSdk", new Class[] {Context.class, String.class, ForumSdkCaptureListener.class }, new Object[] {this.context, token, this.forumSdkCaptureListener});
            }
            catch (final Exception e)
            {
                // Any exception from the reflective call ends here, not only a missing plugin, and
                // leaves just this log line.
                Log.i("Skynet", "==no find forum plugin==");
            }
        }
    }

    final Context context;
    final ForumSdkCaptureListener forumSdkCaptureListener;
}
