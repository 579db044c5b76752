/*
 * Loads both property files once through readPoolSdkConfigData and answers lookups from static
 * fields. Before that call every lookup returns null. Afterwards a file that failed to load is an
 * empty Properties, so its keys also return null.
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The SDK config and the game's (cp) config, two UTF-8 properties files in assets.
 */
public class PoolSdkConfig {
    private static Properties config;
    private static Properties cpConfig;

    public static void readPoolSdkConfigData(Context context) {
        config = load(context, "poolsdk_config.properties");
        cpConfig = load(context, "poolsdk_cp_config.properties");
    }

    private static Properties load(Context context, String name) {
        Properties p = new Properties();
        // The UTF-8 reader keeps non-ASCII values intact; Properties.load on a raw stream would
        // decode them as ISO-8859-1.
        try (Reader in = new InputStreamReader(context.getAssets().open(name), StandardCharsets.UTF_8)) {
            p.load(in);
        } catch (Exception e) {
            PoolSdkLog.logError("read " + name + " failed", e);
        }
        return p;
    }

    public static String getConfigByKey(String key) {
        return config == null ? null : config.getProperty(key);
    }

    public static String getCpConfigByKey(String key) {
        return cpConfig == null ? null : cpConfig.getProperty(key);
    }
}
