/*
 * Key-value ConfigStore backed by one JSONObject that is saved as basic_config.dat under
 * SdkConfig.externalConfigDir. A single instance is built when the class loads, and its
 * constructor reads the whole file into memory, creating it if absent. Getters and put/remove
 * calls act only on that in-memory object, and nothing reaches disk until commit rewrites the
 * entire file. Errors are printed and never thrown to callers.
 */
package com.ixlavik.lib.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixlavik.lib.config.SdkConfig;
import com.ixlavik.lib.internal.ConfigStore;

public class ExternalBasicConfig implements ConfigStore{

    private static final String CONFIG_FILE_NAME = "basic_config.dat";
    private static ExternalBasicConfig instance;

    /**
     * Returns the shared instance built in the static block; every call returns that same object.
     */
    public static ExternalBasicConfig newInstance() {
        return instance;
    }

    static {
        instance = new ExternalBasicConfig();
    }

    private JSONObject json;

    private ExternalBasicConfig() {
        // externalConfigDir is read when this class is first loaded, so it must already be set by
        // then.
        File f = new File(SdkConfig.externalConfigDir + File.separator + CONFIG_FILE_NAME);
        StringBuilder sb = new StringBuilder();
        try {
            if (!f.exists()) {
                f.createNewFile();
            }
            BufferedReader reader = new BufferedReader(new FileReader(f));
            // Lines are joined without separators, which JSON tolerates because line breaks only
            // occur as whitespace between tokens.
            for (String t = ""; (t = reader.readLine()) != null; sb.append(t)) ;
            reader.close();
            String jsonStr = sb.toString();
            // A new or empty file is treated as an empty object.
            if (TextUtils.isEmpty(jsonStr)) jsonStr = "{}";
            json = new JSONObject(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            json = new JSONObject();
        }
    }

    @Override
    public String getString(String key) {
        // org.json's opt methods return defaults for missing keys: "" here, 0 for long and int,
        // and NaN for double.
        return json.optString(key);
    }

    @Override
    public long getLong(String key) {
        return json.optLong(key);
    }

    @Override
    public int getInt(String key) {
        return json.optInt(key);
    }

    @Override
    public double getDouble(String key) {
        return json.optDouble(key);
    }

    @Override
    public void putLong(String key, long l) {
        try {
            json.put(key, l);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void putInt(String key, int i) {
        try {
            json.put(key, i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void remove(String key) {
        try {
            json.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void putDouble(String key, double d) {
        try {
            // JSONObject.put rejects NaN and infinite values with JSONException, so such a value
            // is printed as an error and not stored.
            json.put(key, d);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void putString(String key, String value) {
        try {
            // On Android, putting a null value removes the key rather than storing null.
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void commit() {
        // The whole object is written as compact JSON and replaces the file; write failures are
        // only printed, so callers cannot tell whether the save succeeded.
        File f = new File(SdkConfig.externalConfigDir + File.separator + CONFIG_FILE_NAME);
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(f));
            writer.write(json.toString());
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
