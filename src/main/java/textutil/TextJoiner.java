/*
 * Joins three strings in order; a null argument appears as "null".
 */
package textutil;

public final class TextJoiner {
    private TextJoiner() {
    }

    public static String join3(String first, String second, String third) {
        return first + second + third;
    }
}
