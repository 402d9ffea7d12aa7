/*
 * Gives a ShapeDrawable a linear gradient shader, rebuilt on each resize so it spans the
 * drawable's current height.
 */
package elnetia.grid;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

public final class GradientShaderFactory extends ShapeDrawable.ShaderFactory {
    /**
     * startColor is placed at the bottom edge (y = height) and endColor at the top; CLAMP repeats
     * the edge colors past the ends.
     */
    public final int startColor;
    public final int endColor;

    public GradientShaderFactory(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    // Vertical gradient running from the bottom edge to the top.
    @Override
    public final Shader resize(int width, int height) {
        return new LinearGradient(0.0f, (float) height, 0.0f, 0.0f, this.startColor, this.endColor, Shader.TileMode.CLAMP);
    }
}
