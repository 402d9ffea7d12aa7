/*
 * Serializes RequestPackageV2 and deserializes ResponsePackageV2 straight through JceWriter and
 * JceReader, with no JcePacket envelope. Whether bytes are encrypted or only encoded is decided by
 * StrategyConfig.isEncryptEnabled() on each call. The request side passes the configured event
 * count to AppInfoUtil, while the response side passes a fixed 2. Because the flag is read per
 * call, changing it between sending a request and reading its reply changes how the reply is
 * handled.
 */
package com.tencent.beacon.base.net.codec;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.base.util.AppInfoUtil;
import com.tencent.beacon.base.util.LogUtil;
import com.tencent.beacon.config.ServerAddress;
import com.tencent.beacon.config.StrategyConfig;
import com.tencent.beacon.pack.AbstractJceStruct;
import com.tencent.beacon.pack.JceReader;
import com.tencent.beacon.pack.JceWriter;
import com.tencent.beacon.pack.RequestPackageV2;
import com.tencent.beacon.pack.ResponsePackageV2;

/**
 * jce codec for RequestPackageV2 and ResponsePackageV2
 *
 */
public class PackageV2Codec extends Codec.AbstractCodec<byte[], AbstractJceStruct> {

    private final PackageV2Codec.RequestV2Encoder requestEncoder = new PackageV2Codec.RequestV2Encoder();
    // response
    private final PackageV2Codec.ResponseV2Decoder responseDecoder = new PackageV2Codec.ResponseV2Decoder();

    public static PackageV2Codec create() {
        return new PackageV2Codec();
    }



    /**
     * 获取response解包器
     *
     * @return response解包器
     */
    @Override
    public Codec<byte[], ResponsePackageV2> getResponseDecoder() {
        return responseDecoder;
    }

    /**
     * 获取request对象的编包期
     */
    @Override
    public Codec<RequestPackageV2, byte[]> getRequestEncoder() {
        return requestEncoder;
    }

    public static final class RequestV2Encoder implements Codec<RequestPackageV2, byte[]> {

        private byte[] encrypt(byte[] requestMsg) {
            // The event count is read on every call and passed to both the encrypted and the plain
            // encode paths.
            final int eventSize = StrategyConfig.getInstance().getEventCount();
            ServerAddress serverVO = ServerAddress.getInstance();
            if (StrategyConfig.getInstance().isEncryptEnabled()) {
                // The local IP comes from the ServerAddress singleton, the same source
                // ResponseV2Decoder.decrypt uses.
                return AppInfoUtil.encodeAndEncrypt(requestMsg, eventSize, 3, serverVO.getLocalIp());
            } else {
                return AppInfoUtil.encode(requestMsg, eventSize);
            }
        }

        /**
         * Serialize the {@link RequestPackageV2}
         * Then encrypt data
         *
         * @param data request package
         * @return encrypted data, or null if data is null.
         */
        @Override
        public byte[] convert(RequestPackageV2 data) {

            if (data == null) {
                return null;
            }

            String message = new StringBuilder(StringDecoder._se_v1("").intern()).append(data.toString()).toString();
            String tag = StringDecoder._se_v1("").intern();
            LogUtil.debugWithTag(tag, message, new Object[0]);

            // The struct is written directly, unlike PackageCodec, which first wraps the request
            // in a JcePacket.
            JceWriter bjs = new JceWriter();
            data.writeTo(bjs);
            final byte[] requestMsg = bjs.toByteArray();
            final byte[] encrypted = encrypt(requestMsg);
            if (encrypted != null) {
                LogUtil.debugWithTag(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(encrypted.length).toString(), new Object[0]);
            }

            return encrypted;
        }
    }

    public static final class ResponseV2Decoder implements Codec<byte[], ResponsePackageV2> {


        /**
         * decrypt data
         *
         * @return decrypted data
         */
        private byte[] decrypt(byte[] data) {
            final ServerAddress serverVO = ServerAddress.getInstance();
            // Must mirror the request side: the same flag picks between decrypt-and-decode and
            // decode only.
            if (StrategyConfig.getInstance().isEncryptEnabled()) {
                return AppInfoUtil.decryptAndDecode(data, 2, 3, serverVO.getLocalIp());
            } else {
                return AppInfoUtil.decode(data, 2);
            }
        }

        /**
         * 解码数据
         */
        @Override
        public ResponsePackageV2 convert(byte[] data) {
            // 解包
            if (data == null) {
                return null;
            }

            // There is no try/catch here, so exceptions from decrypting or from readFrom reach the
            // caller, unlike PackageCodec.ResponseDecoder, which returns null.
            final byte[] decrypted = decrypt(data);

            ResponsePackageV2 responsePackageV2 = new ResponsePackageV2();
            JceReader qbs = new JceReader(decrypted);
            responsePackageV2.readFrom(qbs);
            return responsePackageV2;
        }
    }
}
