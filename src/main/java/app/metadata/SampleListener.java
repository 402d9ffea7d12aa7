/*
 * Callback that receives one sample's bytes together with its timestamp.
 */
package app.metadata;

import androidx.media3.common.util.ParsableByteArray;

public interface SampleListener {
   void onSample(long timeUs, ParsableByteArray data);
}
