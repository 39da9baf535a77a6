/*
 * Checks MapFieldComparator on maps that hold one string under "key", given the field name, an
 * order word and a numeric flag. row leaves the key out for null, and sorted returns the keys in
 * sorted order.
 */
package app.media;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MapFieldComparatorTest {
    private static HashMap<String, Object> row(String value) {
        HashMap<String, Object> row = new HashMap<>();
        if (value != null) {
            row.put("key", value);
        }
        return row;
    }

    private static List<Object> sorted(MapFieldComparator comparator, String... values) {
        List<Object> rows = new ArrayList<>();
        for (String value : values) {
            rows.add(row(value));
        }
        rows.sort(comparator);
        List<Object> keys = new ArrayList<>();
        for (Object row : rows) {
            keys.add(((HashMap<?, ?>) row).get("key"));
        }
        return keys;
    }

    @Test
    public void ordersByTextOrNumberAscendingOrElseDescendingAndMissingValuesTie() {
        // As text, "10" sorts before "2". "ASC" and "asc" both sort ascending, while "dsc" and
        // "desc" sort descending. With the flag set, values compare as numbers: 2, 9, 10.
        assertEquals(Arrays.asList("10", "2", "9"), sorted(new MapFieldComparator("key", "ASC", false), "9", "10", "2"));
        assertEquals(Arrays.asList("9", "2", "10"), sorted(new MapFieldComparator("key", "dsc", false), "9", "10", "2"));
        assertEquals(Arrays.asList("2", "9", "10"), sorted(new MapFieldComparator("key", "asc", true), "9", "10", "2"));
        assertEquals(Arrays.asList("10", "9", "2"), sorted(new MapFieldComparator("key", "desc", true), "9", "10", "2"));
        // A row without the key compares equal to any other, on either side.
        assertEquals(0, new MapFieldComparator("key", "asc", true).compare(row(null), row("3")));
        assertEquals(0, new MapFieldComparator("key", "asc", false).compare(row("3"), row(null)));
    }
}
