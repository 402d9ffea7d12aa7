/*
 * Three units that AbstractElement.describe picks by ordinal, so the order of the constants
 * matters.
 */
package unit;

public enum StandardCodec {
    UNSPECIFIED,
    SP,
    EM
}
