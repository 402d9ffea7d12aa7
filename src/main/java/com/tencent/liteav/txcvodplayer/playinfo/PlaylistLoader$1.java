/*
 * Fetches play information over HTTP as a background task. run asks openConnection for a
 * connection, reads the whole response body line by line, and passes it with normalized headers to
 * the callback. openConnection picks a domain, either the resolver's static cachedUrl or an entry
 * of the resolver's escape-domain list, and builds the request from the app id, the file id and,
 * when a sign is present, key material. It writes to the resolver's escapeDomainList,
 * escapeDomainIndex and authInfo. After a failed attempt, the finally block asks the resolver for
 * another domain before looping; when none is left, the callback gets onFailure.
 */
package com.tencent.liteav.txcvodplayer.playinfo;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.liteav.base.Log;
import com.tencent.liteav.base.util.HttpDnsUtil;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.txcplayer.common.VodDomainConfig;
import com.tencent.liteav.txcvodplayer.c.PlayCache;
import com.tencent.liteav.txcvodplayer.hlsencoder.TXCHLSEncoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Runnable that keeps the loader, callback and resolver given at creation, plus per-task state:
 * the last URL it built and whether the next connection uses HTTP DNS.
 */
final class PlaylistLoader$1 implements Runnable {
    /**
     * Last URL built by openConnection; the warnings in run's catch blocks include it, so they
     * name the attempt that failed.
     */
    private String url;
    final /* synthetic */ PlaylistLoader loader;
    final /* synthetic */ PlaylistLoader.Callback callback;
    final /* synthetic */ VodUrlResolver resolver;
    /**
     * Cleared after an SSL peer verification failure so the retry opens a plain connection, and
     * set back to true after a successful read.
     */
    private boolean useHttpDns;

    public PlaylistLoader$1(PlaylistLoader playlistLoader, PlaylistLoader.Callback callback, VodUrlResolver vodUrlResolver) {
        this.loader = playlistLoader;
        this.callback = callback;
        this.resolver = vodUrlResolver;
        this.useHttpDns = true;
    }

    /**
     * Returns a connection for the current domain, or null when the URL ends up empty, for example
     * once the escape-domain index has run past the list. A non-empty static cachedUrl is used as
     * the domain as it is and skips the list.
     */
    private URLConnection openConnection() throws IOException {
        String domain = VodUrlResolver.cachedUrl;
        String url2 = "";
        buildUrl:
        {
            if (TextUtils.isEmpty(domain)) {
                List<String> domains = this.resolver.escapeDomainList;
                // If the list already exists, this is a repeat call and the index advances; the
                // first call builds the list instead.
                if (domains != null && domains.size() != 0) {
                    // switch to the next domain; stop once every domain has been tried
                    if (++this.resolver.escapeDomainIndex == this.resolver.escapeDomainList.size()) {
                        break buildUrl;
                    }
                } else {
                    // The build order sets priority: configured domains first, then the PlayCache
                    // token, then any default strings not already present. E.g. configured [a, b],
                    // token c and defaults [b, d] give [a, b, c, d], and index 0 picks a. Later
                    // calls pick b, c and d; the call after d makes the index 4, equal to the
                    // size, so the URL stays empty.
                    this.resolver.escapeDomainList = new ArrayList<>();
                    List<String> configuredDomains = VodDomainConfig.getDomains();
                    if (configuredDomains != null && configuredDomains.size() > 0) {
                        this.resolver.escapeDomainList.addAll(configuredDomains);
                    }
                    String cachedDomain = PlayCache.getInstance().getToken();
                    if (!TextUtils.isEmpty(cachedDomain)) {
                        this.resolver.escapeDomainList.add(cachedDomain);
                    }
                    for (String defaultDomain : VodUrlResolver.DECODED_STRINGS) {
                        if (!this.resolver.escapeDomainList.contains(defaultDomain)) {
                            this.resolver.escapeDomainList.add(defaultDomain);
                        }
                    }
                    this.resolver.escapeDomainIndex = 0;
                }
                domain = this.resolver.escapeDomainList.get(this.resolver.escapeDomainIndex);
            }
            // The request path joins the base address, app id and file id with the same separator.
            String baseUrl = StringDecoder._se_v1("").intern() + domain + StringDecoder._se_v1("").intern();
            int appId = this.resolver.playInfoParams.getAppId();
            String fileId = this.resolver.playInfoParams.getFileId();
            String pathSeparator = StringDecoder._se_v1("").intern();
            String requestUrl = baseUrl + pathSeparator + appId + pathSeparator + fileId;
            String pSign = this.resolver.playInfoParams.getPSign();
            String logPrefix = StringDecoder._se_v1("").intern();
            String logTag = StringDecoder._se_v1("").intern();
            String query;
            // Query parameters are built only when a sign is present; without one, the request URL
            // has no query.
            if (pSign != null) {
                String pSign1 = this.resolver.playInfoParams.getPSign();
                StringBuilder builder = new StringBuilder(StringDecoder._se_v1("").intern());
                if (!TextUtils.isEmpty(null)) {
                    builder.append(StringDecoder._se_v1("").intern());
                }
                String paramSeparator = StringDecoder._se_v1("").intern();
                if (!TextUtils.isEmpty(pSign1)) {
                    builder.append(StringDecoder._se_v1("").intern() + pSign1 + paramSeparator);
                }
                VodUrlResolver.SignInfo cachedKeys = PlayCache.getInstance().getEntry(this.resolver.playInfoParams.getAppId(), this.resolver.playInfoParams.getFileId());
                // Writing to resolver.authInfo replaces whatever an earlier attempt left there, so
                // later readers of the resolver see the keys sent in this request.
                this.resolver.authInfo = cachedKeys;
                // no cached keys for this file: generate a fresh pair
                if (cachedKeys == null || TextUtils.isEmpty(cachedKeys.key)) {
                    this.resolver.authInfo = new VodUrlResolver.SignInfo();
                    this.resolver.authInfo.key = TXCHLSEncoder.generateKey();
                    this.resolver.authInfo.iv = TXCHLSEncoder.generateKey();
                }
                LiteavLog.i(logTag, logPrefix + this.resolver.hashCode() + StringDecoder._se_v1("").intern() + this.resolver.playInfoParams.getFileId());
                // Encrypted forms are computed only when missing, so a cached entry that already
                // has them is sent without encrypting again.
                if (TextUtils.isEmpty(this.resolver.authInfo.encryptedKey)) {
                    this.resolver.authInfo.encryptedKey = TXCHLSEncoder.encryptKey(this.resolver.authInfo.key);
                    this.resolver.authInfo.encryptedIv = TXCHLSEncoder.encryptKey(this.resolver.authInfo.iv);
                }
                String encryptionParam = "";
                // The extra parameter is added only when both encrypted values are non-empty;
                // otherwise the key fields are left out of the query.
                if (!TextUtils.isEmpty(this.resolver.authInfo.encryptedKey) && !TextUtils.isEmpty(this.resolver.authInfo.encryptedIv)) {
                    encryptionParam = StringDecoder._se_v1("").intern();
                }
                if (!TextUtils.isEmpty(encryptionParam)) {
                    builder.append(StringDecoder._se_v1("").intern());
                    builder.append(this.resolver.authInfo.encryptedKey);
                    builder.append(StringDecoder._se_v1("").intern());
                    builder.append(this.resolver.authInfo.encryptedIv).append(StringDecoder._se_v1("").intern()).append(encryptionParam).append(paramSeparator);
                }
                if (!TextUtils.isEmpty(null)) {
                    builder.append(StringDecoder._se_v1("").intern());
                }
                // drop the trailing separator
                if (builder.length() > 1) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                query = builder.toString();
            } else {
                query = null;
            }
            // An empty query, from no sign or an empty builder, gives the bare request URL.
            url2 = !TextUtils.isEmpty(query) ? requestUrl + StringDecoder._se_v1("").intern() + query : requestUrl;
            LiteavLog.i(logTag, logPrefix + this.resolver.hashCode() + StringDecoder._se_v1("").intern() + url2);
        }
        this.url = url2;
        String tag = StringDecoder._se_v1("").intern();
        // An empty URL is logged and returned as null, which ends run's loop.
        if (TextUtils.isEmpty(url2)) {
            LiteavLog.w(tag, StringDecoder._se_v1("").intern());
            return null;
        }
        URL url3 = new URL(this.url);
        // HTTP DNS is tried first with the URL's own host; any exception there falls through to a
        // normal URL.openConnection on the same URL.
        if (this.useHttpDns) {
            try {
                return HttpDnsUtil.createConnectionUseCustomHttpDNS(this.url, url3.getHost());
            } catch (Exception e) {
                LiteavLog.w(tag, StringDecoder._se_v1("").intern() + Log.getStackTraceString(e));
            }
        }
        return url3.openConnection();
    }

