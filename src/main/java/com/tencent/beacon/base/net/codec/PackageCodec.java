/*
 * Turns a RequestPackage into wire bytes and wire bytes back into a ResponsePackage. Requests are
 * wrapped in a version-1 JcePacket with decoded service and function names, stored under a decoded
 * key, encoded, then encrypted by AppInfoUtil with the ServerAddress local IP. Responses go the
 * reverse way: decrypt with the same arguments, decode the JcePacket, then pull the
 * ResponsePackage out under its key. The codec keeps one encoder and one decoder, and each is
 * handed out on every getter call.
 */
package com.tencent.beacon.base.net.codec;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.base.util.AppInfoUtil;
import com.tencent.beacon.base.util.LogUtil;
import com.tencent.beacon.config.ServerAddress;
import com.tencent.beacon.pack.AbstractJceStruct;
import com.tencent.beacon.pack.JcePacket;
import com.tencent.beacon.pack.RequestPackage;
import com.tencent.beacon.pack.ResponsePackage;

/**
 * jce package codec
 *
 */
public final class PackageCodec extends Codec.AbstractCodec<byte[], AbstractJceStruct> {

    /**
     * The nested encoder and decoder keep no fields, so reusing one instance across calls is fine.
     */
    private final RequestEncoder requestEncoder = new RequestEncoder();
    // response
    private final ResponseDecoder responseDecoder = new ResponseDecoder();

    public static PackageCodec create() {
        return new PackageCodec();
    }

    /**
     * 获取response解包器
     *
     * @return response解包器
     */
    @Override
    public Codec<byte[], ResponsePackage> getResponseDecoder() {
        return responseDecoder;
    }

    /**
     * 获取request对象的编包期
     */
    @Override
    public Codec<RequestPackage, byte[]> getRequestEncoder() {
        return requestEncoder;
    }

    public static final class RequestEncoder implements Codec<RequestPackage, byte[]> {

        /**
         * 负责构建待加密的数据
         *
         * @param input RequestPackage
         * @return packed data
         */
        private byte[] pack(RequestPackage input) {

            JcePacket packet = new JcePacket();
            packet.setVersion(1);
            // One decoded name is used for both the service name and the function name.
            String name = StringDecoder._se_v1("").intern();
            packet.setServiceName(name);
            packet.setFunctionName(name);

            // The request is stored under a decoded key, and ResponseDecoder.unpack reads the
            // reply under its own decoded key.
            packet.put(StringDecoder._se_v1("").intern(), input);
            return packet.encode();
        }

        /**
         * Pack the {@link RequestPackage}
         * Then encrypt data
         *
         * @param data request package
         * @return encrypted data, or null if data is null.
         */
        @Override
        public byte[] convert(RequestPackage data) {
            // Null input returns before logging, so data.toString() is only called on a real
            // package.
            if (data == null) {
                return null;
            }

            String message = new StringBuilder(StringDecoder._se_v1("").intern()).append(data.toString()).toString();
            String tag = StringDecoder._se_v1("").intern();
            LogUtil.debugWithTag(tag, message, new Object[0]);

            // Packing comes before encrypting; ResponseDecoder.convert undoes these two steps in
            // reverse order, decrypt then unpack.
            final byte[] remaining = pack(data);
            final byte[] encrypted = encrypt(remaining);
            // When encryption yields null, the size log is skipped and null is returned to the
            // caller.
            if (encrypted != null) {
                LogUtil.debugWithTag(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(encrypted.length).toString(), new Object[0]);
            }

            return encrypted;
        }

        /**
         * do encrypt
         *
         * @param remaining data
         * @return encrypted data
         */
        private byte[] encrypt(byte[] remaining) {
            ServerAddress serverVO = ServerAddress.getInstance();
            // With no ServerAddress instance, the packed bytes are sent without encryption.
            if (serverVO != null) {
                return AppInfoUtil.encodeAndEncrypt(remaining, 2, 3, serverVO.getLocalIp());
            }

            return remaining;
        }
    }

    public static final class ResponseDecoder implements Codec<byte[], ResponsePackage> {

        /**
         * 解包并返回
         *
         * @param data 解密后的内容
         */

        private ResponsePackage unpack(byte[] data) {
            JcePacket packet;
            ResponsePackage responsePackage;
            try {
                // Null or zero-length input returns null before any parsing.
                if (data == null || data.length <= 0) {
                    return null;
                }
                packet = new JcePacket();
                packet.decode(data);
                responsePackage = new ResponsePackage();
            } catch (Throwable ignore) {
                return null;
            }
            String dataKey = StringDecoder._se_v1("").intern();
            try {
                // A failure while extracting the ResponsePackage also yields null, so every
                // failure inside unpack shows up as null.
                return packet.get(dataKey, responsePackage);
            } catch (Throwable ignore) {
            }
            return null;
        }

        /**
         * decrypt data
         *
         * @return decrypted data
         */
        private byte[] decrypt(byte[] remaining) {
            // Uses the same numeric arguments and local IP as RequestEncoder.encrypt, so the two
            // calls must be changed together.
            return AppInfoUtil.decryptAndDecode(remaining, 2, 3, ServerAddress
                    .getInstance().getLocalIp());

        }

        /**
         * 解码数据
         */
        @Override
        public ResponsePackage convert(byte[] data) {
            // 解包
            if (data == null) {
                return null;
            }

            // If decryption returns null or an empty array, unpack turns that into a null result.
            return unpack(decrypt(data));
        }
    }
}
