/*
 * Stand-in for the support library's array map under its obfuscated name (android.support.v4.c.a_2):
 * the served android.support.v4.util.ArrayMap, made with a capacity.
 */
package android.support.v4.c;

import android.support.v4.util.ArrayMap;

public class a_2<K, V> extends ArrayMap<K, V> {
    public a_2(int capacity) {
        super(capacity);
    }
}
