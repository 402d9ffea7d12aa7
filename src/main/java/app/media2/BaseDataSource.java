/*
 * Keeps a list of transfer listeners without duplicates and feeds them transfer events, which
 * subclasses raise in the order transferInitializing, transferStarted, bytesTransferred on each
 * read, and transferEnded on close. Each listener is cast to TransferMeter and updated under its
 * own lock, and only when the source is a network source and the request lacks flag 8.
 */
package app.media2;

import android.os.SystemClock;

import com.google.common.collect.ImmutableList;

import bandwidth.TransferMeter;

import androidx.media3.common.util.Assertions;

import androidx.media3.common.util.Util;

import java.util.ArrayList;

public abstract class BaseDataSource implements DataSource {
	
	public final boolean isNetwork;
    /**
     * Set by transferStarted and cleared by transferEnded; the flag checks read it, so
     * bytesTransferred and transferEnded need a transfer that has started.
     */
    public PushRegistry dataSpec;
	public final ArrayList listeners;
	/**
	 * Stays equal to listeners.size(), since it grows only when a new listener is added.
	 */
	public int listenerCount;

    public BaseDataSource(boolean isNetwork) {
		this.isNetwork = isNetwork;
		listeners = new ArrayList(1);
	}

	@Override
	public final void addTransferListener(TransferListener listener)
	{
		listener.getClass();
		final var l = this.listeners;
		// Adding the same listener twice has no effect.
		if (!l.contains(listener)) {
			l.add(listener);
			this.listenerCount = this.listenerCount + 1;
		}
	}

	public final void bytesTransferred(int bytes)
	{
		final var dataSpec = this.dataSpec;
		String info = Util.DEVICE_DEBUG_INFO;
		for (int i = 0; i < listenerCount; i++) {
		    final var meter = (TransferMeter)this.listeners.get(i);
            final boolean b = isNetwork;
			synchronized(meter) {
                int flags;
				ImmutableList k = TransferMeter.DEFAULTS;
				// Only network transfers without flag 8 are counted.
				if(b && (dataSpec.flags & 8) != 8) {
					flags = 1;
				}
				else {
					flags = 0;
				}

				if(flags != 0) {
					meter.sampleBytesTransferred = meter.sampleBytesTransferred + (long)bytes;
				}
			}
		}
	}

	public final void transferEnded()
	{
		final var dataSpec = this.dataSpec;
		String info = Util.DEVICE_DEBUG_INFO;
		for (int i = 0; i < listenerCount; i++) {
			final var meter = (TransferMeter)this.listeners.get(i);
			final boolean b = isNetwork;
			synchronized(meter) {
                int flags;
				ImmutableList k = TransferMeter.DEFAULTS;
				if(b && (dataSpec.flags & 8) != 8) {
					flags = 1;
				}
				else {
					flags = 0;
				}

				if(flags != 0) {
					// Each end must pair with an earlier start counted in streamCount.
					Assertions.checkState(meter.streamCount > 0);
					meter.clock.getClass();
					long l2 = SystemClock.elapsedRealtime();
					// Sample length in ms; for example 100000 bytes over 500 ms give 100000 * 8000
					// / 500 = 1,600,000 bits per second with weight sqrt(100000), about 316.
					int i2 = (int)(l2 - meter.sampleStartTimeMs);
					meter.totalElapsedTimeMs = meter.totalElapsedTimeMs + (long)i2;
					meter.totalBytesTransferred = meter.totalBytesTransferred + meter.sampleBytesTransferred;
					if(i2 > 0) {
						// Bits per second, weighted by the square root of the sample size.
						meter.percentile.addSample((int)Math.sqrt(meter.sampleBytesTransferred), (float)meter.sampleBytesTransferred * 8000.0F / (float)i2);
						// The median becomes the estimate only after 2000 ms or 524288 bytes in
						// total; before that the previous estimate is passed on.
						if(meter.totalElapsedTimeMs >= 2000L || meter.totalBytesTransferred >= 524288L) {
							meter.bitrateEstimate = (long)meter.percentile.getPercentile(0.5F);
						}

						meter.notifyBandwidthSample(i2, meter.sampleBytesTransferred, meter.bitrateEstimate);
						meter.sampleStartTimeMs = l2;
						meter.sampleBytesTransferred = 0L;
					}

					meter.streamCount--;
				}
			}
		}
		this.dataSpec = null;
	}
	
	public final void transferInitializing()
	{
		for (int i = 0; i < this.listenerCount; i++) {
		    ((TransferListener)this.listeners.get(i)).getClass();
		}
	}

	public final void transferStarted(PushRegistry dataSpec)
	{
		this.dataSpec = dataSpec;
		for (int i = 0; i < this.listenerCount; i++) {
			final var m = (TransferMeter)this.listeners.get(i);
			final boolean b = isNetwork;
			synchronized(m) {
                int flags;
				ImmutableList k = TransferMeter.DEFAULTS;
				if(b && (dataSpec.flags & 8) != 8) {
					flags = 1;
				}
				else {
					flags = 0;
				}

				if(flags != 0) {
					// The sample clock starts only for the first concurrent stream, so overlapping
					// streams share one sample.
					if(m.streamCount == 0) {
						m.clock.getClass();
						m.sampleStartTimeMs = SystemClock.elapsedRealtime();
					}
					m.streamCount++;
				}
			}
		}
	}
}
