/*
 * Holds the given array of TrackOutput as is, without copying it.
 */
package sampling;

import androidx.media3.extractor.TrackOutput;

public final class SampleTable {
	public final TrackOutput[] samples;

	public SampleTable(TrackOutput[] samples) {
		this.samples = samples;
	}
}
