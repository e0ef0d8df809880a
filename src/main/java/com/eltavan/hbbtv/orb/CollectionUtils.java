/*
 * Joins several arrays of one element type into a new array, keeping their order.
 */
package com.eltavan.hbbtv.orb;

import java.util.Arrays;

public class CollectionUtils {

    public static <T> T[] concatAll(T[] first, T[]... rest) {
        int totalLength = first.length;
        for (T[] array : rest) {
            totalLength += array.length;
        }
        // The result keeps first's runtime component type. With first of length 2 and rest arrays
        // of 3 and 1, the total is 6, and the later arrays land at offsets 2 and 5.
        T[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (T[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }
}
