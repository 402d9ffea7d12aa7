package app.compose.state;

import androidx.compose.runtime.q_2;

import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import app.plugin.ResultSource;
import span.SpanConfig;

public final class ListSupplier implements ResultSource, CoroutineContext.Element {
   public static final SpanConfig elementKey;
   public final q_2 source;

   static {
      elementKey = new SpanConfig(15);
   }

   public ListSupplier(q_2 source) {
	  this.source = source;
   }

   @Override
   public List getList(Integer index) {
      return this.source.z();
   }

   @Override
   public Object fold(Object initial, Function2 operation) {
      return operation.invoke(initial, this);
   }

   @Override
   public CoroutineContext.Element get(CoroutineContext.Key key) {
      return com.bumptech.glide.c_2.t(this, key);
   }

   @Override
   public CoroutineContext.Key getKey() {
      return elementKey;
   }

   @Override
   public CoroutineContext minusKey(CoroutineContext.Key key) {
      return com.bumptech.glide.c_2.E(this, key);
   }

   @Override
   public CoroutineContext plus(CoroutineContext context) {
      return com.bumptech.glide.c_2.H(this, context);
   }
}
