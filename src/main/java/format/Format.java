/*
 * Immutable format holding two MIME types and a subsample offset, all read from a FormatBuilder.
 * buildUpon copies the three fields into a new builder, so edits to that builder never change this
 * instance.
 */
package format;

public final class Format {
    public final String containerMimeType;
    public final String sampleMimeType;
    public final long subsampleOffset;

    public Format(FormatBuilder builder) {
        containerMimeType = builder.containerMimeType;
        sampleMimeType = builder.sampleMimeType;
        subsampleOffset = builder.subsampleOffset;
    }

    public FormatBuilder buildUpon() {
        FormatBuilder builder = new FormatBuilder();
        builder.containerMimeType = containerMimeType;
        builder.sampleMimeType = sampleMimeType;
        builder.subsampleOffset = subsampleOffset;
        return builder;
    }
}
