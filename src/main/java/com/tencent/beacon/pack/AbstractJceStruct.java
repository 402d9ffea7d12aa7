/*
 * Base for tagged structs that write and read their own fields; toByteArray serializes one through
 * a fresh JceWriter.
 */
package com.tencent.beacon.pack;

public abstract class AbstractJceStruct {
    public abstract void writeTo(JceWriter out);

    public abstract void readFrom(JceReader in);

    <T extends AbstractJceStruct> T newInstance() {
        // Needs an accessible no-argument constructor, otherwise it throws IllegalStateException;
        // readStructList relies on this to make one element per entry.
        try {
            return (T) getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] toByteArray() {
        JceWriter out = new JceWriter();
        writeTo(out);
        return out.toByteArray();
    }
}
