/*
 * Empty parameter type handed to setFrameParams and onPrepare; it declares no members.
 */
package com.tencent.liteav.videobase.frame;

public final class FrameParams {
}
