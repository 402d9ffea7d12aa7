/*
 * Decodes image bytes into a Bitmap through the ChannelContext base decoder. In mode 0 it falls
 * back to BitmapFactory when that decoder returns null, and it rotates the fallback result by
 * info.sampleRate degrees when that value is non-zero. Both paths pass their result, with
 * info.channels, to com.bumptech.glide.c_2.h.
 */
package app.decode;

import channel.ChannelContext;

import options.ImageConfig;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class RotatingBitmapDecoder extends ChannelContext {
    public final int mode;

    public RotatingBitmapDecoder(ImageConfig imageConfig, int mode) {
        super(9, imageConfig);
        this.mode = mode;
    }

    @Override
    public final Bitmap decode(ByteBuffer buffer, MpegAudioHeader info) {
        switch (mode) {
            case 0:
                Bitmap bitmap = super.decode(buffer, info);
                if (bitmap != null) {
                    return bitmap;
                }
                // Fall back to BitmapFactory and apply the rotation by hand
                int size = buffer.remaining();
                // The remaining bytes are copied out, then the buffer is rewound to position zero
                // so a later reader starts from the beginning.
                byte[] bytes = new byte[size];
                buffer.get(bytes);
                ((Buffer) buffer).rewind();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap original = BitmapFactory.decodeByteArray(bytes, 0, size, options);
                // A null result from decodeByteArray skips the rotation and is passed on as null.
                if (info.sampleRate != 0 && original != null) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(info.sampleRate);
                    Bitmap decoded = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
                    original.recycle();
                    original = decoded;
                }
                return com.bumptech.glide.c_2.h(original, info.channels);
            default:
                return com.bumptech.glide.c_2.h(super.decode(buffer, info), info.channels);
        }
    }
}
