/*
 * Standard message codec subclass that only carries a kind number.
 */
package app.codec

import io.flutter.plugin.common.StandardMessageCodec

class DefaultMessageCodec(val kind: Int) : StandardMessageCodec()
