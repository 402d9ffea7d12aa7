package app.motion;

import holder.FormatHolder;

import androidx.media3.exoplayer.b_2;
import androidx.media3.exoplayer.o0_2;
import androidx.media3.exoplayer.z_2;

import apkmanager.stringen.v1.StringDecoder;

import format.Format;

import bytes.ByteFormat;
import bytes.ByteReader;

import decoder.DecoderInputBuffer;

import java.nio.ByteBuffer;

public final class CameraMotionRenderer extends b_2 {

    public final DecoderInputBuffer inputBuffer;
    public final ByteReader scratch;
    public z_2 cameraMotionListener;
    public long lastTimestampUs;

    public CameraMotionRenderer() {
        super(6);
        this.inputBuffer = new DecoderInputBuffer(1);
        this.scratch = new ByteReader();
    }

    @Override
    public final String getName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public final int e(Format format) {
        if (StringDecoder._se_v1("").intern().equals(format.sampleMimeType)) {
            return o0_2.p(4, 0, 0, 0);
        }
        return o0_2.p(0, 0, 0, 0);
    }

    @Override
    public final void K(long positionUs, boolean joining, boolean mayRenderStartOfStream) {
        this.lastTimestampUs = Long.MIN_VALUE;
        z_2 listener = this.cameraMotionListener;
        if (listener != null) {
            listener.h();
        }
    }

    @Override
    public final void I() {
        z_2 listener = this.cameraMotionListener;
        if (listener != null) {
            listener.h();
        }
    }

    @Override
    public final boolean b() {
        return true;
    }

    @Override
    public final void x(int messageType, Object payload) {
        if (messageType == 8) {
            this.cameraMotionListener = (z_2) payload;
        }
    }

    @Override
    public final void c(long positionUs, long elapsedRealtimeUs) {
        float[] orientation;

        // Keep reading while the stream has data and the last timestamp is less than 100000 ahead of the position
        while (!i() && this.lastTimestampUs < positionUs + 100000L) {
            this.inputBuffer.clear();
            FormatHolder formatHolder = this.d;
            formatHolder.clear();

            if (R(formatHolder, this.inputBuffer, 0) == -4) {
                if (this.inputBuffer.hasFlag(4)) {
                    return;
                }

                long timeUs = this.inputBuffer.timeUs;
                this.lastTimestampUs = timeUs;

                // Samples before the stream start are skipped
                if (timeUs < m) {
                    continue;
                }

                // Without a listener the sample is not parsed
                if (this.cameraMotionListener == null) {
                    continue;
                }

                // A sample of 16 bytes holds three floats after a 4 byte header
                this.inputBuffer.flip();
                ByteBuffer byteBuffer = this.inputBuffer.data;
                String name = ByteFormat.NAME;
                if (byteBuffer.remaining() == 16) {
                    byte[] bytes = byteBuffer.array();
                    int limit = byteBuffer.limit();
                    ByteReader byteReader = this.scratch;
                    byteReader.setData(limit, bytes);
                    byteReader.setPosition(byteBuffer.arrayOffset() + 4);
                    float[] yaw = new float[3];
                    for(int index = 0; index < 3; index++) {
                        yaw[index] = Float.intBitsToFloat(byteReader.readInt());
                    }
                    orientation = yaw;
                } else {
                    orientation = null;
                }

                // Notify the listener
                if (orientation != null) {
                    this.cameraMotionListener.e();
                }

            } else {
                return;
            }
        }
    }
}
