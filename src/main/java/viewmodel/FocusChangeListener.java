/*
 * ViewModel factory that returns a new StoreViewModel for every request, cast to whichever class
 * was asked for.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class FocusChangeListener implements ViewModelProvider.Factory {
  @Override
  @SuppressWarnings("unchecked")
  public <T extends ViewModel> T create(Class<T> modelClass)
  {
    return (T) new StoreViewModel();
  }
}
