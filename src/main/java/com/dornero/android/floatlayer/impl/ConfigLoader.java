package com.dornero.android.floatlayer.impl;

import android.content.Context;

import com.dornero.android.floatlayer.config.FloatConfig;
import com.s1.lib.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the float layer's settings from the assets file skynet/floatlayer/config.properties
 * (label, delay in ms, percent_x, percent_y, auto_show, draggable). Without the file there is no
 * config and the float layer is not shown.
 */
public final class ConfigLoader {

    private static final String TAG = "ConfigLoader";
    static final String CONFIG_FILE = "skynet/floatlayer/config.properties";

    private final Context context;

    public ConfigLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns null only when the file can't be opened or read. A file with missing or bad values
     * still gives a config, using the defaults.
     */
    public final FloatConfig load() {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(CONFIG_FILE);
            properties.load(in);
        } catch (IOException e) {
            // A missing asset means no float layer, so it is logged at debug level only.
            LogUtil.d(TAG, "no float layer config: " + CONFIG_FILE);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        FloatConfig config = new FloatConfig();
        config.setLabel(properties.getProperty("label", ""));
        config.setDelay(parseLong(properties.getProperty("delay"), 0L));
        config.setPercentX((int) parseLong(properties.getProperty("percent_x"), 0L));
        config.setPercentY((int) parseLong(properties.getProperty("percent_y"), 0L));
        // The value is trimmed so "true " still counts. Any value other than true, in any case,
        // gives false.
        config.setAutoShow(Boolean.parseBoolean(properties.getProperty("auto_show", "false").trim()));
        config.setDraggable(Boolean.parseBoolean(properties.getProperty("draggable", "false").trim()));
        return config;
    }

    /**
     * An absent key gives null, and trim then throws. Catching Exception makes absent and
     * malformed values both return missing; "12a" gives 0 here.
     */
    private static long parseLong(String value, long missing) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return missing;
        }
    }
}
