/*
 * ViewModel holding an int-keyed SparseArrayCompat that it empties in onCleared; EMPTY_INSTANCE is
 * the factory passed to ViewModelProvider.
 */
package viewmodel;

import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.ViewModel;

public class StoreViewModel
  extends ViewModel
{
  public static final FocusChangeListener EMPTY_INSTANCE = new FocusChangeListener();
  public final SparseArrayCompat objects = new SparseArrayCompat(0);
  
  public StoreViewModel() {}
  
  @Override
  public final void onCleared()
  {
    super.onCleared();
	SparseArrayCompat sar = objects;
    sar.clear();
  }
}
