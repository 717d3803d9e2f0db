/*
 * A stateless singleton that sorts a copy of a key array and leaves the caller's array untouched.
 */
package cn.alletia.nga.inner;

import java.util.Arrays;
import java.util.Collections;

/**
 * Orders request keys, so that HttpUtils writes form pairs and multipart parts in a stable order.
 */
public final class KeySorter {

    private static final KeySorter INSTANCE = new KeySorter();

    public static KeySorter getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a sorted copy of keys: ascending for true, descending for false.
     */
    public String[] sort(String[] keys, boolean ascending) {
        String[] sorted = keys.clone();
        // A null comparator means natural String order; for example, {"a","b"} with false gives
        // {"b","a"}.
        Arrays.sort(sorted, ascending ? null : Collections.<String>reverseOrder());
        return sorted;
    }
}
