/*
 * Checks what StateFactory.invoke returns for several kind numbers: null for 0 to 2,
 * CreationExtras.Empty for 18, and an Integer of at least 65536 for 23. Kinds 17, 19 and 24 must
 * throw IllegalStateException.
 */
package compose.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.viewmodel.CreationExtras;

import org.junit.Test;

public class StateFactoryTest {

    @Test
    public void defaultsOfTheCompositionLocalsAndTheOtherValues() {
        assertNull(new StateFactory(0).invoke());
        assertNull(new StateFactory(1).invoke());
        assertNull(new StateFactory(2).invoke());
        assertEquals(CreationExtras.Empty.INSTANCE, new StateFactory(18).invoke());
        int random = (Integer) new StateFactory(23).invoke();
        assertTrue(random >= 65536);
        // Reaching the AssertionError means a kind returned instead of throwing, and the kind is
        // put into the error to show which one.
        for (int kind : new int[] {17, 19, 24}) {
            try {
                new StateFactory(kind).invoke();
                throw new AssertionError(kind);
            } catch (IllegalStateException expected) {
            }
        }
    }
}
