// Stand-in for the Flutter engine embedding (host program): a stream of events from Android to Dart, started and
// stopped by Dart's "listen" and "cancel" calls.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;
    private final MethodCodec codec;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
        this.codec = StandardMethodCodec.INSTANCE;
    }

    public void setStreamHandler(StreamHandler handler) {
        BinaryMessenger.BinaryMessageHandler binaryHandler = handler == null ? null : (message, reply) -> {
            MethodCall call = codec.decodeMethodCall(message);
            // Unlike Flutter, a second listen does not cancel the open stream first, an exception
            // from onListen is not sent back as an error reply, and the sink keeps sending after
            // cancel or endOfStream.
            if ("listen".equals(call.method)) {
                handler.onListen(call.arguments, new EventSink() {
                    @Override
                    public void success(Object event) {
                        messenger.send(name, codec.encodeSuccessEnvelope(event));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        messenger.send(name, codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
                    }

                    @Override
                    public void endOfStream() {
                        messenger.send(name, (ByteBuffer) null);
                    }
                });
                reply.reply(codec.encodeSuccessEnvelope(null));
            } else if ("cancel".equals(call.method)) {
                handler.onCancel(call.arguments);
                reply.reply(codec.encodeSuccessEnvelope(null));
            } else {
                reply.reply(null);
            }
        };
        if (messenger instanceof io.flutter.embedding.engine.dart.DartExecutor) {
            ((io.flutter.embedding.engine.dart.DartExecutor) messenger).setChannelHandler(this, name, binaryHandler, handler);
        } else {
            messenger.setMessageHandler(name, binaryHandler);
        }
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
