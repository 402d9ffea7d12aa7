/*
 * Serves a byte array or a ByteBuffer to Android media APIs as a MediaDataSource, and type picks
 * the view: 0 casts source to byte[], any other value casts it to ByteBuffer. getSize and readAt
 * switch on type the same way, and close has nothing to release.
 */
package app.decode;

import android.media.MediaDataSource;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteArrayMediaSource extends MediaDataSource {
    public final Object source;
	public final int type;

    public ByteArrayMediaSource(int type, Object source) {
		this.type = type;
        this.source = source;
    }

    public final long getSize() {
		switch (type) {
			case 0:
				return ((byte[]) this.source).length;
			default:
				return ((ByteBuffer) this.source).limit();
		}
    }

    private void releaseBuffer() {
    }

    public final int readAt(long position, byte[] buffer, int offset, int size) {
		switch (type) {
			case 0:
				byte[] data = (byte[]) this.source;
				int count = size;
				if (position >= data.length) {
					return -1;
				}
				// A read that runs past the end is clamped: with 10 bytes, position 8 and size 4,
				// count becomes 2.
				if (size + position > data.length) {
					count = (int) (data.length - position);
				}
				System.arraycopy(data, (int) position, buffer, offset, count);
				return count;
			default:
				ByteBuffer byteBuffer = (ByteBuffer) this.source;
				// The end is judged by limit, not capacity. The seek below moves the buffer's own
				// position, so each read changes its state.
				if (position >= byteBuffer.limit()) {
					return -1;
				}
				((Buffer) byteBuffer).position((int) position);
				int min = Math.min(size, byteBuffer.remaining());
				byteBuffer.get(buffer, offset, min);
				return min;
		}
    }

    private void initBuffer() {
    }

    public final void close() {
		switch (type) {
			case 0:
				return;
			default:
				return;
		}
    }
}
