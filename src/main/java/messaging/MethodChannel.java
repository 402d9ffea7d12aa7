/*
 * Subclasses Flutter's MethodChannel with the default codec and adds setHandler as a final
 * shorthand for setMethodCallHandler.
 */
package messaging;

import io.flutter.plugin.common.BinaryMessenger;

public class MethodChannel extends io.flutter.plugin.common.MethodChannel {
    public MethodChannel(BinaryMessenger messenger, String name) {
        super(messenger, name);
    }

    public final void setHandler(MethodCallHandler handler) {
        setMethodCallHandler(handler);
    }
}
