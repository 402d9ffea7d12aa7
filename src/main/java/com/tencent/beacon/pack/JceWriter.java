/*
 * Serializes tagged values into a growing byte stream. Each value gets a head that packs its type
 * and tag, followed by the fewest bytes that hold it, with multi-byte numbers big-endian as
 * ByteBuffer writes them. Maps, lists and byte arrays record their size as a tag-0 number, and
 * structs are bracketed by begin and end heads. JceReader expects this same layout.
 */
package com.tencent.beacon.pack;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

public class JceWriter {
    /**
     * Type codes carried in the low four bits of every head.
     */
    static final int BYTE = 0;
    static final int SHORT = 1;
    static final int INT = 2;
    static final int LONG = 3;
    static final int FLOAT = 4;
    static final int DOUBLE = 5;
    static final int STRING1 = 6;
    static final int STRING4 = 7;
    static final int MAP = 8;
    static final int LIST = 9;
    static final int STRUCT_BEGIN = 10;
    static final int STRUCT_END = 11;
    static final int ZERO = 12;
    static final int SIMPLE_LIST = 13;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private void writeHead(int type, int tag) {
        // A tag below 15 shares one byte with the type, so tag 3 of an INT gives 0x32. Tag 15 and
        // above sets the high nibble to 15 and adds a tag byte, so tag 20 of a STRING1 gives 0xF6
        // 0x14.
        if (tag < 15) {
            out.write((tag << 4) | type);
        } else {
            out.write(0xF0 | type);
            out.write(tag);
        }
    }

    private void writeBytes(ByteBuffer buffer) {
        // Copies only the bytes put so far, which is the whole buffer for the fixed-size
        // allocations used here.
        out.write(buffer.array(), 0, buffer.position());
    }

    public void write(long value, int tag) {
        // Picks the narrowest form: 0 is a bare ZERO head, 100 takes one byte, 300 a SHORT, 70000
        // an INT, and larger values a LONG.
        if (value == 0) {
            writeHead(ZERO, tag);
        } else if (value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE) {
            writeHead(BYTE, tag);
            out.write((int) value);
        } else if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE) {
            writeHead(SHORT, tag);
            writeBytes(ByteBuffer.allocate(2).putShort((short) value));
        } else if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            writeHead(INT, tag);
            writeBytes(ByteBuffer.allocate(4).putInt((int) value));
        } else {
            writeHead(LONG, tag);
            writeBytes(ByteBuffer.allocate(8).putLong(value));
        }
    }

    public void write(boolean value, int tag) {
        write(value ? 1 : 0, tag);
    }

    public void write(String value, int tag) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // The limit counts UTF-8 bytes, not characters, because a single length byte holds at most
        // 255.
        if (bytes.length > 255) {
            writeHead(STRING4, tag);
            writeBytes(ByteBuffer.allocate(4).putInt(bytes.length));
        } else {
            writeHead(STRING1, tag);
            out.write(bytes.length);
        }
        out.write(bytes, 0, bytes.length);
    }

    public void write(byte[] value, int tag) {
        writeHead(SIMPLE_LIST, tag);
        // The BYTE head at tag 0 tells the reader the element type before the length.
        writeHead(BYTE, 0);
        write(value.length, 0);
        out.write(value, 0, value.length);
    }

    public void write(Map<String, ?> map, int tag) {
        writeHead(MAP, tag);
        write(map.size(), 0);
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            write(entry.getKey(), 0);
            // Within each entry, keys go at tag 0 and values at tag 1.
            writeObject(entry.getValue(), 1);
        }
    }

    public void write(Collection<?> list, int tag) {
        writeHead(LIST, tag);
        write(list.size(), 0);
        for (Object element : list) {
            writeObject(element, 0);
        }
    }

    public void write(AbstractJceStruct struct, int tag) {
        writeHead(STRUCT_BEGIN, tag);
        struct.writeTo(this);
        // The end head uses tag 0; the reader only checks its type.
        writeHead(STRUCT_END, 0);
    }

    private void writeObject(Object value, int tag) {
        if (value instanceof String) {
            write((String) value, tag);
        } else if (value instanceof byte[]) {
            write((byte[]) value, tag);
        } else if (value instanceof AbstractJceStruct) {
            write((AbstractJceStruct) value, tag);
        } else if (value instanceof Number) {
            write(((Number) value).longValue(), tag);
        } else if (value instanceof Boolean) {
            write((boolean) (Boolean) value, tag);
        } else if (value instanceof Map) {
            write((Map<String, ?>) value, tag);
        } else if (value instanceof Collection) {
            write((Collection<?>) value, tag);
        } else {
            // Anything unmatched, null included, is written as its String.valueOf text, so null
            // becomes "null".
            write(String.valueOf(value), tag);
        }
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
