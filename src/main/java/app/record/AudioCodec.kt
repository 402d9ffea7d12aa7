/*
 * Lists the nine audio codec and format choices offered for recording.
 */
package app.record

enum class AudioCodec {
    AacLc,
    AacEld,
    AacHe,
    AmrNb,
    AmrWb,
    Flac,
    Pcm16bits,
    Opus,
    Wav,
}
