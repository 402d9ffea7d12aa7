/*
 * Stateless Function1: false maps to ColorUtils(16L), and any other argument is cast to Long, so
 * other non-Long values throw ClassCastException.
 */
package codec;

import app.canvas.ColorUtils;
import kotlin.jvm.functions.Function1;

public final class PushHost implements Function1 {
    public static final PushHost INSTANCE = new PushHost();

    @Override
    public final Object invoke(Object obj) {
        return Boolean.FALSE.equals(obj) ? new ColorUtils(16L) : new ColorUtils((Long) obj);
    }
}