    @Override
    public final void run() {
        // The loop runs while retry is true: success clears it, and the finally block clears it
        // when the resolver has no further domain.
        String refreshFailedMessage = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        BufferedReader bufferedReader = null;
        boolean retry = true;
        while (retry) {
            try {
                URLConnection openConnection = openConnection();
                // A null connection ends the task; no callback is made at this point.
                if (openConnection == null) {
                    return;
                }
                // Both connect and read time out after 15000 ms, so one attempt can block up to 15
                // s in each phase.
                openConnection.setConnectTimeout(15000);
                openConnection.setReadTimeout(15000);
                openConnection.connect();
                InputStream inputStream = openConnection.getInputStream();
                // A null stream ends the task after reporting failure.
                if (inputStream == null) {
                    if (this.callback != null) {
                        this.callback.onFailure();
                    }
                    return;
                }
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    // readLine strips line terminators, so a separator is appended after each line
                    // to keep the lines apart in the text passed on.
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                    sb.append(StringDecoder._se_v1("").intern());
                }
                this.useHttpDns = true;
                if (this.callback != null) {
                    // Headers go through PlaylistLoader.normalizeHeaders before the callback sees
                    // them.
                    this.callback.onSuccess(sb.toString(), PlaylistLoader.normalizeHeaders(openConnection.getHeaderFields()));
                }
                retry = false;
            } catch (SSLPeerUnverifiedException e) {
                LiteavLog.w(tag, StringDecoder._se_v1("").intern() + this.url + StringDecoder._se_v1("").intern() + Log.getStackTraceString(e));
                this.useHttpDns = false;
            } catch (IOException e) {
                LiteavLog.w(tag, StringDecoder._se_v1("").intern() + this.url + StringDecoder._se_v1("").intern() + Log.getStackTraceString(e));
            } finally {
                // The reader is closed on every pass, whether it succeeded or failed, and errors
                // from close are ignored.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException ignored) {
                    }
                }
                // on failure, retry with the next domain if the resolver has one
                if (retry && !this.resolver.tryNextEscapeDomain()) {
                    LiteavLog.w(tag, refreshFailedMessage);
                    if (this.callback != null) {
                        this.callback.onFailure();
                    }
                    retry = false;
                }
            }
        }
    }
}
