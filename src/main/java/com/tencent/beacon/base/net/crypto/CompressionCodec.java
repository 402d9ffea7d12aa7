/*
 * Converts byte arrays to and from three formats chosen by an integer type: a single-entry zip
 * archive (1), gzip (2) and a stream format written by StreamEncoder (3). Any other type falls
 * back to gzip. encode and decode use the same codes, so a payload must be decoded with the type
 * it was encoded with. The stream format is a coder properties header, then the uncompressed
 * length as 8 little-endian bytes, then the coded body. Stream and gzip failures are logged and
 * reported rather than thrown.
 */
package com.tencent.beacon.base.net.crypto;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.base.net.crypto.compress.CompressSettings;
import com.tencent.beacon.base.net.crypto.compress.coder.StreamDecoder;
import com.tencent.beacon.base.net.crypto.compress.coder.StreamEncoder;
import com.tencent.beacon.errorreport.BeaconDataManager;
import com.tencent.beacon.base.util.LogUtil;
import com.tencent.beacon.base.util.ObjectPool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class CompressionCodec {
    /**
     * Keeps StreamEncoder instances between calls. acquire may return null, in which case a new
     * encoder is built, and an encoder goes back into the pool only after a successful encode.
     */
    private static final ObjectPool<StreamEncoder> encoderPool = new ObjectPool<>(5);

    public static byte[] encode(int type, byte[] data) throws Exception {
        if (type == 1) {
            return zipCompress(data);
        } else if (type == 2) {
            return gzipCompress(data);
        } else if (type == 3) {
            return encodeBeaconStream(data);
        } else {
            return gzipCompress(data);
        }
    }

    /**
     * On any exception the error is logged and reported, and the method still returns whatever
     * bytes reached byteOutput, so a failure does not surface as an exception.
     */
    public static byte[] encodeBeaconStream(byte[] data) throws Exception {
        CompressSettings settings = new CompressSettings();
        ByteArrayInputStream byteInput = new ByteArrayInputStream(data);
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        BufferedInputStream input = new BufferedInputStream(byteInput);
        BufferedOutputStream output = new BufferedOutputStream(byteOutput);

        try {
            StreamEncoder encoder = encoderPool.acquire();
            if (encoder == null) {
                encoder = new StreamEncoder();
            }

            // Every setting is applied again from a fresh CompressSettings because a pooled
            // encoder keeps whatever settings an earlier call gave it.
            encoder.setAlgorithm(settings.algorithm);
            encoder.setDictionarySize(settings.dictionarySize);
            encoder.setNumFastBytes(settings.fastBytes);
            encoder.setMatchFinder(settings.matchFinder);
            encoder.setLcLpPb(settings.literalContextBits, settings.literalPosBits, settings.posBits);
            // No end marker is written. decodeBeaconStream instead passes the stored length to the
            // decoder, so the length bytes below are needed to decode.
            encoder.setEndMarkerMode(false);
            // decodeBeaconStream reads exactly 5 bytes back as these properties, so both sides
            // must agree on that header size.
            encoder.writeCoderProperties(output);
            long length = data.length;

            // uncompressed length as 8 little-endian bytes
            int i;
            // Writes the lowest byte first. For example, a length of 300 (0x12C) is written as
            // 0x2C, then 0x01, then six zero bytes.
            for(i = 0; i < 8; ++i) {
                output.write((int)(length >>> i * 8) & 255);
            }

            encoder.code(input, output, -1L, -1L, null);
            output.flush();
            encoderPool.release(encoder);
        } catch (Exception e) {
            StringBuilder builder = new StringBuilder();
            LogUtil.error(builder.append(StringDecoder.decodeString("").intern()).append(e.getMessage()).toString());
            BeaconDataManager.getErrorReporter().reportError(StringDecoder.decodeString("").intern(), builder.toString());
        } finally {
            // Closing the buffered output flushes it into byteOutput, even on the error path.
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still works after this
            // block.
            output.close();
            input.close();
            byteInput.close();
            byteOutput.close();
        }

        return byteOutput.toByteArray();
    }

    public static byte[] decode(int type, byte[] data) throws Exception {
        if (type == 1) {
            return zipDecompress(data);
        } else if (type == 2) {
            return gzipDecompress(data);
        } else if (type == 3) {
            return decodeBeaconStream(data);
        } else {
            return gzipDecompress(data);
        }
    }

    /**
     * A header shorter than 13 bytes, or a decoder failure, is caught and reported. In that case
     * the method returns the bytes written so far, which is an empty array when the header was
     * bad.
     */
    public static byte[] decodeBeaconStream(byte[] data) throws Exception {
        new CompressSettings();
        ByteArrayInputStream byteInput = new ByteArrayInputStream(data);
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        BufferedInputStream input = new BufferedInputStream(byteInput);
        BufferedOutputStream output = new BufferedOutputStream(byteOutput);

        try {
            // 5-byte coder properties header
            byte[] properties = new byte[5];
            // Reads byteInput directly while the BufferedInputStream has not yet buffered
            // anything, so the reads through input continue from byte 5. Reading byteInput after
            // input had filled its buffer would skip data.
            if (byteInput.read(properties, 0, 5) != 5) {
                throw new Exception(StringDecoder.decodeString("").intern());
            }

            StreamDecoder decoder = new StreamDecoder();
            decoder.setDecoderProperties(properties);
            long length = 0L;

            // uncompressed length as 8 little-endian bytes
            int i;
            for(i = 0; i < 8; ++i) {
                int read = input.read();
                if (read < 0) {
                    throw new Exception(StringDecoder.decodeString("").intern());
                }

                // Rebuilds the length: bytes 0x2C, 0x01, 0, and so on give 0x2C | 0x01 << 8 = 300.
                // Each read is in the range 0..255, so no sign extension occurs.
                length |= (long)read << i * 8;
            }

            // A false result is turned into an exception, which the catch below reports like any
            // other failure.
            if (decoder.code(input, output, length)) {
                output.flush();
            } else {
                throw new Exception(StringDecoder.decodeString("").intern());
            }
        } catch (Exception e) {
            StringBuilder builder = new StringBuilder();
            LogUtil.error(builder.append(StringDecoder.decodeString("").intern()).append(e.getMessage()).toString());
            BeaconDataManager.getErrorReporter().reportError(StringDecoder.decodeString("").intern(), builder.toString());
        } finally {
            output.close();
            input.close();
            byteInput.close();
            byteOutput.close();
        }

        return byteOutput.toByteArray();
    }

    /**
     * finish and close complete the gzip stream before the buffer is read. Reading byteOutput
     * earlier would give a stream without its trailer.
     */
    private static byte[] gzipCompress(byte[] data) throws Exception {
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutput = new GZIPOutputStream(byteOutput);
        gzipOutput.write(data);
        gzipOutput.finish();
        gzipOutput.close();
        data = byteOutput.toByteArray();
        byteOutput.close();
        return data;
    }

    /**
     * Copies the data in 1024-byte chunks until end of stream. Invalid or truncated gzip input
     * returns null after the error is reported along with the input length. The finally block
     * closes only the streams that were created.
     */
    private static byte[] gzipDecompress(byte[] data) throws Exception {
        ByteArrayOutputStream output = null;
        GZIPInputStream gzipInput = null;
        ByteArrayInputStream byteInput = null;

        byte[] result = null;
        try {
            byteInput = new ByteArrayInputStream(data);
            gzipInput = new GZIPInputStream(byteInput);
            byte[] buffer = new byte[1024];
            output = new ByteArrayOutputStream();

            while(true) {
                int read = gzipInput.read(buffer, 0, 1024);
                if (read == -1) {
                    result = output.toByteArray();
                    output.flush();
                    break;
                }

                output.write(buffer, 0, read);
            }
        } catch (Exception e) {
            result = null;
            BeaconDataManager.getErrorReporter().reportException(StringDecoder.decodeString("").intern(),
                    StringDecoder.decodeString("").intern() + data.length, e);
            LogUtil.logException(e);
            LogUtil.error(StringDecoder.decodeString("").intern() + e.toString());
        } finally {
            if (output != null) {
                output.close();
            }

            if (gzipInput != null) {
                gzipInput.close();
            }

            if (byteInput != null) {
                byteInput.close();
            }
        }

        return result;
    }

    /**
     * Reads the entries in order and keeps only the last entry's bytes, so the one-entry archive
     * from zipCompress yields its content. An archive with no entries gives null. Exceptions here
     * reach the caller.
     */
    private static byte[] zipDecompress(byte[] data) throws Exception {
        ByteArrayInputStream byteInput = new ByteArrayInputStream(data);
        ZipInputStream zipInput = new ZipInputStream(byteInput);
        byte[] result = null;

        while(zipInput.getNextEntry() != null) {
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            while(true) {
                int read = zipInput.read(buffer, 0, 1024);
                if (read == -1) {
                    result = output.toByteArray();
                    output.flush();
                    output.close();
                    break;
                }

                output.write(buffer, 0, read);
            }
        }

        zipInput.close();
        byteInput.close();
        return result;
    }

    /**
     * setSize records the uncompressed length in the single entry before it is written.
     */
    private static byte[] zipCompress(byte[] data) throws Exception {
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        ZipOutputStream zipOutput = new ZipOutputStream(byteOutput);
        ZipEntry entry = new ZipEntry(StringDecoder.decodeString("").intern());
        entry.setSize(data.length);
        zipOutput.putNextEntry(entry);
        zipOutput.write(data);
        zipOutput.closeEntry();
        zipOutput.close();
        data = byteOutput.toByteArray();
        byteOutput.close();
        return data;
    }
}
