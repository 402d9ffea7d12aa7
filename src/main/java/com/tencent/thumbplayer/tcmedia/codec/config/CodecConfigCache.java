package com.tencent.thumbplayer.tcmedia.codec.config;

/**
 * Declares no fields or methods, so it has no behaviour of its own.
 */
public class CodecConfigCache {
}
