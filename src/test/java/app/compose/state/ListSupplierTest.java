/*
 * Checks that a ListSupplier acts as a coroutine context element under ListSupplier.elementKey.
 * Adding it to an empty context makes it retrievable by that key, and removing that key gives back
 * the empty context instance itself.
 */
package app.compose.state;

import static org.junit.Assert.assertSame;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;

public class ListSupplierTest {

    @Test
    public void supplierIsFoundAndRemovedInACoroutineContextByItsKey() {
        ListSupplier supplier = new ListSupplier(null);
        CoroutineContext context = EmptyCoroutineContext.INSTANCE.plus(supplier);
        assertSame(supplier, context.get(ListSupplier.elementKey));
        assertSame(EmptyCoroutineContext.INSTANCE, context.minusKey(ListSupplier.elementKey));
    }
}
