/*
 * Wraps a Flutter BasicMessageChannel built from a messenger, a channel name and a codec.
 * setHandler installs the message handler on that channel, replacing any handler set before.
 */
package messaging;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

public final class ChannelRequest {
    private final BasicMessageChannel<Object> channel;

    public ChannelRequest(BinaryMessenger messenger, String name, MessageCodec<Object> codec) {
        this.channel = new BasicMessageChannel<>(messenger, name, codec);
    }

    public final void setHandler(BasicMessageChannel.MessageHandler<Object> handler) {
        channel.setMessageHandler(handler);
    }
}
