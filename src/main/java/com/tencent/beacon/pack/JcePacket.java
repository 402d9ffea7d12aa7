/*
 * Envelope holding a version, service and function names, and a map from name to the encoded bytes
 * of one struct. put and get encode and decode those structs. encode writes the envelope fields at
 * tags 1, 5, 6 and 7 behind a 4-byte big-endian length, and decode skips that prefix and reads
 * them back.
 */
package com.tencent.beacon.pack;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class JcePacket {
    private int version;
    private String serviceName = "";
    private String functionName = "";
    private Map<String, byte[]> data = new HashMap<>();

    public void setVersion(int version) {
        this.version = version;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    /**
     * value must be an AbstractJceStruct. It is wrapped as a struct at tag 0, and a second put
     * with the same name replaces the first.
     */
    public void put(String name, Object value) {
        JceWriter out = new JceWriter();
        out.write((AbstractJceStruct) value, 0);
        data.put(name, out.toByteArray());
    }

    public <T> T get(String name, T prototype) {
        byte[] bytes = data.get(name);
        if (bytes == null) {
            return null;
        }
        JceReader in = new JceReader(bytes);
        // Consumes the struct-begin head written by put, so readFrom starts at the first field.
        // The prototype itself is filled and returned; null comes back when the name is absent.
        in.a(new JceReader.Head());
        ((AbstractJceStruct) prototype).readFrom(in);
        return prototype;
    }

    public byte[] encode() {
        JceWriter out = new JceWriter();
        out.write(version, 1);
        out.write(serviceName, 5);
        out.write(functionName, 6);
        out.write(data, 7);
        byte[] body = out.toByteArray();
        // The length counts the prefix too, so a 20-byte body gives 24.
        return ByteBuffer.allocate(4 + body.length).putInt(4 + body.length).put(body).array();
    }

    public void decode(byte[] bytes) {
        JceReader in = new JceReader(Arrays.copyOfRange(bytes, 4, bytes.length));
        version = in.read(version, 1, true);
        serviceName = in.readString(5, true);
        functionName = in.readString(6, true);
        data = in.readBytesMap(7, true);
    }
}
