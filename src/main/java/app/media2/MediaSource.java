/*
 * Abstract InputStream that adds no members.
 */
package app.media2;

import java.io.InputStream;

public abstract class MediaSource extends InputStream {
}
