/*
 * Subclass of the lzma.sdk LZMA decoder that adds no behavior of its own.
 */
package com.tencent.beacon.base.net.crypto.compress.coder;

public class StreamDecoder extends lzma.sdk.lzma.Decoder {
}
