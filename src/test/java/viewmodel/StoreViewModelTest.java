/*
 * Checks that onCleared empties the objects map after one entry is stored under key 3.
 */
package viewmodel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StoreViewModelTest {
    @Test
    public void clearingReleasesTheStoredObjects() {
        StoreViewModel model = new StoreViewModel();
        model.objects.put(3, new Object());
        model.onCleared();
        assertEquals(0, model.objects.size());
    }
}
