/*
 * Exercises two data sources under Robolectric and checks their read sizes, end of input, failure
 * reasons and transfer reporting. The asset source reads an entry from an APK that the test zips
 * together, and the test reaches that APK through a context whose asset manager points at it. The
 * UDP source receives one local datagram and reports the transfer to a bandwidth meter. Each test
 * builds its own input and closes the source before the next part runs.
 */
package app.media2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import bandwidth.TransferMeter;

import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataSourcesTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void assetSourceReadsFromPositionAndRefusesMissingAsset() throws Exception {
        // The zip holds one entry, assets/clip.bin, with the six bytes 10 to 15, so every later
        // offset and length can be checked against it.
        File apk = folder.newFile("assets.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/clip.bin"));
            zip.write(new byte[] {10, 11, 12, 13, 14, 15});
        }
        // AssetManager has no public constructor, and addAssetPath is not public API, so both are
        // reached through reflection.
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        AssetDataSource source = new AssetDataSource(context);
        // Opening with 2 as the second argument skips two of the six bytes, so open must report 4
        // remaining.
        assertEquals(4, source.open(new PushRegistry(Uri.parse("file:///android_asset/clip.bin"), 2, -1, 0)));
        byte[] out = new byte[8];
        // A request for 8 bytes gets only the 4 that are left, and the next read returns -1 for
        // end of input; the copied bytes 12 to 15 confirm the skip of two.
        assertEquals(4, source.read(out, 0, 8));
        assertEquals(-1, source.read(out, 0, 8));
        assertArrayEquals(new byte[] {12, 13, 14, 15}, java.util.Arrays.copyOf(out, 4));
        source.close();
        // An asset absent from the zip must make open throw AssetSourceException with reason 2005
        // rather than return.
        try {
            source.open(new PushRegistry(Uri.parse("file:///android_asset/none.bin"), 0, -1, 0));
            fail();
        } catch (AssetSourceException e) {
            assertEquals(2005, e.reason);
        }
    }

    @Test
    public void udpSourceReadsDatagramAndReportsTransferToMeter() throws Exception {
        int port;
        // The probe socket yields a port number chosen by the system and is closed straight away,
        // so the UDP source can be opened on that number.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        TransferMeter meter = new TransferMeter(1000000L);
        ArrayList<long[]> samples = new ArrayList<>();
        // The listener runs through a main-looper Handler, so samples only appear once that looper
        // is idled.
        meter.eventDispatcher.addListener(new Handler(Looper.getMainLooper()),
                (elapsedMs, bytes, bitrate) -> samples.add(new long[] {bytes, bitrate}));
        UdpDataSource source = new UdpDataSource(2000);
        // The same meter is registered twice, yet streamCount must be 1 after open, so one
        // transfer counts as one stream.
        source.addTransferListener(meter);
        source.addTransferListener(meter);
        source.open(new PushRegistry(Uri.parse("udp://127.0.0.1:" + port), 0, -1, 0));
        assertEquals(1, meter.streamCount);
        byte[] payload = new byte[1000];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) i;
        }
        try (DatagramSocket sender = new DatagramSocket()) {
            sender.send(new DatagramPacket(payload, payload.length, InetAddress.getByName("127.0.0.1"), port));
        }
        byte[] out = new byte[1000];
        // The single 1000-byte datagram is served across reads: 600 bytes first, then a request
        // for 700 gets only the 400 left, written from offset 600.
        assertEquals(600, source.read(out, 0, 600));
        assertEquals(400, source.read(out, 600, 700));
        assertArrayEquals(payload, out);
        assertEquals(1000, meter.sampleBytesTransferred);
        // The clock is moved on 100 ms before close so the reported sample covers a non-zero
        // elapsed time.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(100));
        source.close();
        assertEquals(0, meter.streamCount);
        assertEquals(1000, meter.totalBytesTransferred);
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, samples.size());
        assertEquals(1000, samples.get(0)[0]);
        assertEquals(1000000, samples.get(0)[1]);
        try {
            // No datagram ever reaches this source, and with a 50 ms setting the read must fail
            // with reason 2002 instead of blocking.
            UdpDataSource idle = new UdpDataSource(50);
            idle.open(new PushRegistry(Uri.parse("udp://127.0.0.1:0"), 0, -1, 0));
            idle.read(out, 0, 10);
            fail();
        } catch (UdpSourceException e) {
            assertEquals(2002, e.reason);
        }
    }
}
