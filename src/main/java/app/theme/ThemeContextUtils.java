/*
 * Picks the Context used to inflate a view. When the attributes name an overlay theme, it wraps
 * the context in a ContextThemeWrapper with that overlay and then applies a theme taken from the
 * attribute set on top.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeContextUtils {
    /**
     * resolveThemedContext reads this array by position: index 0 is android:theme and index 1 is
     * the second attribute.
     */
    public static final int[] themeAttrs = {
        android.R.attr.theme,
        2130969752
    };

    public static final int[] overlayAttrs = { 2130969370 };

    public static Context resolveThemedContext(final Context context, final AttributeSet set, final int defStyleAttr, final int defStyleRes) {
        final TypedArray overlayThemeArray = context.obtainStyledAttributes(set, overlayAttrs, defStyleAttr, defStyleRes);

        var overlayStyleId = overlayThemeArray.getResourceId(0, 0);

        overlayThemeArray.recycle();

        // A context that already wraps this same overlay is returned as is rather than gaining an
        // identical extra layer.
        final var noInject = context instanceof ContextThemeWrapper themedContext && themedContext.getThemeResId() == overlayStyleId;

        if (overlayStyleId != 0 && !noInject) {
            final var inflationContext = new ContextThemeWrapper(context, overlayStyleId);

            // This read uses the original context with no default style, so values come only from
            // the set and any style it names.
            final var theme = context.obtainStyledAttributes(set, themeAttrs);

            var fallbackStyleId = theme.getResourceId(0, 0);
            var resolvedStyleId = theme.getResourceId(1, 0);

            theme.recycle();

            // android:theme takes precedence over the second attribute
            if (fallbackStyleId != 0) {
                resolvedStyleId = fallbackStyleId;
            }

            if (resolvedStyleId != 0) {
                // Passing force true lets this style override values the overlay already set. For
                // example, with an overlay of 0 the input context is returned untouched, and if
                // both ids are 0 the wrapper carries only the overlay.
                inflationContext.getTheme().applyStyle(resolvedStyleId, true);
            }

            return inflationContext;
        }

        return context;
    }
}
