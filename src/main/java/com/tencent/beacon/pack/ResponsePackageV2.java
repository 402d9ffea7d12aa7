/*
 * Carries a response's result code, message, server time and gateway address, written and read
 * field by field under numeric tags 0 to 3.
 */
package com.tencent.beacon.pack;

public final class ResponsePackageV2 extends AbstractJceStruct {
    public int result;
    public String msg = "";
    public long serverTime;
    public String srcGatewayIp = "";

    @Override
    public void writeTo(JceWriter out) {
        out.write(result, 0);
        out.write(msg, 1);
        out.write(serverTime, 2);
        out.write(srcGatewayIp, 3);
    }

    @Override
    public void readFrom(JceReader in) {
        // Tags here must match writeTo; only tag 0 is read with true.
        result = in.read(result, 0, true);
        msg = in.readString(1, false);
        serverTime = in.read(serverTime, 2, false);
        srcGatewayIp = in.readString(3, false);
    }
}
