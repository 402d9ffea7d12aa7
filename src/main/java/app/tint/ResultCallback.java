/*
 * Adapts any MethodChannel.Result to ResultCallback: a value already of that type is returned as
 * is. Anything else is wrapped in an anonymous class that forwards success, error and
 * notImplemented unchanged.
 */
package app.tint;

import io.flutter.plugin.common.MethodChannel;

public interface ResultCallback extends MethodChannel.Result {
    static ResultCallback of(MethodChannel.Result result) {
        if (result instanceof ResultCallback) {
            return (ResultCallback) result;
        }
        // A null result fails instanceof and still gets wrapped, so the failure only shows when a
        // method is called.
        return new ResultCallback() {
            @Override
            public void success(Object value) {
                result.success(value);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                result.error(errorCode, errorMessage, errorDetails);
            }

            @Override
            public void notImplemented() {
                result.notImplemented();
            }
        };
    }
}
