/*
 * Holds a MethodChannel.Result in a public field.
 */
package request

import io.flutter.plugin.common.MethodChannel

class PermissionRequest(@JvmField val result: MethodChannel.Result)
