/*
 * Ties a ComposerImpl to two roles. As an error context it reports the composer's parent stack
 * trace. As a coroutine context element it can be found by its own key. Lookup, removal and
 * merging all go through the Kotlin default element implementations keyed by elementKey.
 */
package app.compose.state;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.changelist.OperationErrorContext;

import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ListSupplier implements OperationErrorContext, CoroutineContext.Element {
   public static final CoroutineContext.Key elementKey;
   public final ComposerImpl source;

   static {
      // An anonymous subclass gives a key that is equal only to itself, so no other element type
      // can collide with it.
      elementKey = new CoroutineContext.Key<ListSupplier>() {};
   }

   public ListSupplier(ComposerImpl source) {
	  this.source = source;
   }

   @Override
   public List buildStackTrace(Integer index) {
      return this.source.parentStackTrace();
   }

   @Override
   public Object fold(Object initial, Function2 operation) {
      return operation.invoke(initial, this);
   }

   @Override
   public CoroutineContext.Element get(CoroutineContext.Key key) {
      return CoroutineContext.Element.DefaultImpls.get(this, key);
   }

   @Override
   public CoroutineContext.Key getKey() {
      return elementKey;
   }

   @Override
   public CoroutineContext minusKey(CoroutineContext.Key key) {
      return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
   }

   @Override
   public CoroutineContext plus(CoroutineContext context) {
      return CoroutineContext.Element.DefaultImpls.plus(this, context);
   }
}
