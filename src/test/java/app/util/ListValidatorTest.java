/*
 * Checks ListValidator's emptiness rule. Building it with an empty list and calling ensureEmpty
 * with null must both return without throwing. A one-element list must make the constructor throw
 * IllegalArgumentException.
 */
package app.util;

import static org.junit.Assert.assertThrows;

import android.app.Application;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListValidatorTest {
    @Test
    public void acceptsAnEmptyOrMissingListAndRefusesAnElement() {
        new ListValidator(Collections.emptyList());
        ListValidator.ensureEmpty(null);
        assertThrows(IllegalArgumentException.class, () -> new ListValidator(Collections.singletonList("x")));
    }
}
