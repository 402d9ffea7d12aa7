/*
 * Static helpers for reading a stored flag through b_2, wrapping values in new mutable lists, and
 * slicing hash codes.
 */
package android.support.v4.media;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.support.v4.media.session.b_2;

public class a_2 {
    public static boolean K(Context context) {
        return b_2.d(context);
    }

    public static List<Object> N(Object result) {
        List<Object> list = new ArrayList<>(1);
        list.add(result);
        return list;
    }

    public static ArrayList<Object> f(Object... values) {
        // Copies into an ArrayList so the result can grow, unlike the fixed-size view that
        // Arrays.asList returns.
        return new ArrayList<>(Arrays.asList(values));
    }

    /**
     * Arithmetic right shift, then the low five bits, giving 0 to 31; e.g. 0x1234 shifted by 5 is
     * 0x91, and 0x91 & 0x1f is 17.
     */
    public static int L(int hashCode, int shift) {
        return (hashCode >> shift) & 0x1f;
    }
}
