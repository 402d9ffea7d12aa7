/*
 * Readable media source: open it with a PushRegistry, which returns a long, then read into
 * buffers, report its Uri, and close. Transfer listeners can be attached.
 */
package app.media2;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {
	void addTransferListener(TransferListener listener);

	long open(PushRegistry registry) throws IOException;

	int read(byte[] buffer, int offset, int length) throws IOException;

	Uri getUri();

	void close() throws IOException;
}
