// Stand-in for the LiteAV SDK's data-report client: each report is posted as JSON to the report server named by
// the system property liteav.report.url; without it the report is only logged.
package com.tencent.liteav.base.datareport;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class Event4XReporter {
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();
    private final int eventId;
    private final int moduleId;
    private final String streamId;
    private final JSONObject values = new JSONObject();

    public Event4XReporter(int eventId, int moduleId, String streamId, boolean realTime, int version) {
        this.eventId = eventId;
        this.moduleId = moduleId;
        this.streamId = streamId;
    }

    public void setEventStringValue(String key, String value) {
        put(key, value);
    }

    public void setEventIntValue(String key, int value) {
        put(key, value);
    }

    public void sendReport() {
        JSONObject report = new JSONObject();
        try {
            report.put("event", eventId).put("module", moduleId).put("stream", streamId).put("values", values);
        } catch (JSONException ignored) {
        }
        send(report);
    }

    public void reportDau(int dauId, int errorCode, String message) {
        JSONObject report = new JSONObject();
        try {
            report.put("dau", dauId).put("module", moduleId).put("code", errorCode).put("message", message);
        } catch (JSONException ignored) {
        }
        send(report);
    }

    private void put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    private static void send(final JSONObject report) {
        final String server = System.getProperty("liteav.report.url");
        if (server == null || server.isEmpty()) {
            Log.i("Event4XReporter", report.toString());
            return;
        }
        SENDER.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(server).openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(report.toString().getBytes(StandardCharsets.UTF_8));
                }
                connection.getResponseCode();
                connection.disconnect();
            } catch (Exception e) {
                Log.w("Event4XReporter", "report not sent: " + e);
            }
        });
    }
}
