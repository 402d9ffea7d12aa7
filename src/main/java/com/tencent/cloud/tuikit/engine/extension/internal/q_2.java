/*
 * Runs one deferred action picked by an integer kind, each kind using the two stored objects in
 * its own way: passing a value or a record state's ordinal to an event sink, reporting an
 * exception to a method-channel result, or fetching the audio service and then opening a result
 * holder.
 */
package com.tencent.cloud.tuikit.engine.extension.internal;

import android.content.Context;
import android.media.AudioManager;

import app.codec2.AbstractDecoder;
import app.exec.ResultHolder;
import app.plugins.PluginBridge;
import app.record.RecordState;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

public final class q_2 implements Runnable {
    private final int kind;
    private final Object first;
    private final Object second;

    public q_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 10: {
                EventChannel.EventSink sink = (EventChannel.EventSink) ((PluginBridge) first).first;
                // A null sink means nothing is listening, so the event is dropped.
                if (sink != null) {
                    sink.success(second);
                }
                break;
            }
            case 11: {
                EventChannel.EventSink sink = (EventChannel.EventSink) ((PluginBridge) first).first;
                if (sink != null) {
                    // The state is sent as its ordinal, so the receiving side relies on the enum's
                    // constant order.
                    sink.success(((RecordState) second).ordinal());
                }
                break;
            }
            case 22: {
                // The exception's simple class name becomes the error code and its message the
                // error message, with no details.
                Exception error = (Exception) second;
                ((MethodChannel.Result) first).error(error.getClass().getSimpleName(), error.getMessage(), null);
                break;
            }
            case 13:
                // The manager is stored before the holder is opened, so anything released by the
                // open sees it set.
                AbstractDecoder.audioManager = (AudioManager) ((Context) first).getSystemService(Context.AUDIO_SERVICE);
                ((ResultHolder) second).open();
                break;
            default:
                break;
        }
    }
}
