/*
 * Computes the 3x3 perspective matrix mapping four source points onto four destination points by
 * Gauss-Jordan elimination with partial pivoting on an 8 by 9 system.
 */
package com.tencent.liteav.videobase.utils;

import android.graphics.PointF;

import java.util.List;

public final class PerspectiveTransformMatrixCalculator {

    /**
     * Only the first four points of each list are used, so each needs at least four.
     */
    public static float[] getPerspectiveTransformMatrix(List<PointF> source, List<PointF> destination) {
        double[][] system = new double[8][9];
        for (int i = 0; i < 4; i++) {
            PointF from = source.get(i);
            PointF to = destination.get(i);
            // Each pair gives two rows of X(gx+hy+1)=ax+by+c and Y(gx+hy+1)=dx+ey+f, with the last
            // entry fixed at 1 so eight unknowns remain.
            system[2 * i] = new double[]{from.x, from.y, 1, 0, 0, 0, -from.x * to.x, -from.y * to.x, to.x};
            system[2 * i + 1] = new double[]{0, 0, 0, from.x, from.y, 1, -from.x * to.y, -from.y * to.y, to.y};
        }
        for (int column = 0; column < 8; column++) {
            int pivot = column;
            for (int row = column + 1; row < 8; row++) {
                if (Math.abs(system[row][column]) > Math.abs(system[pivot][column])) {
                    pivot = row;
                }
            }
            double[] swap = system[column];
            system[column] = system[pivot];
            system[pivot] = swap;
            for (int row = 0; row < 8; row++) {
                if (row != column && system[column][column] != 0) {
                    double factor = system[row][column] / system[column][column];
                    for (int k = column; k < 9; k++) {
                        system[row][k] -= factor * system[column][k];
                    }
                }
            }
        }
        float[] matrix = new float[9];
        for (int i = 0; i < 8; i++) {
            // Each unknown is its right side over its diagonal, in order a to h; mapping four
            // points onto themselves gives the identity 1,0,0,0,1,0,0,0,1.
            matrix[i] = (float) (system[i][8] / system[i][i]);
        }
        matrix[8] = 1f;
        return matrix;
    }
}
