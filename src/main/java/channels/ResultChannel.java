/*
 * Marker subtype of the Flutter MethodChannel.Result callback, adding no members.
 */
package channels;

import io.flutter.plugin.common.MethodChannel;

public interface ResultChannel extends MethodChannel.Result {
}
