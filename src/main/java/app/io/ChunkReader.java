/*
 * Fills the part of a byte array given by offset and length, returning an int.
 */
package app.io;

import java.io.IOException;

public interface ChunkReader {
    int read(byte[] buffer, int offset, int length) throws IOException;
}
