/*
 * Streams an app asset named by the request URI path, reporting the transfer to listeners through
 * BaseDataSource. open strips a path prefix, opens the asset, skips to the requested position and
 * stores the bytes left, with -1 meaning unknown; read caps each call by that count, and close
 * releases the stream.
 */
package app.media2;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import apkmanager.stringen.v1.StringDecoder;

import androidx.media3.common.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class AssetDataSource extends BaseDataSource {

	public AssetDataSource(Context context) {
		super(false);
		assets = context.getAssets();
	}

	@Override
	public final Uri getUri()
	{
		return uri;
	}

	@Override
	public final void close() throws AssetSourceException {
		uri = null;
		// The fields are reset in finally, so a failing close still leaves the source closed; the
		// opened flag makes transferEnded run once per successful open.
		try {
			if (inputStream != null) {
				inputStream.close();
			}
		}
		catch (IOException e) {
			throw new AssetSourceException(2000, e);
		}
		finally {
			inputStream = null;
			if (opened) {
				opened = false;
			    transferEnded();
			}
		}
	}

	@Override
	public final int read(byte[] buffer, int offset, int length) throws AssetSourceException {
		if (length == 0) {
			return 0;
		}

		// Zero left means end of input; -1 means unknown, so reads go on until the stream itself
		// returns -1.
		if (bytesRemaining == 0) {
			return -1;
		}

		int read;
		try {
			final long l = this.bytesRemaining;
			final int i;
			if(l != -1L)
			    i = (int)Math.min(l, (long)length);
			else
				i = length;
			
			String info = Util.DEVICE_DEBUG_INFO;
			read = inputStream.read(buffer, offset, i);
		}
		catch (IOException e) {
			throw new AssetSourceException(2000, e);
		}

		if (read == -1) {
			return -1;
		}

		long l2 = this.bytesRemaining;
		if(l2 != -1L)
			this.bytesRemaining = l2 - (long)read;

		bytesTransferred(read);
		return read;
	}

	@Override
	public final long open(PushRegistry registry) throws AssetSourceException
	{
		try{
		uri = registry.uri;
        final long l = registry.position;
		String path = uri.getPath();
        path.getClass();
		if(path.startsWith(StringDecoder._se_v1("").intern())) {
			// When the first prefix matches, 15 characters are cut; otherwise only one leading
			// character is removed.
			path = path.substring(15);
		}
		else if(path.startsWith(StringDecoder._se_v1("").intern())) {
			path = path.substring(1);
		}
		transferInitializing();
		inputStream = assets.open(path, 1);
		// A skip shorter than the requested position is reported as code 2008.
		if ((long)inputStream.skip(l) < l) {
			throw new AssetSourceException(2008, null);
		}
		
		final long l2 = registry.length;
		if(l2 != -1L) {
			bytesRemaining = l2;
		}
		else {
			// available() reports Integer.MAX_VALUE when the size is unknown.
			bytesRemaining = (long)inputStream.available();
			if (this.bytesRemaining == (long)0x7FFFFFFF) {
				bytesRemaining = -1L;
			}
		}
		}
		catch(final AssetSourceException e) {
            throw e;
		}
		catch(final IOException e) {
			// A missing asset maps to code 2005 and any other I/O failure to 2000; the skip error
			// above is rethrown unchanged.
			if(e instanceof FileNotFoundException) {
				throw new AssetSourceException(2005, e);
			}
			throw new AssetSourceException(2000, e);
		}
		opened = true;
		transferStarted(registry);
		return bytesRemaining;
	}

	
    public long bytesRemaining;
	public final AssetManager assets;
	public Uri uri;
	public boolean opened;
	public InputStream inputStream;
}
