/*
 * Checks whether a string, after trimming, has the shape of a floating-point literal: an optional
 * sign, a decimal or hexadecimal significand, an optional exponent and an optional f or d suffix.
 * A string with no significand digits passes only when the rest matches one of two fixed words.
 * One index walks the characters once, and the value is never parsed.
 */
package app.text;

import apkmanager.stringen.v1.StringDecoder;

public abstract class NumberValidator extends LeafNode {
    public static final boolean isDecimalNumber(String str) {
        // end is inclusive. An empty string gives end -1, so the first loop stops at once and the
        // method returns false.
        int end = str.length() - 1;
        int start;
        // Skip leading and trailing whitespace
        for (start = 0; start <= end && str.charAt(start) <= ' '; start++) {
        }
        if (start > end) {
            return false;
        }
        for (; end > start && str.charAt(end) <= ' '; end--) {
        }
        // A lone sign such as "+" leaves nothing after it and returns false below.
        if (str.charAt(start) == '+' || str.charAt(start) == '-') {
            start++;
        }
        if (start > end) {
            return false;
        }
        boolean hex;
        // A single "0" (or "-0") is accepted at once. A 0 not followed by x or X takes the decimal
        // path from the same start.
        if (str.charAt(start) == '0') {
            int next = start + 1;
            if (next > end) {
                return true;
            }
            if ((str.charAt(next) | 0x20) == 'x') {
                // Hexadecimal significand: hex digits with an optional fraction
                start += 2;
                int digitEnd;
                for (digitEnd = start; digitEnd <= end; digitEnd++) {
                    char charAt = str.charAt(digitEnd);
                    // Subtracting and masking to 16 bits makes any char below the range wrap to a
                    // large value. One unsigned compare therefore tests 0-9, and after OR 0x20
                    // lowercases the char, a second tests a-f.
                    if ((charAt - '0' & 0xffff) >= 10 && ((charAt | 0x20) - 'a' & 0xffff) >= 6) {
                        break;
                    }
                }
                // At least one hex digit is needed before or after the point, so "0x" and "0x."
                // fail.
                boolean hasIntegerDigits = start != digitEnd;
                if (digitEnd <= end) {
                    boolean hasFractionDigits;
                    if (str.charAt(digitEnd) == '.') {
                        digitEnd++;
                        int fractionEnd;
                        for (fractionEnd = digitEnd; fractionEnd <= end; fractionEnd++) {
                            char charAt = str.charAt(fractionEnd);
                            if ((charAt - '0' & 0xffff) >= 10 && ((charAt | 0x20) - 'a' & 0xffff) >= 6) {
                                break;
                            }
                        }
                        hasFractionDigits = digitEnd != fractionEnd;
                        digitEnd = fractionEnd;
                    } else {
                        hasFractionDigits = false;
                    }
                    if (hasIntegerDigits || hasFractionDigits) {
                        start = digitEnd;
                    } else {
                        start = -1;
                    }
                } else {
                    start = -1;
                }
                // A hex significand must be followed by an exponent: "0x1A" runs to the end and
                // fails, while "0x1.8p1" stops at p and goes on.
                if (start == -1 || start > end) {
                    return false;
                }
                hex = true;
            } else {
                hex = false;
            }
        } else {
            hex = false;
        }
        if (!hex) {
            // Decimal significand: digits with an optional fraction
            int digitEnd;
            for (digitEnd = start; digitEnd <= end && (str.charAt(digitEnd) - '0' & 0xffff) < 10; digitEnd++) {
            }
            boolean hasIntegerDigits = start != digitEnd;
            // When every character is a digit, start passes end and the string is accepted, as
            // with "12". "1." and ".5" are accepted the same way after the fraction loop.
            if (digitEnd > end) {
                start = digitEnd;
            } else {
                boolean hasFractionDigits;
                if (str.charAt(digitEnd) == '.') {
                    digitEnd++;
                    for (start = digitEnd; start <= end && (str.charAt(start) - '0' & 0xffff) < 10; start++) {
                    }
                    hasFractionDigits = digitEnd != start;
                } else {
                    start = digitEnd;
                    hasFractionDigits = false;
                }
                if (!hasIntegerDigits && !hasFractionDigits) {
                    // Without digits only one of two fixed words is accepted
                    String word;
                    // The characters left from start must number exactly 3 or 8, and the chosen
                    // word must be found at start. Any other count fails.
                    if (end == start + 2) {
                        word = StringDecoder._se_v1("").intern();
                    } else if (end == start + 7) {
                        word = StringDecoder._se_v1("").intern();
                    } else {
                        word = null;
                    }
                    if (word == null || PushRegistry.indexOf(str, word, start, false) != start) {
                        start = -1;
                    } else {
                        start = end + 1;
                    }
                }
            }
            if (start == -1) {
                return false;
            }
            if (start > end) {
                return true;
            }
        }
        // Exponent ('p' for hex, 'e' otherwise) or a trailing 'f'/'d' suffix
        int index = start + 1;
        int marker = str.charAt(start) | 0x20;
        if (marker != (hex ? 'p' : 'e')) {
            return !hex && (marker == 'f' || marker == 'd') && index > end;
        }
        // An exponent marker needs something after it, so "1e" and "1e+" fail.
        if (index > end) {
            return false;
        }
        if (str.charAt(index) == '+' || str.charAt(index) == '-') {
            index = start + 2;
            if (index > end) {
                return false;
            }
        }
        for (; index <= end && (str.charAt(index) - '0' & 0xffff) < 10; index++) {
        }
        // After the exponent's sign and digits, the string must end there or end with a single f
        // or d, as in "2.5e-3d" or "0x1p3f".
        if (index > end) {
            return true;
        }
        if (index == end) {
            int suffix = str.charAt(index) | 0x20;
            return suffix == 'f' || suffix == 'd';
        }
        return false;
    }
}
