/*
 * Wraps one GL shader program that draws a four-vertex triangle strip from an input texture,
 * either into a frame's texture through a framebuffer or into the default framebuffer. initProgram
 * must run first: it sets up the framebuffer helper, compiles and links the shaders, caches the
 * attribute and uniform locations, and sets initialized. Until then, draw and release return
 * without doing anything. Tasks queued with runOnDraw run at the start of the next draw or at
 * release. Subclasses hook in through getTextureTarget, onBeforeDraw, setFrameParams and
 * onRelease.
 */
package com.tencent.liteav.videobase.gl;

import android.opengl.GLES20;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.base.util.Size;
import com.tencent.liteav.videobase.frame.FrameBufferHelper;
import com.tencent.liteav.videobase.frame.FrameParams;
import com.tencent.liteav.videobase.frame.VideoFrame;
import com.tencent.liteav.videobase.utils.OpenGlUtils;
import com.tencent.liteav.videobase.utils.ShaderSourcePair;
import com.tencent.liteav.videobase.utils.TaskQueue;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * OpenGL滤镜基类
 */
public class GlFilter {
    /**
     * Column-major 4x4 identity matrix that draw uploads when textureMatrix is null, so texture
     * coordinates pass through unchanged.
     */
    private static final float[] IDENTITY_MATRIX = {1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f};
    /**
     * Shared by all instances; initProgram increments it and release decrements it, so the debug
     * log shows how many filters are initialized and not yet released.
     */
    private static final AtomicInteger instanceCount = new AtomicInteger();
    /**
     * Starts at -1 by -1; this class only writes it in setSize and never reads it.
     */
    protected final Size size = new Size(-1, -1);
    protected FrameParams frameParams;
    /**
     * Stays -1 when a shader fails to compile or the program fails to link; release resets it to
     * -1 after deleting the program.
     */
    public int programId = -1;
    /**
     * Optional; when null, draw uses the identity matrix.
     */
    public float[] textureMatrix;
    protected int positionLocation;
    protected int texCoordLocation;
    protected int textureLocation;
    private int matrixLocation;
    /**
     * Set by initProgram and cleared by release; while false, draw and release do nothing.
     */
    private boolean initialized;
    private final FrameBufferHelper frameBufferHelper = new FrameBufferHelper();
    private final TaskQueue taskQueue = new TaskQueue();
    private final ShaderSourcePair shaderSourcePair;

    public GlFilter() {
        this(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    }

    public GlFilter(String vertexShader, String fragmentShader) {
        this.shaderSourcePair = new ShaderSourcePair(vertexShader, fragmentShader);
    }

    /**
     * Subclasses can return another target; draw uses it both to bind the input texture and to
     * unbind it afterwards.
     */
    public int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    /**
     * Called after the program, attributes, texture, target framebuffer and matrix are set, just
     * before glDrawArrays, so a subclass can set extra uniforms on the current program.
     */
    public void onBeforeDraw(int textureId) {

    }

    public final void setSize(int width, int height) {
        size.width = width;
        size.height = height;
    }

    /**
     * 绘制视频帧
     * @param textureId 输入纹理，为 -1 时不绑定纹理
     * @param frame 输出目标，为 null 时绘制到默认帧缓冲
     * @param vertexBuffer 顶点坐标
     * @param texCoordBuffer 纹理坐标
     */
    public void draw(int textureId, VideoFrame frame, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        if (!initialized) {
            return;
        }

        // The program is made current before queued tasks run, so any uniforms those tasks set go
        // to this program.
        GLES20.glUseProgram(programId);
        taskQueue.runPendingTasks();

        ((Buffer) vertexBuffer).position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);

        ((Buffer) texCoordBuffer).position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        // The input goes on texture unit 0 and the sampler uniform is set to 0; with -1, no
        // texture is bound here.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            OpenGlUtils.bindTexture(getTextureTarget(), textureId);
            GLES20.glUniform1i(textureLocation, 0);
        }

        // With a frame, its texture is attached to the helper's framebuffer so the draw writes
        // into that frame.
        if (frame != null) {
            frameBufferHelper.attachTexture(frame.getId());
            frameBufferHelper.bind();
        } else {
            OpenGlUtils.bindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }

