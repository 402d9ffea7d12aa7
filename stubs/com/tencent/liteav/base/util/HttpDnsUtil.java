// Stand-in for the LiteAV SDK's HTTP-DNS client: the resolver's address comes from the system property
// liteav.httpdns (host:port), which answers GET /d?dn=HOST with an IP address.
package com.tencent.liteav.base.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class HttpDnsUtil {

    public static URLConnection createConnectionUseCustomHttpDNS(String url, String host) throws IOException {
        String server = System.getProperty("liteav.httpdns");
        if (server == null || server.isEmpty()) {
            throw new IOException("no HTTP-DNS server set");
        }
        HttpURLConnection query = (HttpURLConnection) new URL("http://" + server + "/d?dn="
                + URLEncoder.encode(host, "UTF-8")).openConnection();
        String ip;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(query.getInputStream()))) {
            ip = reader.readLine();
        } finally {
            query.disconnect();
        }
        if (ip == null || ip.trim().isEmpty()) {
            throw new IOException("HTTP-DNS has no address for " + host);
        }
        URL original = new URL(url);
        URL resolved = new URL(original.getProtocol(), ip.trim(), original.getPort(), original.getFile());
        URLConnection connection = resolved.openConnection();
        connection.setRequestProperty("Host", original.getPort() < 0 ? host : host + ":" + original.getPort());
        return connection;
    }
}
