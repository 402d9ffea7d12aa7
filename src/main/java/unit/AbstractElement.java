/*
 * Unpacks a long into a unit and a float value for display, and compares two longs for equality.
 */
package unit;

public final class AbstractElement {
    public static final StandardCodec[] VALUES = StandardCodec.values();

    private AbstractElement() {
    }

    public static boolean isEqual(long first, long second) {
        return first == second;
    }

    public static String describe(long packed) {
        // Bits 32 to 39 pick a StandardCodec by ordinal, wrapped by the enum's size, and the low
        // 32 bits are the float's bits. For example, unit byte 1 with the bits of 2.0f gives
        // "2.0.sp", while unit byte 3 wraps to UNSPECIFIED.
        StandardCodec type = VALUES[(int) ((packed >>> 32) & 0xffL) % VALUES.length];
        float value = Float.intBitsToFloat((int) packed);
        switch (type) {
            case SP:
                return value + ".sp";
            case EM:
                return value + ".em";
            default:
                return "Unspecified";
        }
    }
}
