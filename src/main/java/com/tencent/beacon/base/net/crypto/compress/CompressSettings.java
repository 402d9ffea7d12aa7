/*
 * Mutable compressor defaults; the dictionary size 1 << 23 is 8,388,608 bytes, or 8 MiB.
 */
package com.tencent.beacon.base.net.crypto.compress;

public final class CompressSettings {
    public int algorithm = 2;
    public int dictionarySize = 1 << 23;
    public int fastBytes = 128;
    public int matchFinder = 1;
    public int literalContextBits = 3;
    public int literalPosBits = 0;
    public int posBits = 2;
}
