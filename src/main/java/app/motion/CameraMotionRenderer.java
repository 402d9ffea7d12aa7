/*
 * Media3 renderer that reads camera-motion samples from its stream and forwards each parsed
 * rotation to a CameraMotionListener set through handleMessage. render pulls samples until it is
 * 100 ms ahead of the playback position. Position resets and disabling tell the listener to reset.
 * It reports itself ready at all times and ended once the stream has been read to the end.
 */
package app.motion;

import androidx.media3.exoplayer.FormatHolder;

import androidx.media3.exoplayer.BaseRenderer;
import androidx.media3.exoplayer.RendererCapabilities;
import androidx.media3.exoplayer.video.spherical.CameraMotionListener;

import apkmanager.stringen.v1.StringDecoder;

import androidx.media3.common.Format;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;

import androidx.media3.decoder.DecoderInputBuffer;

import java.nio.ByteBuffer;

public final class CameraMotionRenderer extends BaseRenderer {

    public final DecoderInputBuffer inputBuffer;
    public final ParsableByteArray scratch;
    public CameraMotionListener cameraMotionListener;
    public long lastTimestampUs;

    public CameraMotionRenderer() {
        super(6);
        // One reusable input buffer and one parse array serve every sample, so samples are handled
        // one at a time.
        this.inputBuffer = new DecoderInputBuffer(1);
        this.scratch = new ParsableByteArray();
    }

    @Override
    public final String getName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public final int supportsFormat(Format format) {
        // Only a format whose sample MIME type equals the fixed string is handled (4,
        // FORMAT_HANDLED). Every other format, including one with a null MIME type, is reported
        // unsupported.
        if (StringDecoder._se_v1("").intern().equals(format.sampleMimeType)) {
            return RendererCapabilities.create(4, 0, 0, 0);
        }
        return RendererCapabilities.create(0, 0, 0, 0);
    }

    @Override
    public final void onPositionReset(long positionUs, boolean joining) {
        // Long.MIN_VALUE lets the render loop start reading again right after a seek.
        this.lastTimestampUs = Long.MIN_VALUE;
        CameraMotionListener listener = this.cameraMotionListener;
        if (listener != null) {
            listener.onCameraMotionReset();
        }
    }

    @Override
    public final void onDisabled() {
        CameraMotionListener listener = this.cameraMotionListener;
        if (listener != null) {
            listener.onCameraMotionReset();
        }
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final boolean isEnded() {
        return hasReadStreamToEnd();
    }

    @Override
    public final void handleMessage(int messageType, Object payload) {
        if (messageType == 8) {
            // Message type 8 carries the listener; a null payload removes it, and other types are
            // ignored.
            this.cameraMotionListener = (CameraMotionListener) payload;
        }
    }

    @Override
    public final void render(long positionUs, long elapsedRealtimeUs) {
        float[] orientation;

        // Keep reading while the stream has data and the last timestamp is less than 100000 ahead of the position
        while (!hasReadStreamToEnd() && this.lastTimestampUs < positionUs + 100000L) {
            // The buffer and the format holder are both cleared before each read so that nothing
            // left from the previous sample is reused.
            this.inputBuffer.clear();
            FormatHolder formatHolder = getFormatHolder();
            formatHolder.clear();

            // -4 is Media3's result for a sample read into the buffer. A format change or no
            // available data ends this call.
            if (readSource(formatHolder, this.inputBuffer, 0) == -4) {
                if (this.inputBuffer.isEndOfStream()) {
                    return;
                }

                long timeUs = this.inputBuffer.timeUs;
                // The timestamp is recorded before the skip checks, so skipped samples still move
                // the loop toward its bound.
                this.lastTimestampUs = timeUs;

                // Samples before the stream start are skipped
                if (timeUs < getLastResetPositionUs()) {
                    continue;
                }

                // Without a listener the sample is not parsed
                if (this.cameraMotionListener == null) {
                    continue;
                }

                // A sample of 16 bytes holds three floats after a 4 byte header
                this.inputBuffer.flip();
                ByteBuffer byteBuffer = this.inputBuffer.data;
                String name = Util.DEVICE_DEBUG_INFO;
                // A sample of any other size yields no orientation and is dropped without
                // notifying the listener.
                if (byteBuffer.remaining() == 16) {
                    byte[] bytes = byteBuffer.array();
                    int limit = byteBuffer.limit();
                    ParsableByteArray byteReader = this.scratch;
                    byteReader.reset(bytes, limit);
                    // The reader works on the backing array, so it starts at the array offset plus
                    // the 4-byte header. Each little-endian int is then reinterpreted as float
                    // bits.
                    byteReader.setPosition(byteBuffer.arrayOffset() + 4);
                    float[] yaw = new float[3];
                    for(int index = 0; index < 3; index++) {
                        yaw[index] = Float.intBitsToFloat(byteReader.readLittleEndianInt());
                    }
                    orientation = yaw;
                } else {
                    orientation = null;
                }

                // Notify the listener
                if (orientation != null) {
                    // The listener gets the sample time relative to the stream offset, not the raw
                    // time.
                    this.cameraMotionListener.onCameraMotion(timeUs - getStreamOffsetUs(), orientation);
                }

            } else {
                return;
            }
        }
    }
}
