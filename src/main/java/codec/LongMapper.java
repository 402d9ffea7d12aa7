/*
 * A stateless Function2 singleton that maps a ColorUtils argument to Boolean.FALSE when its value
 * is exactly 16, and otherwise to PaintFactory.box of that value.
 */
package codec;

import app.canvas.ColorUtils;
import app.canvas.PaintFactory;
import compose.state.ProvidedValue;
import kotlin.jvm.functions.Function2;

public final class LongMapper implements Function2 {
    public static final LongMapper INSTANCE = new LongMapper();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ProvidedValue providedValue = (ProvidedValue) obj;
        long value = ((ColorUtils) obj2).value;
        return value == 16L ? Boolean.FALSE : PaintFactory.box(value);
    }
}
