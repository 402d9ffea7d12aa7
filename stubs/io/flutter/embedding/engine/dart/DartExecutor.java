// Stand-in for the Flutter engine embedding (host program). The Dart side is the start console:
// every channel that Android registers keeps its own handler and is addressed by its index,
// since the app's channel names are hidden and collide.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class DartExecutor implements BinaryMessenger {
    /** What Dart does with a message that Android sends; the console prints it. */
    public interface DartSide {
        void onMessage(String channel, ByteBuffer message, BinaryReply reply);
    }

    public static final class Channel {
        public final Object key;
        public final String name;
        public BinaryMessageHandler handler;
        public Object owner;

        Channel(Object key, String name) {
            this.key = key;
            this.name = name;
        }
    }

    public static DartSide dartSide;

    private final List<Channel> channels = new ArrayList<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    public synchronized List<Channel> getChannels() {
        return new ArrayList<>(channels);
    }

    /** Registers the handler of one channel object, so that channels with equal names stay apart. */
    public synchronized void setChannelHandler(Object key, String name, BinaryMessageHandler handler, Object owner) {
        for (Channel channel : channels) {
            if (channel.key == key) {
                channel.handler = handler;
                channel.owner = owner;
                return;
            }
        }
        if (handler != null) {
            Channel channel = new Channel(key, name);
            channel.handler = handler;
            channel.owner = owner;
            channels.add(channel);
        }
    }

    @Override
    public void setMessageHandler(String name, BinaryMessageHandler handler) {
        setChannelHandler(name, name, handler, handler);
    }

    /** A message from Dart to the channel at this index. */
    public void dispatch(int index, ByteBuffer message, BinaryReply reply) {
        Channel channel;
        synchronized (this) {
            channel = channels.get(index);
        }
        if (channel.handler == null) {
            reply.reply(null);
        } else {
            channel.handler.onMessage(message, reply);
        }
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        DartSide side = dartSide;
        if (side != null) {
            side.onMessage(channel, message, callback);
        } else if (callback != null) {
            callback.reply(null);
        }
    }
}
