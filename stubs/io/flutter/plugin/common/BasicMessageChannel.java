// Stand-in for the Flutter engine embedding (host program): a named channel of whole messages in one codec.
package io.flutter.plugin.common;

public final class BasicMessageChannel<T> {
    private final BinaryMessenger messenger;
    private final String name;
    private final MessageCodec<T> codec;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(T message, Reply<T> callback) {
        messenger.send(name, codec.encodeMessage(message),
                callback == null ? null : reply -> callback.reply(codec.decodeMessage(reply)));
    }

    public void setMessageHandler(MessageHandler<T> handler) {
        BinaryMessenger.BinaryMessageHandler binaryHandler = handler == null ? null : (message, reply) -> {
            try {
                handler.onMessage(codec.decodeMessage(message), value -> reply.reply(codec.encodeMessage(value)));
            } catch (RuntimeException e) {
                reply.reply(null);
            }
        };
        // Flutter's channel always registers through messenger.setMessageHandler. This stub sends
        // a DartExecutor messenger to setChannelHandler instead.
        if (messenger instanceof io.flutter.embedding.engine.dart.DartExecutor) {
            ((io.flutter.embedding.engine.dart.DartExecutor) messenger).setChannelHandler(this, name, binaryHandler, handler);
        } else {
            messenger.setMessageHandler(name, binaryHandler);
        }
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
