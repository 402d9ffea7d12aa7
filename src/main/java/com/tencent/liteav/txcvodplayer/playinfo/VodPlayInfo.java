/*
 * Builds a playback description from a JSON object: the constructor stores the object and
 * immediately runs parse, which reads one nested configuration object and fills file metadata,
 * stream URLs, track lists, named values, format details, thumbnails and a cover URL. The type
 * string read from that object decides which URL fields get filled: two of its values read only
 * primaryUrl, and a third walks a holder object for tracks, named entries, main and backup URLs
 * and the auto-play flag. A JSONException from any strict lookup is logged and ends parsing, so
 * fields after that point keep their defaults. The accessors then expose the parsed URLs.
 */
package com.tencent.liteav.txcvodplayer.playinfo;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.liteav.base.util.LiteavLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VodPlayInfo {
    public String coverUrl;
    String fileId;
    String fileName;
    String format;
    int    bitrate;
    long   fileSize;
    boolean                  autoPlay;
    String                   defaultLanguage;
    /**
     * One list shared by every parseTracks call, so tracks from the resolution object and from
     * each named entry pile up in it in parse order.
     */
    List<VodUrlResolver.TrackInfo>                      tracks;
    /**
     * Created only when the named-entry array is non-empty, so it stays null otherwise; getParam
     * checks for that.
     */
    private List<NameValue>  params;
    private String           primaryUrl;
    private String           mainUrl;
    private String           backupUrl;
    List<VodUrlResolver.Subtitle>                       thumbnails;

    VodUrlResolver.FormatInfo drm;

    private JSONObject json;

    /**
     * Parsing runs synchronously here, so every field is already set when construction returns.
     */
    public VodPlayInfo(JSONObject json) {
        this.json = json;
        parse();
    }

    /**
     * A null or empty array adds nothing and leaves tracks as it was, possibly null. A non-object
     * element makes getJSONObject throw, which passes up to parse's catch and ends parsing.
     */
    private void parseTracks(JSONArray trackJsonArray) throws JSONException {
        if (trackJsonArray != null && trackJsonArray.length() > 0) {
            if (tracks == null) {
                tracks = new ArrayList<>();
            }
            for (int i = 0; i < trackJsonArray.length(); i++) {
                JSONObject trackJson = trackJsonArray.getJSONObject(i);
                VodUrlResolver.TrackInfo trackInfo = new VodUrlResolver.TrackInfo();
                // Missing numeric keys give 0 and missing string keys give an empty string.
                int width = trackJson.optInt(StringDecoder._se_v1("").intern());
                int height = trackJson.optInt(StringDecoder._se_v1("").intern());
                trackInfo.width = width;
                trackInfo.height = height;
                trackInfo.url = trackJson.optString(StringDecoder._se_v1("").intern());
                trackInfo.definition = trackJson.optString(StringDecoder._se_v1("").intern());
                trackInfo.size = trackJson.optLong(StringDecoder._se_v1("").intern());
                trackInfo.codec = trackJson.optString(StringDecoder._se_v1("").intern());
                tracks.add(trackInfo);
            }
        }
    }

    /**
     * The list is created whenever the thumbnail object exists, so a missing or empty inner array
     * leaves an empty list rather than null.
     */
    private void parseThumbnails(JSONObject formatConfig) {
        JSONObject thumbnailObject = formatConfig.optJSONObject(StringDecoder._se_v1("").intern());
        if (thumbnailObject != null) {
            thumbnails = new ArrayList<>();
            JSONArray jsonArray = thumbnailObject.optJSONArray(StringDecoder._se_v1("").intern());
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tmp;
                    try {
                        tmp = jsonArray.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tmp = null;
                    }
                    VodUrlResolver.Subtitle t = new VodUrlResolver.Subtitle();
                    t.time = tmp.optLong(StringDecoder._se_v1("").intern());
                    t.url = tmp.optString(StringDecoder._se_v1("").intern());
                    thumbnails.add(t);
                }
            }
        }
    }

    private void parse() {
        JSONObject formatConfig;
        try {
            // getJSONObject throws when the key is absent, so the catch below runs and no field is
            // filled.
            formatConfig = json.getJSONObject(StringDecoder._se_v1("").intern());
            if (formatConfig != null) {
                JSONObject meta = formatConfig.optJSONObject(StringDecoder._se_v1("").intern());
                if (meta != null) {
                    fileId = meta.optString(StringDecoder._se_v1("").intern());
                    fileName = meta.optString(StringDecoder._se_v1("").intern());
                    // The file id stands in for a missing name: a fileName of "" with a fileId of
                    // "abc" ends with fileName "abc".
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = fileId;
                    }
                    format = meta.optString(StringDecoder._se_v1("").intern());
                    bitrate = meta.optInt(StringDecoder._se_v1("").intern());
                    fileSize = meta.optLong(StringDecoder._se_v1("").intern());
                }
                String type = formatConfig.optString(StringDecoder._se_v1("").intern());
                // The same key reads primaryUrl in every branch and each named entry's value.
                String resourceKey = StringDecoder._se_v1("").intern();
                // A type equal to the first constant takes the holder branch below. Either of the
                // next two constants reads primaryUrl from its own nested object. Any other type
                // leaves primaryUrl null.
                if (!TextUtils.equals(type, StringDecoder._se_v1("").intern())) {
                    if (TextUtils.equals(type, StringDecoder._se_v1("").intern())) {
                        JSONObject mainStream = formatConfig.optJSONObject(StringDecoder._se_v1("").intern());
                        if (mainStream != null) {
                            primaryUrl = mainStream.optString(resourceKey);
                        }
                    } else if (TextUtils.equals(type, StringDecoder._se_v1("").intern())) {
                        JSONObject mainStream = formatConfig.optJSONObject(StringDecoder._se_v1("").intern());
                        if (mainStream != null) {
                            primaryUrl = mainStream.optString(resourceKey);
                        }
                    }
                } else {
                    // Strict lookup: if the key is absent, the exception also skips the format,
                    // thumbnail and cover sections.
                    JSONObject backupStreamHolder = formatConfig.getJSONObject(StringDecoder._se_v1("").intern());
                    if (backupStreamHolder != null) {
                        JSONObject resolution = backupStreamHolder.optJSONObject(StringDecoder._se_v1("").intern());
                        String tracksKey = StringDecoder._se_v1("").intern();
                        if (resolution != null) {
                            primaryUrl = resolution.optString(resourceKey);
                            // Tracks under the resolution object are added before those of any
                            // named entry.
                            JSONArray tracksArray = resolution.optJSONArray(tracksKey);
                            parseTracks(tracksArray);
                        }

                        JSONArray adaptiveStreams = backupStreamHolder.optJSONArray(StringDecoder._se_v1("").intern());
                        if (adaptiveStreams != null && adaptiveStreams.length() > 0) {
                            // Entries keep array order, and getParam returns the first one whose
                            // name matches.
                            params = new ArrayList<>();
                            for (int i = 0; i < adaptiveStreams.length(); i++) {
                                JSONObject child = adaptiveStreams.optJSONObject(i);
                                String url = child.optString(StringDecoder._se_v1("").intern());
                                String value = child.optString(resourceKey);
                                NameValue nameValue = new NameValue();
                                nameValue.name = url;
                                nameValue.value = value;
                                // A later matching entry overwrites an earlier one, and a
                                // non-empty backupUrl below overwrites both.
                                if (url.equalsIgnoreCase(StringDecoder._se_v1("").intern())) {
                                    defaultLanguage = url;
                                }
                                params.add(nameValue);
                                JSONArray subTrackArray = child.optJSONArray(tracksKey);
                                parseTracks(subTrackArray);
                            }
                        }

                        mainUrl = backupStreamHolder.optString(StringDecoder._se_v1("").intern());
                        backupUrl = backupStreamHolder.optString(StringDecoder._se_v1("").intern());
                        if (!TextUtils.isEmpty(backupUrl)) {
                            defaultLanguage = StringDecoder._se_v1("").intern();
                        }
                        String tmp = backupStreamHolder.optString(StringDecoder._se_v1("").intern());
                        // True only for a non-empty value equal to the constant, ignoring case; a
                        // missing key gives "" and so false.
                        autoPlay = !TextUtils.isEmpty(tmp) && tmp.equalsIgnoreCase(StringDecoder._se_v1("").intern());
                    }
                }
                JSONObject drmObject = formatConfig.optJSONObject(StringDecoder._se_v1("").intern());
                if (drmObject != null) {
                    // drm is assigned before the strict getString, so a missing container key
                    // leaves drm with a null container and skips thumbnails and cover.
                    drm = new VodUrlResolver.FormatInfo();
                    drm.container = drmObject.getString(StringDecoder._se_v1("").intern());
                    JSONArray jsonArray = drmObject.optJSONArray(StringDecoder._se_v1("").intern());
                    if (jsonArray != null && jsonArray.length() > 0) {
                        ArrayList<String> codeList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // codecs is only assigned when the array has at least one element.
                            codeList.add(jsonArray.getString(i));
                        }
                        drm.codecs = codeList;
                    }
                }
                // Runs only if nothing above threw.
                parseThumbnails(formatConfig);

                JSONObject coverObject = formatConfig.optJSONObject(StringDecoder._se_v1("").intern());
                if (coverObject != null) {
                    coverUrl = coverObject.optString(StringDecoder._se_v1("").intern());
                }
            }
        } catch (JSONException e) {
            // Fields set before the failing lookup keep their values.
            LiteavLog.e(StringDecoder._se_v1("").intern(), e.getMessage());
        }
    }

    /**
     * optString gives "" for a missing key; turning that into null lets callers test only for
     * null.
     */
    public final String getMainUrl() {
        if (TextUtils.isEmpty(mainUrl)) {
            return null;
        }
        return mainUrl;
    }

    /**
     * The fixed key is checked first, case-insensitively, so it always returns primaryUrl even if
     * an entry has the same name. A null name matches nothing and gives null.
     */
    public final String getParam(String name) {
        if (StringDecoder._se_v1("").intern().equalsIgnoreCase(name)) {
            return primaryUrl;
        }
        if (params != null) {
            for (NameValue p : params) {
                if (p.name != null && p.name.equalsIgnoreCase(name)) {
                    return p.value;
                }
            }
        }

        return null;
    }

    /**
     * Same empty-to-null rule as getMainUrl.
     */
    public final String getBackupUrl() {
        if (!TextUtils.isEmpty(backupUrl)) {
            return backupUrl;
        }
        return null;
    }

    /**
     * One named entry: name is the entry's name field and value its resource field, read in parse.
     */
    public static final class NameValue {
        public String name;
        public String value;
    }
}
