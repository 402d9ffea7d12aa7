/*
 * Bandwidth bookkeeping built on Media3 pieces: a default clock, a sliding percentile sized by the
 * default window weight, and an event dispatcher. Public counters track streams, the current
 * sample and totals, and the constructor seeds a bitrate estimate. notifyBandwidthSample only
 * forwards one sample's elapsed time, bytes and estimate to the dispatcher's listeners.
 */
package bandwidth;

import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.upstream.BandwidthMeter;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.exoplayer.upstream.SlidingPercentile;

import app.media2.TransferListener;

import com.google.common.collect.ImmutableList;

public final class TransferMeter implements TransferListener {
	/**
	 * Reuses Media3's table of initial Wi-Fi bitrate estimates.
	 */
	public static final ImmutableList DEFAULTS = DefaultBandwidthMeter.DEFAULT_INITIAL_BITRATE_ESTIMATES_WIFI;

	public final Clock clock = Clock.DEFAULT;
	public final SlidingPercentile percentile = new SlidingPercentile(DefaultBandwidthMeter.DEFAULT_SLIDING_WINDOW_MAX_WEIGHT);
	public final BandwidthMeter.EventListener.EventDispatcher eventDispatcher = new BandwidthMeter.EventListener.EventDispatcher();
	public int streamCount;
	public long sampleStartTimeMs;
	public long sampleBytesTransferred;
	public long totalElapsedTimeMs;
	public long totalBytesTransferred;
	public long bitrateEstimate;

	public TransferMeter(long initialBitrateEstimate) {
		bitrateEstimate = initialBitrateEstimate;
	}

	public void notifyBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate) {
		eventDispatcher.bandwidthSample(elapsedMs, bytesTransferred, bitrateEstimate);
	}
}
