/*
 * Reads values written by JceWriter from one ByteBuffer whose position advances as fields are
 * consumed. The typed reads call findTag, which skips earlier fields and stops at a later tag or a
 * struct end, so fields must be requested in ascending tag order. A missing required tag throws
 * IllegalStateException. A missing optional tag leaves the position unchanged and yields the
 * default or null.
 */
package com.tencent.beacon.pack;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JceReader {
    protected final ByteBuffer a;

    public JceReader(byte[] bytes) {
        a = ByteBuffer.wrap(bytes);
    }

    /**
     * Stores the low four bits of the first byte in head.a and the high four bits in head.b. A 15
     * in the high bits means the tag is in the next byte, read unsigned. The return value is the
     * number of bytes consumed; for example, 0xF6 0x14 gives head.a 6, head.b 20 and a return of
     * 2.
     */
    public int a(Head head) {
        byte first = a.get();
        head.a = (byte) (first & 15);
        head.b = (first & 240) >> 4;
        if (head.b != 15) {
            return 1;
        }
        head.b = a.get() & 255;
        return 2;
    }

    /**
     * Relies on ascending tags: a head with a higher tag, or a struct end, means the wanted tag is
     * absent, so the position is rewound to that head for the next read. On a match the position
     * sits just past the head. For example, a search for tag 3 skips a tag-1 field and gives up at
     * tag 5.
     */
    private boolean skipToTag(int tag, Head head) {
        while (a.hasRemaining()) {
            int position = a.position();
            a(head);
            if (head.a == JceWriter.STRUCT_END || head.b > tag) {
                a.position(position);
                return false;
            }
            if (head.b == tag) {
                return true;
            }
            skipField(head.a);
        }
        return false;
    }

    private boolean findTag(int tag, Head head, boolean required) {
        if (skipToTag(tag, head)) {
            return true;
        }
        if (required) {
            throw new IllegalStateException("require field not exist, tag: " + tag);
        }
        return false;
    }

    /**
     * Consumes heads and fields up to and including the next STRUCT_END at this level; nested
     * structs are skipped whole through skipField.
     */
    private void skipToStructEnd() {
        Head head = new Head();
        do {
            a(head);
            skipField(head.a);
        } while (head.a != JceWriter.STRUCT_END);
    }

    /**
     * Advances past one value of the given type whose head has already been read. A map size
     * counts entries, so twice that many values follow. A byte list has an element-type head
     * before its length. ZERO and STRUCT_END carry no bytes.
     */
    private void skipField(int type) {
        Head head = new Head();
        switch (type) {
            case JceWriter.BYTE: a.position(a.position() + 1); break;
            case JceWriter.SHORT: a.position(a.position() + 2); break;
            case JceWriter.INT: case JceWriter.FLOAT: a.position(a.position() + 4); break;
            case JceWriter.LONG: case JceWriter.DOUBLE: a.position(a.position() + 8); break;
            case JceWriter.STRING1: a.position(a.position() + (a.get() & 255)); break;
            case JceWriter.STRING4: a.position(a.position() + a.getInt()); break;
            case JceWriter.MAP: {
                int size = readNumber(0, 0, true).intValue();
                for (int i = 0; i < size * 2; i++) {
                    a(head);
                    skipField(head.a);
                }
                break;
            }
            case JceWriter.LIST: {
                int size = readNumber(0, 0, true).intValue();
                for (int i = 0; i < size; i++) {
                    a(head);
                    skipField(head.a);
                }
                break;
            }
            case JceWriter.SIMPLE_LIST: {
                a(head);
                a.position(a.position() + readNumber(0, 0, true).intValue());
                break;
            }
            case JceWriter.STRUCT_BEGIN: skipToStructEnd(); break;
            default: break;
        }
    }

    /**
     * ZERO needs no payload bytes, smaller types are sign-extended, and any non-integer type
     * throws. When an optional tag is missing, the default comes back boxed.
     */
    private Long readNumber(long defaultValue, int tag, boolean required) {
        Head head = new Head();
        if (!findTag(tag, head, required)) {
            return defaultValue;
        }
        switch (head.a) {
            case JceWriter.ZERO: return 0L;
            case JceWriter.BYTE: return (long) a.get();
            case JceWriter.SHORT: return (long) a.getShort();
            case JceWriter.INT: return (long) a.getInt();
            case JceWriter.LONG: return a.getLong();
            default: throw new IllegalStateException("type mismatch, tag: " + tag);
        }
    }

    /**
     * Narrows the stored number, so 300 read as a byte gives 44.
     */
    public byte read(byte defaultValue, int tag, boolean required) {
        return readNumber(defaultValue, tag, required).byteValue();
    }

    public int read(int defaultValue, int tag, boolean required) {
        return readNumber(defaultValue, tag, required).intValue();
    }

    public long read(long defaultValue, int tag, boolean required) {
        return readNumber(defaultValue, tag, required);
    }

    public boolean read(boolean defaultValue, int tag, boolean required) {
        // Any nonzero value reads as true.
        return readNumber(defaultValue ? 1 : 0, tag, required) != 0;
    }

    public String readString(int tag, boolean required) {
        Head head = new Head();
        // Unlike the number reads, a missing optional string yields null rather than a default.
        if (!findTag(tag, head, required)) {
            return null;
        }
        // A one-byte length is unsigned, so up to 255; otherwise a 4-byte length follows, and the
        // bytes are decoded as UTF-8.
        int length = head.a == JceWriter.STRING1 ? a.get() & 255 : a.getInt();
        byte[] bytes = new byte[length];
        a.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public byte[] read(byte[] defaultValue, int tag, boolean required) {
        Head head = new Head();
        if (!findTag(tag, head, required)) {
            // On a missing tag the caller's default array itself is returned, not a copy.
            return defaultValue;
        }
        // Skips the element-type head that the writer puts before the length.
        a(head);
        byte[] bytes = new byte[read(0, 0, true)];
        a.get(bytes);
        return bytes;
    }

    public Map<String, String> readStringMap(int tag, boolean required) {
        Head head = new Head();
        if (!findTag(tag, head, required)) {
            return null;
        }
        int size = read(0, 0, true);
        Map<String, String> map = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            // Keys sit at tag 0 and values at tag 1; a repeated key keeps its last value.
            map.put(readString(0, true), readString(1, true));
        }
        return map;
    }

    public Map<String, byte[]> readBytesMap(int tag, boolean required) {
        Head head = new Head();
        if (!findTag(tag, head, required)) {
            return null;
        }
        int size = read(0, 0, true);
        Map<String, byte[]> map = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            // Every value is required, so an entry without one throws.
            map.put(readString(0, true), read((byte[]) null, 1, true));
        }
        return map;
    }

    public ArrayList<String> readStringList(int tag, boolean required) {
        Head head = new Head();
        if (!findTag(tag, head, required)) {
            return null;
        }
        int size = read(0, 0, true);
        ArrayList<String> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(readString(0, true));
        }
        return list;
    }

    public <T extends AbstractJceStruct> ArrayList<T> readStructList(T prototype, int tag, boolean required) {
        Head head = new Head();
        if (!findTag(tag, head, required)) {
            return null;
        }
        int size = read(0, 0, true);
        ArrayList<T> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // The prototype only supplies the class; each element is a new instance.
            T element = prototype.newInstance();
            a(head);
            element.readFrom(this);
            // Consumes any fields readFrom left unread, plus the end marker, so the next element
            // starts on its own head.
            skipToStructEnd();
            list.add(element);
        }
        return list;
    }

    public static class Head {
        public byte a;
        public int b;
    }
}
