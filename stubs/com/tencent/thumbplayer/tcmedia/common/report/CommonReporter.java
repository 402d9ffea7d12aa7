// Stand-in for the player-report uploader: posts each report as JSON to the server that the
// system property "tcmedia.report.url" names (the local ReportServer stand-in); without it reports are dropped.
package com.tencent.thumbplayer.tcmedia.common.report;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommonReporter {
    public static final String SERVER_URL_PROPERTY = "tcmedia.report.url";
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    public static void report(String eventKey, Map<String, String> params) {
        String serverUrl = System.getProperty(SERVER_URL_PROPERTY);
        if (serverUrl == null || serverUrl.isEmpty()) {
            return;
        }
        final byte[] body;
        try {
            JSONObject json = new JSONObject();
            json.put("key", eventKey);
            json.put("params", new JSONObject(params));
            body = json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            Log.e("CommonReporter", "report not encoded", e);
            return;
        }
        sender.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                connection.getResponseCode();
                connection.disconnect();
            } catch (IOException e) {
                Log.w("CommonReporter", "report not sent", e);
            }
        });
    }
}
