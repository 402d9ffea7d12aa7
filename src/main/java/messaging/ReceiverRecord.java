/*
 * Pairs a broadcast receiver with its filter. DispatchHandler's drain loop calls onReceive on the
 * receiver of each record it delivers to. toString joins the receiver and filter between fixed
 * text pieces in a builder sized for 128 characters.
 */
package messaging;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import apkmanager.stringen.v1.StringDecoder;

/**
 * 已注册的 BroadcastReceiver 与其 IntentFilter 的配对记录。
 */
public final class ReceiverRecord {
    public final IntentFilter filter;
    public final BroadcastReceiver receiver;
    /**
     * Starts false and is not changed by this class.
     */
    public boolean registered;

    public ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
        this.filter = filter;
        this.receiver = receiver;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(128);
        builder.append(StringDecoder.decodeString("")
            .intern());
        builder.append(this.receiver);
        builder.append(StringDecoder.decodeString("")
            .intern());
        builder.append(this.filter);
        builder.append(StringDecoder.decodeString("")
            .intern());
        return builder.toString();
    }
}
