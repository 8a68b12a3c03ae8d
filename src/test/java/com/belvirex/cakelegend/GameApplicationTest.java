/*
 * Checks that starting the app leaves GameApplication holding a tracker built for the configured
 * tracking id, with all three flags set. Private fields are read by reflection.
 */
package com.belvirex.cakelegend;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {
    /**
     * A null object reads a static field of GameApplication; otherwise the field is looked up on
     * the object's own class.
     */
    static Object get(Object o, String name) throws Exception {
        Field f = (o == null ? GameApplication.class : o.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void trackerIsMadeForItsIdWithItsFlags() throws Exception {
        AppRun.start();
        Object tracker = get(null, "tracker");
        assertEquals("UA-XXXXXXXX-X", get(tracker, "trackingId"));
        for (String flag : new String[] {"flagA", "flagB", "flagC"}) {
            // Each flag is compared with a boxed true, so a false or missing value fails.
            assertEquals(true, get(tracker, flag));
        }
    }
}
