package com.tencent.beacon.event.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tencent.beacon.appinfo.BeaconContext;
import com.tencent.beacon.appinfo.DeviceIdentity;
import com.tencent.beacon.base.net.NetFailure;
import com.tencent.beacon.base.net.NetworkManager;
import com.tencent.beacon.base.net.call.Callback;
import com.tencent.beacon.base.net.crypto.CompressionCodec;
import com.tencent.beacon.base.net.crypto.NetworkHelper;
import com.tencent.beacon.base.net.crypto.ServerAddressConfig;
import com.tencent.beacon.event.EventBean;
import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.EventType;
import com.tencent.beacon.pack.RequestPackageV2;
import com.tencent.beacon.pack.ResponsePackageV2;
import com.tencent.beacon.pack.JceReader;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventRequestHelperTest {
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void cleansKeysAndValuesToTheirLimits() {
        BeaconContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        Map<String, String> params = new HashMap<>();
        params.put("k".repeat(70), "v");
        params.put("bad\u0001key", "v");
        params.put("long", "x".repeat(20500));
        EventBean bean = EventBeanConverter.convert(new BeaconEvent("app", "code", EventType.REALTIME, true, params));
        Map<String, String> cleaned = bean.getEventValue();
        assertEquals(2, cleaned.size());
        assertEquals("v", cleaned.get("k".repeat(64)));
        assertEquals(20480, cleaned.get("long").length());
        assertEquals(1, bean.getEventType());

        Map<String, String> tooBig = new HashMap<>();
        tooBig.put("a", "x".repeat(20480));
        tooBig.put("b", "x".repeat(20480));
        tooBig.put("c", "x".repeat(20480));
        assertNull(NetworkHelper.sanitizeParams("code", tooBig));
    }

    @Test
    public void packageCarriesTheDeviceModel() {
        BeaconContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        DeviceIdentity.getInstance().setModel("Pixel 9");
        DeviceIdentity.getInstance().setOsVersion("15");
        assertEquals("Pixel 9", EventRequestHelper.buildPackage(new ArrayList<>()).model);
    }

    @Test
    public void sendsTheBatchAsACompressedPackageAndTellsAcceptanceFromRefusal() throws Exception {
        BeaconContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        BlockingQueue<RequestPackageV2> received = new LinkedBlockingQueue<>();
        int[] nextResult = {0};
        // Stand-in for the event upload server: reads the gzip'd JCE package, answers with a result code.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                RequestPackageV2 request = new RequestPackageV2();
                request.readFrom(new JceReader(CompressionCodec.decode(2, in.readAllBytes())));
                received.add(request);
                ResponsePackageV2 response = new ResponsePackageV2();
                response.result = nextResult[0];
                byte[] body = CompressionCodec.encode(2, response.toByteArray());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
            }
            exchange.close();
        });
        server.start();
        ServerAddressConfig.setPrimaryAddress("http://127.0.0.1:" + server.getAddress().getPort() + "/");

        List<EventBean> beans = new ArrayList<>();
        for (String code : new String[] {"first", "second"}) {
            Map<String, String> params = new HashMap<>();
            params.put("p", code);
            beans.add(EventBeanConverter.convert(new BeaconEvent("app", code, EventType.NORMAL, true, params)));
        }
        BlockingQueue<Boolean> outcomes = new LinkedBlockingQueue<>();
        Callback<byte[]> callback = new Callback<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                outcomes.add(true);
            }

            @Override
            public void onFailure(NetFailure failure) {
                outcomes.add(false);
            }
        };
        NetworkManager.getInstance().send(EventRequestHelper.buildRequest(beans, false)).enqueue(callback);
        RequestPackageV2 request = received.poll(10, TimeUnit.SECONDS);
        assertEquals(2, request.events.size());
        assertEquals("second", request.events.get(1).eventCode);
        assertEquals("second", request.events.get(1).mapValue.get("p"));
        assertTrue(outcomes.poll(10, TimeUnit.SECONDS));

        nextResult[0] = 1;
        NetworkManager.getInstance().send(EventRequestHelper.buildRequest(beans, false)).enqueue(callback);
        assertFalse(outcomes.poll(10, TimeUnit.SECONDS));
    }
}
