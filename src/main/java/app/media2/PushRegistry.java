/*
 * Immutable set of uri, position, length and flags, the argument to DataSource.open.
 */
package app.media2;

import android.net.Uri;

public final class PushRegistry {
	public final Uri uri;
	public final long position;
	public final long length;
	public final int flags;

	public PushRegistry(Uri uri, long position, long length, int flags) {
		this.uri = uri;
		this.position = position;
		this.length = length;
		this.flags = flags;
	}
}
