/*
 * Keeps a LifecycleOwner and, on construction, makes sure the given ViewModelStore holds a
 * StoreViewModel. toString renders both identity hashes together with the owner's class name in a
 * compact form.
 */
package viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import apkmanager.stringen.v1.StringDecoder;

public final class LifecycleOwnerHolder
  extends StateHolder
{
  public final LifecycleOwner owner;
  
  public LifecycleOwnerHolder(LifecycleOwner paramLifecycleOwner, ViewModelStore paramViewModelStore)
  {
    owner = paramLifecycleOwner;
	FocusChangeListener factory = StoreViewModel.EMPTY_INSTANCE;
	ViewModelProvider provider = new ViewModelProvider(paramViewModelStore, StoreViewModel.EMPTY_INSTANCE);
	Class clazz = StoreViewModel.class;
	// get creates a StoreViewModel through the EMPTY_INSTANCE factory if the store lacks one; the
	// result is not kept here.
	Object value = provider.get(clazz);
  }
  
  @Override
  public final String toString()
  {
    StringBuilder sb = new StringBuilder(128);
    String text = StringDecoder.decodeString("").intern();
	StringBuilder prefix = sb.append(text);
    int i = System.identityHashCode(this);
    prefix.append(Integer.toHexString(i));
    text = StringDecoder.decodeString("").intern();
	sb.append(text);
    LifecycleOwner localLifecycleOwner = owner;
    // A null owner is written as a decoded placeholder instead of a name and hash.
    if (localLifecycleOwner == null)
	{
      text = StringDecoder.decodeString("").intern();
	  sb.append(text);
    }
    else
    {
		String simpleName = localLifecycleOwner.getClass().getSimpleName();
      // Anonymous classes have an empty simple name, so the full class name is cut after its last
      // character 46 ('.'): a.b.Outer$1 becomes Outer$1.
      if (simpleName.length() <= 0) {
			simpleName = localLifecycleOwner.getClass().getName();
			int j = simpleName.lastIndexOf(46);
			if (j > 0) {
				j++;
				simpleName = simpleName.substring(j);
			}
		}
      sb.append(simpleName);
      char c = '{';
      sb.append(c);
      i = System.identityHashCode(localLifecycleOwner);
      sb.append(Integer.toHexString(i));
    }
    text = StringDecoder.decodeString("").intern();
	sb.append(text);
    return sb.toString();
  }
}
