/*
 * Interface reporting how many bytes are left to read.
 */
package timing

interface ByteReader {
    fun bytesLeft(): Int
}
