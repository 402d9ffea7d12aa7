/*
 * Uploads a 3x3 perspective matrix into the filter's GL program. computeTransformMatrix builds the
 * matrix from source and destination point lists and stores it on the filter. setFrameParams looks
 * up the uniform location, and onBeforeDraw uploads the stored matrix there before each draw.
 */
package com.tencent.liteav.videobase.filter;

import android.opengl.GLES20;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.liteav.videobase.base.GLConstants;
import com.tencent.liteav.videobase.frame.FrameParams;
import com.tencent.liteav.videobase.gl.GlFilter;
import com.tencent.liteav.videobase.utils.PerspectiveTransformMatrixCalculator;

import java.util.List;

/**
 * 透视变换
 */
public final class PerspectiveTransformFilter extends GlFilter {

    private int    mMatrixLocation2;
    private float[] mTransformMatrix;

    // Transposes the computed 3x3 matrix into the layout passed to glUniformMatrix3fv
    public static void computeTransformMatrix(PerspectiveTransformFilter filter, List source, List dest) {
        float[] srcMatrix = PerspectiveTransformMatrixCalculator.getPerspectiveTransformMatrix(source, dest);

        float[] transformMatrix = new float[9];
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                // Index c + 3r is read as row r, column c and written to r + 3c, so src[1] (row 0,
                // column 1) lands at index 3.
                transformMatrix[r + 3 * c] = srcMatrix[c + 3 * r];
            }
        }

        filter.mTransformMatrix = transformMatrix;
    }

    public PerspectiveTransformFilter() {
        super(StringDecoder._se_v1("")
                .intern(),
                StringDecoder._se_v1("")
                .intern());
    }

    @Override
    public final void onBeforeDraw(int aTextureId) {
        super.onBeforeDraw(aTextureId);

        // Until computeTransformMatrix has been called the field is null, so the default 3x3
        // matrix is sent instead.
        float[] transformMatrix = mTransformMatrix == null ? GLConstants.DEFAULT_MATRIX_3X3 : mTransformMatrix;
        GLES20.glUniformMatrix3fv(mMatrixLocation2, 1, false, transformMatrix, 0);
    }

    @Override
    public final void setFrameParams(FrameParams aFrameParams) {
        super.setFrameParams(aFrameParams);

        // The location is re-read on every call. Before the first call the field is still 0.
        mMatrixLocation2 = GLES20.glGetUniformLocation(programId, StringDecoder._se_v1("").intern());
    }
}
