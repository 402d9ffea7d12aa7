/*
 * Subclass of the lzma.sdk LZMA encoder that adds no behavior of its own.
 */
package com.tencent.beacon.base.net.crypto.compress.coder;

public class StreamEncoder extends lzma.sdk.lzma.Encoder {
}
