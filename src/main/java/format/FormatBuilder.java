/*
 * Mutable fields for a Format; subsampleOffset stays at Long.MAX_VALUE unless it is set.
 */
package format;

public final class FormatBuilder {
    public String containerMimeType;
    public String sampleMimeType;
    public long subsampleOffset = Long.MAX_VALUE;
}
