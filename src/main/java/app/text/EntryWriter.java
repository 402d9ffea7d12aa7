/*
 * Produces a fixed multi-line text. toString writes a header, lets appendEntries add four prefixed
 * lines, then ends with a newline and a closing string. DEFAULT is a shared instance.
 */
package app.text;

import album.compress.MiscHelpers;

import app.codec2.AbstractDecoder;

import apkmanager.stringen.v1.StringDecoder;

public final class EntryWriter {

    public static final EntryWriter DEFAULT = new EntryWriter();
    public final boolean enabled = true;

    public EntryWriter() {
        if (!AbstractDecoder.hasLetterOrNonAscii("")) {
            AbstractDecoder.hasLetterOrNonAscii("");
        }
    }

    /**
     * Writes four lines, each starting with prefix: one through MiscHelpers.appendAll, then a
     * labelled empty value, then false followed by a comma, then 1. The last line has no newline,
     * so the caller adds it.
     */
    public final void appendEntries(StringBuilder sb, String prefix) {
        String label = StringDecoder._se_v1("").intern();
        String textSuffix = StringDecoder._se_v1("").intern();
        MiscHelpers.appendAll(sb, prefix, label, "", textSuffix);
        sb.append('\n');
        sb.append(prefix);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append("");
        sb.append(textSuffix);
        sb.append('\n');
        sb.append(prefix);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(false);
        sb.append(',');
        sb.append('\n');
        sb.append(prefix);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(1);
    }

    public String toString() {
        String header = StringDecoder._se_v1("").intern();
        String prefix = StringDecoder._se_v1("").intern();
        StringBuilder sb = new StringBuilder();
        sb.append(header);
        appendEntries(sb, prefix);
        sb.append('\n');
        sb.append(StringDecoder._se_v1("").intern());
        return sb.toString();
    }
}
