package com.tencent.liteav.txcvodplayer.playinfo;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.liteav.base.Log;
import com.tencent.liteav.base.util.HttpDnsUtil;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.txcplayer.common.VodDomainConfig;
import com.tencent.liteav.txcvodplayer.cache.PlayInfoCache;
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

final class PlaylistLoader$1 implements Runnable {
    private String url;
    final /* synthetic */ PlaylistLoader loader;
    final /* synthetic */ PlaylistLoader.Callback callback;
    final /* synthetic */ VodUrlResolver resolver;
    private boolean useHttpDns;

    public PlaylistLoader$1(PlaylistLoader playlistLoader, PlaylistLoader.Callback callback, VodUrlResolver vodUrlResolver) {
        this.loader = playlistLoader;
        this.callback = callback;
        this.resolver = vodUrlResolver;
        this.useHttpDns = true;
    }

    private URLConnection openConnection() throws IOException {
        String domain = VodUrlResolver.customDomain;
        String url2 = "";
        buildUrl:
        {
            if (TextUtils.isEmpty(domain)) {
                List<String> domains = this.resolver.domains;
                if (domains != null && domains.size() != 0) {
                    // switch to the next domain; stop once every domain has been tried
                    if (++this.resolver.domainIndex == this.resolver.domains.size()) {
                        break buildUrl;
                    }
                } else {
                    this.resolver.domains = new ArrayList<>();
                    List<String> configuredDomains = VodDomainConfig.getDomains();
                    if (configuredDomains != null && configuredDomains.size() > 0) {
                        this.resolver.domains.addAll(configuredDomains);
                    }
                    String cachedDomain = PlayInfoCache.getInstance().getDomain();
                    if (!TextUtils.isEmpty(cachedDomain)) {
                        this.resolver.domains.add(cachedDomain);
                    }
                    for (String defaultDomain : VodUrlResolver.defaultDomains) {
                        if (!this.resolver.domains.contains(defaultDomain)) {
                            this.resolver.domains.add(defaultDomain);
                        }
                    }
                    this.resolver.domainIndex = 0;
                }
                domain = this.resolver.domains.get(this.resolver.domainIndex);
            }
            String baseUrl = StringDecoder._se_v1("").intern() + domain + StringDecoder._se_v1("").intern();
            int appId = this.resolver.params.getAppId();
            String fileId = this.resolver.params.getFileId();
            String pathSeparator = StringDecoder._se_v1("").intern();
            String requestUrl = baseUrl + pathSeparator + appId + pathSeparator + fileId;
            String pSign = this.resolver.params.getPSign();
            String logPrefix = StringDecoder._se_v1("").intern();
            String logTag = StringDecoder._se_v1("").intern();
            String query;
            if (pSign != null) {
                String pSign1 = this.resolver.params.getPSign();
                StringBuilder builder = new StringBuilder(StringDecoder._se_v1("").intern());
                if (!TextUtils.isEmpty(null)) {
                    builder.append(StringDecoder._se_v1("").intern());
                }
                String paramSeparator = StringDecoder._se_v1("").intern();
                if (!TextUtils.isEmpty(pSign1)) {
                    builder.append(StringDecoder._se_v1("").intern() + pSign1 + paramSeparator);
                }
                VodUrlResolver.EncryptionKeys cachedKeys = PlayInfoCache.getInstance().getKeys(this.resolver.params.getAppId(), this.resolver.params.getFileId());
                this.resolver.keys = cachedKeys;
                // no cached keys for this file: generate a fresh pair
                if (cachedKeys == null || TextUtils.isEmpty(cachedKeys.key)) {
                    this.resolver.keys = new VodUrlResolver.EncryptionKeys();
                    this.resolver.keys.key = TXCHLSEncoder.generateKey();
                    this.resolver.keys.iv = TXCHLSEncoder.generateKey();
                }
                LiteavLog.i(logTag, logPrefix + this.resolver.hashCode() + StringDecoder._se_v1("").intern() + this.resolver.params.getFileId());
                if (TextUtils.isEmpty(this.resolver.keys.encryptedKey)) {
                    this.resolver.keys.encryptedKey = TXCHLSEncoder.encryptKey(this.resolver.keys.key);
                    this.resolver.keys.encryptedIv = TXCHLSEncoder.encryptKey(this.resolver.keys.iv);
                }
                String encryptionParam = "";
                if (!TextUtils.isEmpty(this.resolver.keys.encryptedKey) && !TextUtils.isEmpty(this.resolver.keys.encryptedIv)) {
                    encryptionParam = StringDecoder._se_v1("").intern();
                }
                if (!TextUtils.isEmpty(encryptionParam)) {
                    builder.append(StringDecoder._se_v1("").intern());
                    builder.append(this.resolver.keys.encryptedKey);
                    builder.append(StringDecoder._se_v1("").intern());
                    builder.append(this.resolver.keys.encryptedIv).append(StringDecoder._se_v1("").intern()).append(encryptionParam).append(paramSeparator);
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
            url2 = !TextUtils.isEmpty(query) ? requestUrl + StringDecoder._se_v1("").intern() + query : requestUrl;
            LiteavLog.i(logTag, logPrefix + this.resolver.hashCode() + StringDecoder._se_v1("").intern() + url2);
        }
        this.url = url2;
        String tag = StringDecoder._se_v1("").intern();
        if (TextUtils.isEmpty(url2)) {
            LiteavLog.w(tag, StringDecoder._se_v1("").intern());
            return null;
        }
        URL url3 = new URL(this.url);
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
        String refreshFailedMessage = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        BufferedReader bufferedReader = null;
        boolean retry = true;
        while (retry) {
            try {
                URLConnection openConnection = openConnection();
                if (openConnection == null) {
                    return;
                }
                openConnection.setConnectTimeout(15000);
                openConnection.setReadTimeout(15000);
                openConnection.connect();
                InputStream inputStream = openConnection.getInputStream();
                if (inputStream == null) {
                    if (this.callback != null) {
                        this.callback.onFailure();
                    }
                    return;
                }
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                    sb.append(StringDecoder._se_v1("").intern());
                }
                this.useHttpDns = true;
                if (this.callback != null) {
                    this.callback.onSuccess(sb.toString(), PlaylistLoader.normalizeHeaders(openConnection.getHeaderFields()));
                }
                retry = false;
            } catch (SSLPeerUnverifiedException e) {
                LiteavLog.w(tag, StringDecoder._se_v1("").intern() + this.url + StringDecoder._se_v1("").intern() + Log.getStackTraceString(e));
                this.useHttpDns = false;
            } catch (IOException e) {
                LiteavLog.w(tag, StringDecoder._se_v1("").intern() + this.url + StringDecoder._se_v1("").intern() + Log.getStackTraceString(e));
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException ignored) {
                    }
                }
                // on failure, retry with the next domain if the resolver has one
                if (retry && !this.resolver.refreshEscapeDomains()) {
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
