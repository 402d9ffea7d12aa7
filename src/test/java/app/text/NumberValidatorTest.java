/*
 * Checks that NumberValidator.isDecimalNumber accepts what Double.parseDouble accepts: spaces
 * around the number, a sign, a leading or trailing dot, exponents, f and d suffixes, and hex
 * floats with a p exponent. It must reject blanks, lone signs or dots, incomplete exponents, hex
 * without p, and stray characters.
 */
package app.text;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumberValidatorTest {
    @Test
    public void acceptsTheFloatFormsThatJavaParses() {
        for (String number : new String[] {"1", " -2.5 ", "+.5", "3.", "1e10", "2.5E-3f", "7d", "0x1Fp3", "0x.8p-1", "0"}) {
            assertTrue(number, NumberValidator.isDecimalNumber(number));
            // parseDouble throws on anything it cannot read, so each accepted sample is also
            // proven valid to Java.
            Double.parseDouble(number);
        }
        for (String text : new String[] {"", "  ", "-", ".", "e5", "1e", "1e+", "0x", "0x1F", "1.2.3", "12ab", "1 2"}) {
            assertFalse(text, NumberValidator.isDecimalNumber(text));
        }
    }
}
