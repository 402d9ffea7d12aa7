package L5;

import M5.q_2;

import io.flutter.plugin.common.MethodChannel;

public final class r_2 implements q_2 {
    private final MethodChannel.Result reply;

    public r_2(MethodChannel.Result reply) {
        this.reply = reply;
    }

    @Override
    public void success(Object result) {
        reply.success(result);
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        reply.error(errorCode, errorMessage, errorDetails);
    }

    @Override
    public void notImplemented() {
        reply.notImplemented();
    }

    public void a() {
        notImplemented();
    }

    public void b(String errorCode, String errorMessage, Object errorDetails) {
        error(errorCode, errorMessage, errorDetails);
    }
}
