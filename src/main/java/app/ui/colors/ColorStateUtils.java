/*
 * Checks ColorStateLists used for UI colors and tests whether a state array holds a given pair of
 * state attributes.
 */
package app.ui.colors;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

public abstract class ColorStateUtils {
   public static final int[] enabledPressedStates;
   public static final String TAG;

   static {
      enabledPressedStates = new int[]{16842910, 16842919};
      TAG = ColorStateUtils.class.getSimpleName();
   }

   /**
    * Null input becomes a transparent list, and any non-null list is returned unchanged. On SDK 27
    * and below, a list whose default color is fully transparent but whose color for
    * enabledPressedStates is not only gets a logged warning.
    */
   public static ColorStateList checkColorStateList(ColorStateList colors) {
      ColorStateList result;
      if (colors == null) {
         result = ColorStateList.valueOf(Color.TRANSPARENT);
      } else {
         result = colors;
         if (Build.VERSION.SDK_INT <= 27) {
            result = colors;
            if (Color.alpha(colors.getDefaultColor()) == 0) {
               result = colors;
               if (Color.alpha(colors.getColorForState(enabledPressedStates, 0)) != 0) {
                  Log.w(TAG, StringDecoder._se_v1("").intern());
                  result = colors;
               }
            }
         }
      }

      return result;
   }

   /**
    * Returns true only when the array holds 16842910 and at least one of the three other listed
    * values, in any order. The scan stops as soon as both are seen. An empty array gives false,
    * and a null array throws.
    */
   public static boolean hasEnabledInteractiveState(int[] states) {
      int length = states.length;
      int index = 0;
      boolean enabled = false;
      boolean interactive = false;

      while(true) {
         if (index >= length) {
            break;
         }

         int state = states[index];
         if (state == 16842910) {
            enabled = true;
         } else if (state == 16842908 || state == 16842919 || state == 16843623) {
            interactive = true;
         }

         if (enabled && interactive) {
            break;
         }

         ++index;
      }

      return enabled && interactive;
   }
}
