/*
 * Keeps a per-module log-level map parsed from the "loglevel" entry of ConfigCenter and answers
 * lookups with a default. The singleton registers as a listener and then applies the current
 * config, so the map is filled before the first lookup and replaced on each later change.
 */
package cn.alletia.nga.inner;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class LogLevelConfig implements ConfigCenter.ConfigListener {

    public static LogLevelConfig instance;

    public static final String LOG_LEVEL_KEY = "loglevel";
    /**
     * Each get, put and clear is synchronized, but a reader can still observe the map between a
     * clear and its refill.
     */
    public Map<String, String> configMap = Collections.synchronizedMap(new HashMap<String, String>());

    public LogLevelConfig() {
        ConfigCenter.getInstance().registerListener(LOG_LEVEL_KEY, this);
        // Applies the value ConfigCenter already holds, so lookups work before any change
        // notification arrives.
        this.onConfigChanged(LOG_LEVEL_KEY, ConfigCenter.getInstance().getConfig(LOG_LEVEL_KEY));
    }

    public synchronized static LogLevelConfig getInstance() {
        if (instance == null) {
            instance = new LogLevelConfig();
        }
        return instance;
    }

    public String getValue(String key) {
        return configMap.get(key);
    }

    @Override
    public void onConfigChanged(String key, String content) {

        // The key argument is not checked, and each call replaces the whole map, so null, empty or
        // malformed content leaves it empty and every module falls back to "3".
        this.configMap.clear();
        if (!TextUtils.isEmpty(content)) {

            try {

                JSONObject json = new JSONObject(content);

                Iterator<String> keys = json.keys();

                while (keys.hasNext()) {

                    String module = keys.next();
                    // optString turns non-string values into text. Example: {"net":5,"ui":""}
                    // stores net→"5" and skips ui, which then gets the default.
                    String level = json.optString(module);
                    if (!TextUtils.isEmpty(level)) {

                        this.configMap.put(module, level);
                    }
                }
            } catch (Throwable ignored) {
                // malformed config is ignored
            }
        }
    }

    /**
     * 返回模块对应的日志级别，未配置时返回 "3"
     * @param modName 模块key
     * @return 日志级别
     */
    public String getLogLevel(String modName) {
        String value = this.getValue(modName);

        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return "3";
    }
}
