/*
 * Produces a fixed multi-line text in the same way as EntryWriter. toString writes a header, lets
 * appendSection add six prefixed lines, then ends with a newline and a closing string. The static
 * initializer builds the shared instance.
 */
package app.text;

import album.compress.MiscHelpers;

import app.codec2.AbstractDecoder;

import apkmanager.stringen.v1.StringDecoder;

public final class SectionWriter {
    public static final SectionWriter instance;

    static {
        SectionWriter sectionWriter = new SectionWriter();
        if (!AbstractDecoder.hasLetterOrNonAscii(StringDecoder._se_v1("").intern()) && !AbstractDecoder.hasLetterOrNonAscii("") && !AbstractDecoder.hasLetterOrNonAscii("")) {
            AbstractDecoder.hasLetterOrNonAscii("");
        }
        instance = sectionWriter;
    }

    /**
     * Writes six lines, each opened by prefix. Two carry Integer.MAX_VALUE with a shared int
     * suffix, two carry a value with the shared text suffix, and one goes through
     * MiscHelpers.appendAll. The last ends with a closing string and no newline, which toString
     * adds.
     */
    public final void appendSection(StringBuilder sb, String prefix) {
        sb.append(prefix);
        sb.append(StringDecoder._se_v1("").intern());
        // Integer.MAX_VALUE is written as its decimal digits, 2147483647.
        sb.append(Integer.MAX_VALUE);
        String intSuffix = StringDecoder._se_v1("").intern();
        sb.append(intSuffix);
        sb.append('\n');
        sb.append(prefix);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(Integer.MAX_VALUE);
        sb.append(intSuffix);
        sb.append('\n');
        sb.append(prefix);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(StringDecoder._se_v1("").intern());
        String textSuffix = StringDecoder._se_v1("").intern();
        sb.append(textSuffix);
        sb.append('\n');
        sb.append(prefix);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append("");
        sb.append(textSuffix);
        sb.append('\n');
        MiscHelpers.appendAll(sb, prefix, StringDecoder._se_v1("").intern(), "", textSuffix);
        sb.append('\n');
        sb.append(prefix);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append("");
        sb.append(StringDecoder._se_v1("").intern());
    }

    public String toString() {
        String header = StringDecoder._se_v1("").intern();
        String prefix = StringDecoder._se_v1("").intern();
        StringBuilder sb = new StringBuilder();
        sb.append(header);
        appendSection(sb, prefix);
        sb.append('\n');
        sb.append(StringDecoder._se_v1("").intern());
        return sb.toString();
    }
}
