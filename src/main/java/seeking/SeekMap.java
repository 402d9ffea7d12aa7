/*
 * Interface that maps input to a position, builds a media3 SeekMap and seeks to a timeUs value.
 */
package seeking;

import androidx.media3.extractor.ExtractorInput;

public interface SeekMap {
	long getPosition(ExtractorInput input);

	androidx.media3.extractor.SeekMap createSeekMap();

	void seekToTime(long timeUs);
}
