/*
 * A process-wide store of string entries keyed by name, with per-key listeners. setConfig updates
 * the store first and then calls that key's listeners synchronously on the caller's thread, so a
 * listener that reads getConfig sees the new value. Both maps are concurrent, and each key's
 * listener list is copy-on-write. Registering during a notification is therefore allowed, and the
 * loop already running keeps its own snapshot.
 */
package cn.alletia.nga.inner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the SDK's config entries by key and tells each key's listeners when its entry changes.
 */
public final class ConfigCenter {

    public interface ConfigListener {
        void onConfigChanged(String key, String content);
    }

    private static final ConfigCenter INSTANCE = new ConfigCenter();

    private final Map<String, String> mConfigs = new ConcurrentHashMap<>();
    private final Map<String, List<ConfigListener>> mListeners = new ConcurrentHashMap<>();

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    public void registerListener(String key, ConfigListener listener) {
        // A listener registered twice for the same key is called twice for each change.
        mListeners.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    /**
     * Returns the entry of key, or null while it is unset.
     */
    public String getConfig(String key) {
        return mConfigs.get(key);
    }

    /**
     * Sets the entry of key (null removes it) and hands it to that key's listeners.
     */
    public void setConfig(String key, String content) {
        // ConcurrentHashMap rejects null values, so a null entry is stored as absence, and
        // listeners then receive null as the content.
        if (content == null) {
            mConfigs.remove(key);
        } else {
            mConfigs.put(key, content);
        }
        List<ConfigListener> listeners = mListeners.get(key);
        if (listeners != null) {
            for (ConfigListener listener : listeners) {
                listener.onConfigChanged(key, content);
            }
        }
    }
}
