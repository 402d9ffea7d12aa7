package viewmodel;

import androidx.collection.U_2;
import androidx.lifecycle.ViewModel;

public class StoreViewModel
  extends ViewModel
{
  public static final FocusChangeListener EMPTY_INSTANCE = new FocusChangeListener();
  public final U_2 objects = new U_2(0);
  
  public StoreViewModel() {}
  
  @Override
  public final void onCleared()
  {
    super.onCleared();
	U_2 sar = objects;
    int j = sar.d;
    if (j > 0)
    {
      sar.e(0);

      throw new ClassCastException();
    }
    Object[] arrayOfObject = sar.c;
    for (int i = 0; i < j; i++)
    {
      arrayOfObject[i] = null;
    }
    sar.d = 0;
  }
}
