/*
 * Response struct: a result byte, cmd, raw sBuffer bytes, server time and gateway IP text at tags
 * 0 to 4.
 */
package com.tencent.beacon.pack;

public final class ResponsePackage extends AbstractJceStruct {
    public byte result;
    public int cmd;
    public byte[] sBuffer = new byte[0];
    public long serverTime;
    public String srcGatewayIp = "";

    @Override
    public void writeTo(JceWriter out) {
        out.write(result, 0);
        out.write(cmd, 1);
        out.write(sBuffer, 2);
        out.write(serverTime, 3);
        out.write(srcGatewayIp, 4);
    }

    @Override
    public void readFrom(JceReader in) {
        result = in.read(result, 0, true);
        cmd = in.read(cmd, 1, true);
        // Only result and cmd are required. An absent sBuffer or serverTime keeps the current
        // field value, and an absent srcGatewayIp becomes null.
        sBuffer = in.read(sBuffer, 2, false);
        serverTime = in.read(serverTime, 3, false);
        srcGatewayIp = in.readString(4, false);
    }
}
