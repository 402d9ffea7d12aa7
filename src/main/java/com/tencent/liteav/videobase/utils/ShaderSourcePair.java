/*
 * Holds vertex and fragment shader source and compiles one shader of a given GL type.
 */
package com.tencent.liteav.videobase.utils;

import android.opengl.GLES20;

public final class ShaderSourcePair {
    public final String vertexShader;
    public final String fragmentShader;

    public ShaderSourcePair(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public static int compileShader(String source, int type) {
        int shader = GLES20.glCreateShader(type);
        // 0 signals failure, as GL never uses 0 for a shader name.
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            // A shader that failed to compile is deleted before 0 is returned, so its handle isn't
            // kept.
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
