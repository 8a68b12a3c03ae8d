/*
 * Compares e.a's sets and maps with plain HashSet and Map.of results across many sizes, and checks
 * that each result rejects changes with UnsupportedOperationException.
 */
package com.google.android.gms.common.util;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ETest {
    @Test
    public void unmodifiableAndCollapsed() {
        Object[] big = new Object[300];
        for (int i = 0; i < 300; i++) {
            // i % 280 gives 300 entries but only 280 distinct values, so the largest input also
            // contains duplicates.
            big[i] = i % 280;
        }
        for (Object[] v : new Object[][] {{}, {1}, {1, 1}, {1, 1, 1}, {1, 2, 1, 2}, {1, 2, 3, 4, 5}, big}) {
            Set<Object> s = e.a(v);
            assertEquals(new HashSet<>(Arrays.asList(v)), s);
            assertThrows(UnsupportedOperationException.class, () -> s.add(0));
        }
        // Duplicate keys keep the value given last: a maps to 2 here, and to 6 in the six-pair
        // call.
        Map<String, Integer> m = e.a("a", 1, "a", 2, "b", 3);
        assertEquals(Map.of("a", 2, "b", 3), m);
        assertThrows(UnsupportedOperationException.class, () -> m.put("z", 0));
        Map<String, Integer> m6 = e.a("a", 1, "b", 2, "c", 3, "d", 4, "e", 5, "a", 6);
        assertEquals(Map.of("a", 6, "b", 2, "c", 3, "d", 4, "e", 5), m6);
        assertThrows(UnsupportedOperationException.class, () -> m6.put("z", 0));
    }
}