        float[] matrix = textureMatrix != null ? textureMatrix : IDENTITY_MATRIX;
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);

        onBeforeDraw(textureId);

        // Four vertices as a triangle strip form one quad, so each coordinate buffer must hold at
        // least 8 floats.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Disables the arrays and unbinds the texture, so later GL code does not inherit this
        // filter's state.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        OpenGlUtils.bindTexture(getTextureTarget(), 0);

        if (frame != null) {
            OpenGlUtils.bindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            frameBufferHelper.unbind();
        }
    }

    /**
     * Returns early when already initialized, so a second call does not pass on new frame
     * parameters.
     */
    public final void initProgram(FrameParams frameParams) {
        if (initialized) {
            return;
        }

        frameBufferHelper.initialize();

        // 编译着色器并链接程序，失败时程序 id 为 -1
        int vertexShaderId = ShaderSourcePair.compileShader(shaderSourcePair.vertexShader, GLES20.GL_VERTEX_SHADER);
        // Stays -1 on every failure path; each failure path deletes the shaders or program created
        // so far.
        int program = -1;
        String tag = StringDecoder._se_v1("").intern();
        if (vertexShaderId == 0) {
            LiteavLog.e(tag, StringDecoder._se_v1("").intern());
        } else {
            int fragmentShaderId = ShaderSourcePair.compileShader(shaderSourcePair.fragmentShader, GLES20.GL_FRAGMENT_SHADER);
            if (fragmentShaderId == 0) {
                LiteavLog.e(tag, StringDecoder._se_v1("").intern());
                GLES20.glDeleteShader(vertexShaderId);
            } else {
                int createdProgram = GLES20.glCreateProgram();
                GLES20.glAttachShader(createdProgram, vertexShaderId);
                GLES20.glAttachShader(createdProgram, fragmentShaderId);
                GLES20.glLinkProgram(createdProgram);
                int[] linkStatus = new int[1];
                GLES20.glGetProgramiv(createdProgram, GLES20.GL_LINK_STATUS, linkStatus, 0);
                // A link status of 0 means linking failed. On success, the shaders are deleted
                // right away: they stay attached to the program and are freed when the program is
                // deleted.
                if (linkStatus[0] == 0) {
                    LiteavLog.e(tag, StringDecoder._se_v1("").intern() + linkStatus[0]);
                    GLES20.glDeleteShader(vertexShaderId);
                    GLES20.glDeleteShader(fragmentShaderId);
                    GLES20.glDeleteProgram(createdProgram);
                } else {
                    GLES20.glDeleteShader(vertexShaderId);
                    GLES20.glDeleteShader(fragmentShaderId);
                    program = createdProgram;
                }
            }
        }

        // Locations are cached once here, and every draw uses them.
        programId = program;
        positionLocation = GLES20.glGetAttribLocation(programId, StringDecoder._se_v1("").intern());
        textureLocation = GLES20.glGetUniformLocation(programId, StringDecoder._se_v1("").intern());
        texCoordLocation = GLES20.glGetAttribLocation(programId, StringDecoder._se_v1("").intern());
        matrixLocation = GLES20.glGetUniformLocation(programId, StringDecoder._se_v1("").intern());
        setFrameParams(frameParams);

        initialized = true;
        LiteavLog.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), this, instanceCount.incrementAndGet());
    }

    /**
     * Locks the queue's task list while adding, so another thread may enqueue; the tasks run later
     * on the thread that calls draw or release.
     */
    public final void runOnDraw(Runnable runnable) {
        synchronized (taskQueue.pendingTasks) {
            taskQueue.pendingTasks.add(runnable);
        }
    }

    /**
     * Runs queued tasks and onRelease before the program is deleted, so both can still use it;
     * calling release again is harmless.
     */
    public final void release() {
        if (!initialized) {
            return;
        }

        taskQueue.runPendingTasks();
        onRelease();
        initialized = false;

        frameBufferHelper.uninitialize();
        if (programId != -1) {
            GLES20.glDeleteProgram(programId);
            programId = -1;
        }
        LiteavLog.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), this, instanceCount.decrementAndGet());
    }

    /**
     * Overridable; initProgram calls it once, after the locations are cached.
     */
    public void setFrameParams(FrameParams frameParams) {
        this.frameParams = frameParams;
    }

    /**
     * 子类可以覆盖这个方法，用来释放一些资源
     */
    public void onRelease() {

    }
}
