/*
 * Checks two helpers. useSoftwareAllocator, applied from an ImageDecoder header listener, makes
 * the decoded bitmap an ordinary ARGB_8888 bitmap. CancelOnClickListener cancels its
 * CancellationSignal when its dialog button is clicked.
 */
package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.os.CancellationSignal;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BiometricPromptUtilsTest {
    @Test
    public void decodesIntoSoftwareMemoryAndTheNegativeButtonCancels() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The lambda runs once the header has been read and before pixels are decoded, which is
        // when the allocator has to be chosen.
        Bitmap decoded = ImageDecoder.decodeBitmap(ImageDecoder.createSource(ByteBuffer.wrap(png.toByteArray())),
                (decoder, info, source) -> BiometricPromptUtils.useSoftwareAllocator(decoder));
        assertEquals(4, decoded.getWidth());
        // A hardware-allocated bitmap would report Bitmap.Config.HARDWARE, so ARGB_8888 shows the
        // software allocator was used.
        assertEquals(Bitmap.Config.ARGB_8888, decoded.getConfig());

        CancellationSignal signal = new CancellationSignal();
        // The click is given a null dialog and still cancels the signal.
        new CancelOnClickListener(signal, 0).onClick(null, 0);
        assertTrue(signal.isCanceled());
    }
}
