/*
 * Test helper that sends a method call to one of a FlutterEngine's registered channels the way
 * Dart would, and records the decoded reply. index picks the nth channel whose owner is an
 * instance of a given class. send encodes the call with StandardMethodCodec and dispatches it to
 * that index. call combines the two and insists that the reply arrived before dispatch returned.
 */
package io.flutter.embedding.engine.dart;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Sends method calls to a channel of the engine as Dart does and keeps the reply. */
public final class DartCalls {
    /**
     * Stands for a null reply envelope, which is how a Flutter method channel answers a method it
     * does not handle. It is compared by identity, so it cannot equal any decoded value.
     */
    public static final Object NOT_IMPLEMENTED = new Object();

    /**
     * Holds the decoded result, the FlutterException of an error envelope, or NOT_IMPLEMENTED.
     */
    public final AtomicReference<Object> reply = new AtomicReference<>();
    /**
     * This flag is set after reply and is volatile, so a thread that reads it as true also sees
     * the reply.
     */
    public volatile boolean replied;

    public static int index(FlutterEngine engine, Class<?> owner, int nth) {
        List<DartExecutor.Channel> channels = engine.getDartExecutor().getChannels();
        for (int i = 0; i < channels.size(); i++) {
            // nth counts down only on matching owners. For owners [A, B, A] with owner A and nth
            // 1, the first A takes nth to 0 and the second A returns index 2.
            if (owner.isInstance(channels.get(i).owner) && nth-- == 0) {
                return i;
            }
        }
        // Failing here keeps a missing plugin from sending the call to some other channel.
        throw new AssertionError("no channel of " + owner);
    }

    public static DartCalls send(FlutterEngine engine, int index, String method, Object arguments) {
        DartCalls calls = new DartCalls();
        engine.getDartExecutor().dispatch(index,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)), envelope -> {
                    Object value;
                    if (envelope == null) {
                        value = NOT_IMPLEMENTED;
                    } else {
                        try {
                            value = StandardMethodCodec.INSTANCE.decodeEnvelope(envelope);
                        } catch (FlutterException e) {
                            value = e;
                        }
                    }
                    calls.reply.set(value);
                    calls.replied = true;
                });
        return calls;
    }

    public static Object call(FlutterEngine engine, Class<?> owner, String method, Object arguments) {
        DartCalls calls = send(engine, index(engine, owner, 0), method, arguments);
        // call works only when dispatch answers before returning; a reply that comes later is
        // reported as no reply.
        if (!calls.replied) {
            throw new AssertionError("no reply");
        }
        return calls.reply.get();
    }
}
