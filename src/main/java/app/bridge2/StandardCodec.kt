/*
 * Single shared instance of Flutter's standard message codec.
 */
package app.bridge2

import io.flutter.plugin.common.StandardMessageCodec

object StandardCodec : StandardMessageCodec()
