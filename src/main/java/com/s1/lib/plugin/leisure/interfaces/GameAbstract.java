/*
 * Gives each GameInterface method it overrides a no-op default for Plugin subclasses. Boolean
 * queries answer false, and void methods do nothing and never invoke the PluginResultHandler they
 * receive.
 */
package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResultHandler;

public abstract class GameAbstract extends Plugin implements GameInterface {
    @Override
    public boolean isSoundEnabled() {
        return false;
    }

    @Override
    public boolean isMoreGameEnabled() {
        return false;
    }

    @Override
    public void showMoreGames() {

    }

    @Override
    public void showGuidePage() {

    }

    @Override
    public void showAboutPage() {

    }

    @Override
    public void showFeedbackPage() {

    }

    @Override
    public boolean isOperaterVersion() {
        return false;
    }

    /**
     * The handler is never called, so a caller that waits on it before finishing the exit gets no
     * result unless a subclass overrides this.
     */
    @Override
    public void showExit(Activity activity, PluginResultHandler h) {

    }

    @Override
    public void postFeedback(String contact, String feedback,
                             PluginResultHandler h) {

    }

    @Override
    public void saveGameData(String key, byte[] content, PluginResultHandler h){

    }

    @Override
    public void downloadGameData(String key, PluginResultHandler h){

    }
}
