/*
 * Stand-in for the support library's array set under its obfuscated name (android.support.v4.c.b_2):
 * hands on to the served android.support.v4.util.ArraySet, made with a capacity (that class is
 * final, so it is wrapped).
 */
package android.support.v4.c;

import android.support.v4.util.ArraySet;

import java.util.AbstractSet;
import java.util.Iterator;

public class b_2<T> extends AbstractSet<T> {
    private final ArraySet<T> set;

    public b_2(int capacity) {
        set = new ArraySet<>(capacity);
    }

    @Override
    public boolean add(T value) {
        return set.add(value);
    }

    @Override
    public Iterator<T> iterator() {
        return set.iterator();
    }

    @Override
    public int size() {
        return set.size();
    }
}
