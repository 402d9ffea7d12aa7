/*
 * Media3 Extractor that passes each of its five calls unchanged to one JpegExtractor. All parsing
 * state lives in that inner extractor, so its own rules for the order of sniff, init, read, seek
 * and release apply.
 */
package parser;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.jpeg.JpegExtractor;

import java.io.IOException;

public final class DefaultExtractor implements Extractor {
    /**
     * Created once per DefaultExtractor, so the same inner object sees init, every read and the
     * final release.
     */
    private final Extractor motionPhotoExtractor = new JpegExtractor();

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        return motionPhotoExtractor.sniff(input);
    }

    @Override
    public void init(ExtractorOutput output) {
        motionPhotoExtractor.init(output);
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        return motionPhotoExtractor.read(input, seekPosition);
    }

    @Override
    public void seek(long position, long timeUs) {
        motionPhotoExtractor.seek(position, timeUs);
    }

    @Override
    public void release() {
        motionPhotoExtractor.release();
    }
}
