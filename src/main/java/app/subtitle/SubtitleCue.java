/*
 * Media3 Metadata.Entry subtype that adds no members of its own.
 */
package app.subtitle;

import androidx.media3.common.Metadata;

public interface SubtitleCue extends Metadata.Entry {
}
