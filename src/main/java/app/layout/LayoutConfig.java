/*
 * Holds layout settings read once from a Context: a boolean and three integers resolved from theme
 * attributes with false or 0 passed as defaults, plus the display density.
 */
package app.layout;

import theme.Checks;

import android.content.Context;

import app.util2.AppUtils;

public final class LayoutConfig {
    public final float density;
    public final int columnCount;
    public final boolean isCompact;
    public final int rowCount;
    public final int gutterSize;
    /**
     * Rounds 5.1000000000000005 to 5.
     */
    public static final int MAX_SPAN_COUNT = (int) Math.round(5.1000000000000005);

    public LayoutConfig(Context context) {
        boolean compact = Checks.resolveBoolean(context, 2130969012, false);
        int columns = AppUtils.resolveColorAttr(context, 2130969011, 0);
        int rows = AppUtils.resolveColorAttr(context, 2130969010, 0);
        int gutter = AppUtils.resolveColorAttr(context, 2130968854, 0);
        float displayDensity = context.getResources().getDisplayMetrics().density;
        isCompact = compact;
        columnCount = columns;
        rowCount = rows;
        gutterSize = gutter;
        density = displayDensity;
    }
}
