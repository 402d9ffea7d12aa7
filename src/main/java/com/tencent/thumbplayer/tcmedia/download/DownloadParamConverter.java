/*
 * Builds a TPDownloadParam for the download proxy from a playback URL, an optional
 * TPDownloadParamData, request headers and extra parameters. The single static method picks a URL
 * list, which is either the CDN-id list or a primary URL plus backup URLs. It copies each set
 * field of the data object into a map under decoded keys, merges in caller-supplied maps, and
 * joins the PCDN lists into strings. The download type comes from DownloadTypeMapper. Without a
 * data object it returns only the given URL, with type 0 and no parameter map.
 */
package com.tencent.thumbplayer.tcmedia.download;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.thumbplayer.tcmedia.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.tcmedia.core.downloadproxy.api.TPDownloadParam;
import com.tencent.thumbplayer.tcmedia.utils.CollectionUtil;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DownloadParamConverter {

    /**
     * Later writes win in paramsMap when keys coincide. Fixed fields go in first, then extInfoMap,
     * then the def info list, then params, then the PCDN strings. A key in params therefore
     * replaces any field or ext entry with the same key, but is itself replaced by a PCDN entry.
     */
    public static TPDownloadParam toDownloadParam(String url, TPDownloadParamData downloadParamData, Map<String, String> headers, Map<String, Object> params) {
        // Stays null unless a header list is supplied by either branch. It reaches the map only
        // when it is non-null and non-empty.
        ArrayList<Map<String, String>> urlDownloadHeaders = null;
        if (downloadParamData != null) {
            ArrayList<String> urlList = new ArrayList<>();
            // A non-empty CDN-id list takes precedence. Its URLs and per-URL header list are used,
            // and both the headers argument and the backup URLs are ignored.
            if (downloadParamData.getUrlCdnidList() != null && !downloadParamData.getUrlCdnidList().isEmpty()) {
                urlList = downloadParamData.getUrlCdnidList();
                urlDownloadHeaders = downloadParamData.getUrlCdnidHttpHeaderList();
            } else {
                // The caller's URL wins when non-empty, otherwise the data object's url is used.
                // For example, url "" with bakUrl [b1, "", b2] gives [data.url, b1, b2], because
                // empty backup entries are skipped.
                urlList.add(TextUtils.isEmpty(url) ? downloadParamData.url : url);
                String[] backUrlList = downloadParamData.getBakUrl();
                if (backUrlList != null && backUrlList.length > 0) {
                    for (int i = 0; i < backUrlList.length; ++i) {
                        if (!TextUtils.isEmpty(backUrlList[i])) {
                            urlList.add(backUrlList[i]);
                        }
                    }
                }
                // The single headers map is wrapped as a one-entry list, so both branches hand the
                // same list-of-maps shape to the parameter map.
                if (headers != null) {
                    urlDownloadHeaders = new ArrayList<Map<String, String>>();
                    urlDownloadHeaders.add(headers);
                }
            }
            // Log tag shared by every log call below, read once from a decoded string.
            String TAG = StringDecoder.decodeString("").intern()
                    ;
            // Numeric fields are added only when greater than zero, and strings only when
            // non-empty. Zero, negative, null or empty values therefore leave the key absent
            // rather than storing a default.
            Map<String, Object> paramsMap = new HashMap<>();
            if (!TextUtils.isEmpty(downloadParamData.getFlowId())) {
                TPLogUtil.i(TAG, downloadParamData.getFlowId());
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , downloadParamData.getFlowId());
            }
            if (downloadParamData.getUrlExpireTime() > 0) {
                int urlExpireTime = downloadParamData.getUrlExpireTime();
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , urlExpireTime);
            }
            if (downloadParamData.getFileSize() > 0) {
                long fileSize = downloadParamData.getFileSize();
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , fileSize);
            }
            if (downloadParamData.getFileDuration() > 0) {
                long fileDuration = downloadParamData.getFileDuration();
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , fileDuration);
            }
            if (!TextUtils.isEmpty(downloadParamData.getDownloadFileID())) {
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , downloadParamData.getDownloadFileID());
            }
            if (!TextUtils.isEmpty(downloadParamData.getVid())) {
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , downloadParamData.getVid());
            }
            if (!TextUtils.isEmpty(downloadParamData.getPlayDefinition())) {
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , downloadParamData.getPlayDefinition());
            }
            if (!TextUtils.isEmpty(downloadParamData.getCurrentFormat())) {
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , downloadParamData.getCurrentFormat());
            }
            if (downloadParamData.getCurrentFormatID() > 0) {
                int currentFormatID = downloadParamData.getCurrentFormatID();
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , currentFormatID);
            }
            if (!CollectionUtil.isEmpty(downloadParamData.getFormatInfo())) {
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , downloadParamData.getFormatInfo());
            }
            if (downloadParamData.getBandwidthLevel() > 0) {
                int bandwidthLevel = downloadParamData.getBandwidthLevel();
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , bandwidthLevel);
            }
            // These four flags are always written, so false is passed on explicitly instead of
            // being left out.
            boolean isCharge = downloadParamData.isCharge();
            paramsMap.put(StringDecoder.decodeString("").intern()
                    , isCharge);
            boolean needEncryptCache = downloadParamData.isNeedEncryptCache();
            paramsMap.put(StringDecoder.decodeString("").intern()
                    , needEncryptCache);
            boolean isOffline = downloadParamData.isOffline();
            paramsMap.put(StringDecoder.decodeString("").intern()
                    , isOffline);
            boolean isExtraParam = downloadParamData.isExtraParam();
            paramsMap.put(StringDecoder.decodeString("").intern()
                    , isExtraParam);
            if (urlDownloadHeaders != null && !urlDownloadHeaders.isEmpty()) {
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , urlDownloadHeaders);
            }
            if (downloadParamData.getPreloadSize() > 0) {
                long preloadSize = downloadParamData.getPreloadSize();
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , preloadSize);
            }
            if (downloadParamData.getPreloadDuration() > 0) {
                long preloadDuration = downloadParamData.getPreloadDuration();
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , preloadDuration);
            }
            if (!TextUtils.isEmpty(downloadParamData.getSavePath())) {
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , downloadParamData.getSavePath());
            }
            // Start and end times, like the clip count and clip number, are added only when
            // positive, so a start time of 0 is not sent at all.
            if (downloadParamData.getStarTimeMS() > 0) {
                int startTimeMS = downloadParamData.getStarTimeMS();
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , startTimeMS);
            }
            if (downloadParamData.getEndTimeMS() > 0) {
                int endTimeMS = downloadParamData.getEndTimeMS();
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , endTimeMS);
            }
            if (downloadParamData.getClipCount() > 0) {
                int clipCount = downloadParamData.getClipCount();
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , clipCount);
            }
            if (downloadParamData.getClipNo() > 0) {
                int clipNo = downloadParamData.getClipNo();
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , clipNo);
            }
            if (!TextUtils.isEmpty(downloadParamData.getBase())) {
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , downloadParamData.getBase());
            }
            if (!TextUtils.isEmpty(downloadParamData.getLinkVid())) {
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , downloadParamData.getLinkVid());
            }
            if (!TextUtils.isEmpty(downloadParamData.getFileMD5())) {
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , downloadParamData.getFileMD5());
            }
            if (!TextUtils.isEmpty(downloadParamData.getM3u8())) {
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , downloadParamData.getM3u8());
            }
            if (downloadParamData.getTm() > 0) {
                long tm = downloadParamData.getTm();
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , tm);
            }
            // The nonce is logged with its value appended, while the decryption key and randoms
            // below log only a fixed mask.
            if (!TextUtils.isEmpty(downloadParamData.getNonce())) {
                TPLogUtil.i(TAG, StringDecoder.decodeString("").intern()
                        + downloadParamData.getNonce());
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , downloadParamData.getNonce());
            }
            if (!TextUtils.isEmpty(downloadParamData.getDecKey())) {
                // the key itself is not written to the log
                TPLogUtil.i(TAG, StringDecoder.decodeString("").intern()
                        + "***");
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , downloadParamData.getDecKey());
            }
            if (!TextUtils.isEmpty(downloadParamData.getRandoms())) {
                TPLogUtil.i(TAG, StringDecoder.decodeString("").intern()
                        + "***");
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , downloadParamData.getRandoms());
            }
            // Unlike the other integer fields, fp2p is always written, including when it is zero
            // or negative.
            int fp2p = downloadParamData.getFp2p();
            paramsMap.put(StringDecoder.decodeString("").intern()
                    , fp2p);
            if (downloadParamData.getTestid() > 0) {
                int testid = downloadParamData.getTestid();
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , testid);
            }
            if (downloadParamData.getExceptDelay() > 0) {
                int exceptDelay = downloadParamData.getExceptDelay();
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , exceptDelay);
            }
            // Only a null list is skipped, so an empty secondary list is still passed on.
            if (downloadParamData.getSecondaryM3u8List() != null) {
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , downloadParamData.getSecondaryM3u8List());
            }
            // Ext entries are copied after the fixed fields, so a matching key here replaces a
            // value set above.
            if (!CollectionUtil.isEmpty(downloadParamData.getExtInfoMap())) {
                paramsMap.putAll(downloadParamData.getExtInfoMap());
            }
            // Written even when the list is null, since HashMap accepts null values. This put runs
            // after the ext merge and so overrides an ext entry with the same key.
            paramsMap.put(StringDecoder.decodeString("").intern()
                    , downloadParamData.getDefInfoList());
            // Caller params are merged after all data-object fields but before the PCDN strings,
            // overriding any earlier entry with the same key.
            if (params != null && !params.isEmpty()) {
                paramsMap.putAll(params);
            }
            // PCDN lists are passed on as one string, entries joined by a separator
            String split = StringDecoder.decodeString("").intern();
            if (downloadParamData.getPcdnUrlList() != null && !downloadParamData.getPcdnUrlList().isEmpty()) {
                // Each URL is followed by the separator, then the final character is dropped. With
                // a one-character separator, [a, b] becomes a + sep + b. The length check keeps
                // deleteCharAt from throwing on an empty builder.
                StringBuilder builder = new StringBuilder("");
                for (String url1 : downloadParamData.getPcdnUrlList()) {
                    builder.append(url1).append(split);
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                TPLogUtil.i(TAG, StringDecoder.decodeString("").intern()
                        + builder.toString());
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , builder.toString());
            }
            // Same join as the PCDN URLs, applied to the integer entries, so [3, 5] with a
            // one-character separator becomes 3 + sep + 5.
            if (downloadParamData.getPcdnVtList() != null && !downloadParamData.getPcdnVtList().isEmpty()) {
                StringBuilder builder = new StringBuilder("");
                for (int vt : downloadParamData.getPcdnVtList()) {
                    builder.append(vt).append(split);
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                paramsMap.put(StringDecoder.decodeString("").intern()
                        , builder.toString());
            }
            // The data object's download type is mapped to the proxy's numeric type, and the URL
            // list and filled map are passed alongside.
            return new TPDownloadParam(urlList, DownloadTypeMapper.toDownloadType(downloadParamData.getDlType()), paramsMap);
        }
        // Without a data object, only the given URL is sent, with type 0 and a null parameter map.
        // The headers and params arguments are ignored here, and url is added even when null or
        // empty.
        ArrayList<String> urlList = new ArrayList<>(1);
        urlList.add(url);

        return new TPDownloadParam(urlList, 0, null);
    }

}
