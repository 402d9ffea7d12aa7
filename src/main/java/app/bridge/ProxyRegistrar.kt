/*
 * Pairs a messenger with an instance registry; each codec() call returns a fresh InstanceCodec
 * over that same registry.
 */
package app.bridge

import app.bridge3.InstanceCodec
import app.bridge3.PermissionState
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

class ProxyRegistrar(
    @JvmField val messenger: BinaryMessenger,
    @JvmField val instances: PermissionState,
) {
    fun codec(): MessageCodec<Any?> = InstanceCodec(instances)
}
