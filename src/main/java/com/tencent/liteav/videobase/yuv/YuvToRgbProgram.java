/*
 * Turns YUV texture samples into RGB by setting a 3x3 color matrix and a per-channel offset that
 * depend on the program's color space and range. onPrepare lets the base class set up the program,
 * then looks up the two uniform locations. It passes updateUniforms to runOnDraw instead of
 * calling it directly. updateUniforms binds the program and uploads both values. A null or UNKNOWN
 * space or range falls back to BT.601 limited-range values.
 */
package com.tencent.liteav.videobase.yuv;

import android.opengl.GLES20;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.liteav.videobase.base.GLConstants.ColorRange;
import com.tencent.liteav.videobase.base.GLConstants.ColorSpace;
import com.tencent.liteav.videobase.frame.FrameParams;

// Yuv2Rgb
public final class YuvToRgbProgram extends YuvProgramBase {

    /**
     * Each group of three is a matrix column for Y, U and V. With transpose off, R = 1.1644*Y +
     * 0*U + 1.5960*V.
     */
    private static final float[] bt601LimitedMatrix = new float[]{
            1.1644f, 1.1644f, 1.1644f,
            0.0f, -0.3918f, 2.0172f,
            1.5960f, -0.8130f, 0.0f
    };

    private static final float[] bt601FullMatrix = new float[]{
            1.0f, 1.0f, 1.0f,
            0.0f, -0.3441f, 1.7720f,
            1.4020f, -0.7141f, 0.0f
    };

    private static final float[] bt709LimitedMatrix = new float[]{
            1.1644f, 1.1644f, 1.1644f,
            0.0f, -0.2132f, 2.1124f,
            1.7927f, -0.5329f, 0.0f
    };

    private static final float[] bt709FullMatrix = new float[]{
            1.0f, 1.0f, 1.0f,
            0.0f, -0.1873f, 1.8556f,
            1.5748f, -0.4681f, 0.0f
    };

    /**
     * Limited range moves Y down by 16/255 and both chroma channels by 128/255, so chroma is
     * centred on zero; full range leaves Y unshifted.
     */
    private static final float[] limitedRangeOffset = new float[]{-16f / 255f, -128f / 255f, -128f / 255f};
    private static final float[] fullRangeOffset = new float[]{0.0f, -128f / 255f, -128f / 255f};

    private int matrixLocation;
    private int offsetLocation;

    public static void updateUniforms(YuvToRgbProgram program) {
        GLES20.glUseProgram(program.programId);
        float[] rangeOffset;
        // Null is mapped to UNKNOWN first, because a switch on a null enum would throw; every
        // range except FULL takes the limited offset.
        switch (program.range == null ? ColorRange.UNKNOWN : program.range) {
            case FULL:
                rangeOffset = fullRangeOffset;
                break;
            default:
                rangeOffset = limitedRangeOffset;
                break;
        }
        GLES20.glUniform3fv(program.offsetLocation, 1, rangeOffset, 0);
        float[] colorMatrix = bt601LimitedMatrix;
        ColorSpace v = program.space == null || program.space == ColorSpace.UNKNOWN
                ? ColorSpace.BT601 : program.space;
        ColorRange r = program.range == null || program.range == ColorRange.UNKNOWN
                ? ColorRange.LIMITED : program.range;
        // A space other than BT601 or BT709 keeps the BT.601 limited matrix set above. For
        // example, space null with range FULL gives the BT.601 full matrix.
        if (v == ColorSpace.BT601) {
            colorMatrix = r == ColorRange.LIMITED ? bt601LimitedMatrix
                    : r == ColorRange.FULL ? bt601FullMatrix : bt601LimitedMatrix;
        } else if (v == ColorSpace.BT709) {
            colorMatrix = r == ColorRange.LIMITED ? bt709LimitedMatrix
                    : r == ColorRange.FULL ? bt709FullMatrix : bt601LimitedMatrix;
        }
        GLES20.glUniformMatrix3fv(program.matrixLocation, 1, false, colorMatrix, 0);
    }

    public YuvToRgbProgram(ColorRange colorRange, ColorSpace colorSpace) {
        super(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
                colorRange,
                colorSpace
        );
    }

    /**
     * 准备OpenGL的参数
     */
    @Override
    public final void onPrepare(FrameParams frameParams) {
        // Runs first so programId is valid before the uniform lookups.
        super.onPrepare(frameParams);
        matrixLocation = GLES20.glGetUniformLocation(programId, StringDecoder._se_v1("").intern());
        offsetLocation = GLES20.glGetUniformLocation(programId, StringDecoder._se_v1("").intern());
        runOnDraw(() -> updateUniforms(this));
    }

    @Override
    public final int getFormat() {
        // One channel per texel.
        return GLES20.GL_LUMINANCE;
    }
}
