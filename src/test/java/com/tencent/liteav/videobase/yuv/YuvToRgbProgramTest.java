/*
 * Verifies the uniforms that the YUV-to-RGB and perspective filters upload. A shadow of GLES20
 * keeps the arrays passed to two uniform calls in place of those GL calls. drawOnce initialises
 * and draws a filter, and the test then compares the recorded matrix and offset with the expected
 * values. The recorded arrays are static and overwritten on each call, so every assertion reads
 * whatever the most recent draw uploaded.
 */
package com.tencent.liteav.videobase.yuv;

import android.app.Application;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.tencent.liteav.videobase.base.GLConstants.ColorRange;
import com.tencent.liteav.videobase.base.GLConstants.ColorSpace;
import com.tencent.liteav.videobase.filter.PerspectiveTransformFilter;
import com.tencent.liteav.videobase.frame.FrameParams;
import com.tencent.liteav.videobase.gl.GlFilter;

import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = YuvToRgbProgramTest.RecordingGles.class)
public class YuvToRgbProgramTest {

    @Implements(GLES20.class)
    public static class RecordingGles {
        /**
         * Static so the test can read them after a draw; each upload replaces the last one, so
         * only the latest array is kept.
         */
        static float[] matrix;
        static float[] offset;

        @Implementation
        protected static void glUniformMatrix3fv(int location, int count, boolean transpose, float[] value,
                int start) {
            matrix = value;
        }

        @Implementation
        protected static void glUniform3fv(int location, int count, float[] value, int start) {
            offset = value;
        }
    }

    /**
     * initProgram comes before draw; the draw gets texture id -1 and two zeroed 8-float buffers,
     * which is enough for the uniform calls to be made.
     */
    private static void drawOnce(GlFilter filter) {
        filter.initProgram(new FrameParams());
        filter.draw(-1, null, FloatBuffer.allocate(8), FloatBuffer.allocate(8));
    }

    @Test
    public void colourRangeAndSpacePickTheConversion() {
        // A null range with BT.709 gets the offsets -16/255 for Y and -128/255 for each chroma
        // channel, and Y is scaled by 1.1644.
        drawOnce(new YuvToRgbProgram(null, ColorSpace.BT709));
        assertArrayEquals(new float[]{-16f / 255f, -128f / 255f, -128f / 255f}, RecordingGles.offset, 0f);
        assertArrayEquals(new float[]{1.1644f, 1.1644f, 1.1644f, 0.0f, -0.2132f, 2.1124f, 1.7927f, -0.5329f, 0.0f},
                RecordingGles.matrix, 0f);

        // Full range removes the Y offset and scales Y by 1.0; with an unknown space the matrix
        // uses 1.4020 and 1.7720 as its largest chroma terms.
        drawOnce(new YuvToRgbProgram(ColorRange.FULL, ColorSpace.UNKNOWN));
        assertArrayEquals(new float[]{0f, -128f / 255f, -128f / 255f}, RecordingGles.offset, 0f);
        assertArrayEquals(new float[]{1.0f, 1.0f, 1.0f, 0.0f, -0.3441f, 1.7720f, 1.4020f, -0.7141f, 0.0f},
                RecordingGles.matrix, 0f);
    }

    @Test
    public void perspectiveFilterDrawsWithTheComputedMatrix() {
        PerspectiveTransformFilter filter = new PerspectiveTransformFilter();
        List<PointF> square = Arrays.asList(new PointF(0, 0), new PointF(1, 0), new PointF(1, 1), new PointF(0, 1));
        List<PointF> moved = Arrays.asList(new PointF(1, 0), new PointF(3, 0), new PointF(3, 2), new PointF(1, 2));
        // Each corner moves by x' = 2x + 1 and y' = 2y, for example (1,1) to (3,2), so the matrix
        // stored column by column is {2,0,0, 0,2,0, 1,0,1}; the 1e-5 tolerance allows for rounding
        // in the computed values.
        PerspectiveTransformFilter.computeTransformMatrix(filter, square, moved);
        drawOnce(filter);
        assertArrayEquals(new float[]{2, 0, 0, 0, 2, 0, 1, 0, 1}, RecordingGles.matrix, 1e-5f);
    }
}
