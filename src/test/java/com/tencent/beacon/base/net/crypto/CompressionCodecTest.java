/*
 * Round-trips a repetitive payload through compression types 1 to 3 and through the utility's
 * type-2 encode and decode. It also expects the combined compress-and-encrypt call to return null.
 */
package com.tencent.beacon.base.net.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.tencent.beacon.base.util.AppInfoUtil;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CompressionCodecTest {
    @Test
    public void zipGzipAndLzmaRoundTrip() throws Exception {
        // Twenty copies of the 34-character phrase give 680 highly repetitive bytes, so each codec
        // has real input to compress.
        byte[] data = "beacon beacon beacon event payload".repeat(20).getBytes(StandardCharsets.UTF_8);
        for (int type = 1; type <= 3; type++) {
            assertArrayEquals(data, CompressionCodec.decode(type, CompressionCodec.encode(type, data)));
        }
        assertArrayEquals(data, AppInfoUtil.decode(AppInfoUtil.encode(data, 2), 2));
    }

    @Test
    public void encryptionFailsWhileItsCharsetAndCipherNamesAreHidden() {
        assertNull(AppInfoUtil.encodeAndEncrypt(new byte[] {1, 2, 3}, 2, 3, "0123456789abcdef"));
    }
}
