package app.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class OpenAddressMapTest {

    /**
     * The timeout ends a probe loop that never finishes.
     */
    @Test(timeout = 10000)
    public void everyProbeModePutsGetsReplacesAndGrows() {
        int[] modes = {OpenAddressMap.PROBE_LINEAR, OpenAddressMap.PROBE_QUADRATIC, OpenAddressMap.PROBE_DOUBLE_HASH};
        // Each mode runs twice: first with 8 slots and multiples of 8, then with 17 slots and
        // multiples of 10.
        for (int m = 0; m < 2 * modes.length; m++) {
            // 8 slots, then the default 17, which grows to 33 and 65
            OpenAddressMap map = new OpenAddressMap(m < 3 ? 8 : 17, 60, modes[m % 3]);
            Integer[] keys = new Integer[40];
            for (int i = 0; i < keys.length; i++) {
                keys[i] = Integer.valueOf(i * (m < 3 ? 8 : 10));  // colliding keys
                assertNull(map.put(keys[i], "v" + i));
            }
            assertEquals(40, map.size());
            for (int i = 0; i < keys.length; i++) {
                assertEquals("v" + i, map.get(keys[i]));
            }
            assertEquals("v3", map.put(keys[3], "again"));
            assertEquals("again", map.get(keys[3]));
            // an equal key that is another object finds and replaces the same entry
            assertEquals("again", map.put(new Integer(keys[3].intValue()), "equal"));
            assertEquals("equal", map.get(new Integer(keys[3].intValue())));
            assertEquals(40, map.size());
            // Every key is a multiple of 8 or 10, so 1 was never put.
            assertNull(map.get(Integer.valueOf(1)));
            Object[] got = map.keys();
            // keys() follows slot order, so the result is sorted before comparing with the
            // ascending keys.
            Arrays.sort(got);
            assertArrayEquals(keys, got);
            assertEquals(40, map.values().length);
            assertTrue(map.containsValue(map.get(keys[7])));
        }
    }

    @Test
    public void nullKeysAndValuesAreRefused() {
        OpenAddressMap map = new OpenAddressMap();
        try {
            map.put("key", null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            map.get(null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void vectorIteratorWalksAndRemovesWhatNextReturned() {
        Vector vector = new Vector();
        vector.addElement("a");
        vector.addElement("b");
        vector.addElement("c");
        ObjectIterator it = IteratorFactory.iterator(vector);
        StringBuffer seen = new StringBuffer();
        while (it.hasNext()) {
            Object next = it.next();
            seen.append(next);
            // remove right after next drops "b" and still lets iteration reach "c".
            if (next.equals("b")) it.remove();
        }
        assertEquals("abc", seen.toString());
        assertEquals("[a, c]", vector.toString());
        try {
            // Anything but a Vector is refused with a RuntimeException.
            IteratorFactory.iterator("not a vector");
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
