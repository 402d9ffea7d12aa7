/*
 * Writes the part of a byte array given by offset and length.
 */
package app.io;

import java.io.IOException;

public interface ChunkWriter {
    void write(byte[] buffer, int offset, int length) throws IOException;
}
