package com.dornero.android.impl.bean;

import com.s1.lib.internal.InternalMarker;

/**
 * Plain field holder for an update check result; each field is read directly by name, so renaming
 * one changes what the parser or callers see.
 */
public class UpdateInfo extends InternalMarker {
    // This value indicates whether client has the latest version or not.
    public boolean is_latest;

    // This value indicates whether to force update the game,
    public boolean is_force;

    // This value indicates where we can download new version.
    public String url;

    // This value indicates update description.
    public String msg;

    // This value indicates new version.
    public String version;

    // This value indicates whether to force download
    public boolean is_force_download;

    // This value indicates whether to limit the update tips per day.
    public boolean limit_day_tip_update_times;

    // This value indicates how many times a day to show the update tip.
    public int day_tip_times;

    // This value indicates whether to display the notification of download
    // progress
    public boolean show_download_progress;

    // This value indicates whether to display the update tip via Wifi.
    public boolean update_tip_wifi;

    // This value indicates whether to display the update tip via 3G.
    public boolean update_tip_3g;

    // This value indicates whether to display the update tip via 2G.
    public boolean update_tip_2g;

    /**
     * Flag for installing the game; it is not tied to is_force or is_force_download anywhere here.
     */
    public boolean is_install; // 是否安装游戏

    /**
     * url of the image shown in the update tip
     */
    public String tip_update_img_url;
}
