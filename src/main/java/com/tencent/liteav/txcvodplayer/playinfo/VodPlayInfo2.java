/*
 * Reads a video play-info JSON object and exposes typed views of it: the stream list, default,
 * fallback and grouped streams, cover, media id, key id, key info and subtitles. Each parsing
 * accessor rereads the JSON on every call, with keys obtained through StringDecoder, and the
 * public ones turn parse failures into null or a shorter list instead of throwing. selectStream
 * combines the stream accessors by priority. getStreamName and getDefinition cache its pick in
 * cachedStream, so later calls reuse the same stream.
 */
package com.tencent.liteav.txcvodplayer.playinfo;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.liteav.base.util.LiteavLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VodPlayInfo2 {
    /**
     * Stream picked by selectStream and filled lazily by getStreamName or getDefinition; it stays
     * null, and is retried on the next call, while selectStream finds nothing.
     */
    StreamInfo                  cachedStream;
    /**
     * Whole play-info object given to the constructor; all parsing reads from it, and nothing here
     * modifies it.
     */
    protected JSONObject json;

    public VodPlayInfo2(JSONObject jsonObject) {
        this.json = jsonObject;
    }

    /**
     * Builds one subtitle per element of the decoded array; any missing field throws out of the
     * whole method, so one bad entry loses every subtitle once getSubtitles catches it.
     */
    private static List<VodUrlResolver.Subtitle> parseSubtitles(JSONObject drmJson) throws JSONException {
        JSONArray jsonArray = drmJson.getJSONArray(StringDecoder._se_v1("").intern());
        if (jsonArray == null)
            return null;

        List<VodUrlResolver.Subtitle> subtitles = new ArrayList<VodUrlResolver.Subtitle>();
        VodUrlResolver.Subtitle subtitle;
        String encodeurl;
        for (int i = 0; i < jsonArray.length(); ++i) {
            // Each entry gives a URL-encoded address and a millisecond value; 1500 ms becomes 1.5f
            // seconds after the division by 1000.0.
            encodeurl = jsonArray.getJSONObject(i).getString(StringDecoder._se_v1("").intern());
            // 毫秒转换为秒
            float time = (float) (jsonArray.getJSONObject(i).getLong(StringDecoder._se_v1("").intern()) / 1000.0);
            subtitle = new VodUrlResolver.Subtitle();
            try {
                // The charset name comes from StringDecoder; if the platform rejects it, the
                // subtitle keeps an empty url rather than being dropped.
                subtitle.url = URLDecoder.decode(encodeurl, StringDecoder._se_v1("").intern());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                subtitle.url = "";
            }
            subtitle.time = time;
            subtitles.add(subtitle);
        }
        return subtitles;
    }

    /**
     * 获取默认流信息。
     *
     * @return 解析出来的默认流，解析失败时返回 null
     */
    private StreamInfo parseDefaultStream() {
        // Only name is filled, so a default stream leaves definition and every other field as
        // StreamInfo creates them.
        try {
            JSONObject info = json.getJSONObject(StringDecoder._se_v1("").intern()).getJSONObject(StringDecoder._se_v1("").intern());
            StreamInfo stream = new StreamInfo();
            stream.name = info.getString(StringDecoder._se_v1("").intern());
            return stream;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the name stored in a nested object, which findSelectedLevels matches against
     * StreamGroup.name; null when either level is absent.
     */
    private String getSelectedName() {
        try {
            return json.getJSONObject(StringDecoder._se_v1("").intern()).getString(StringDecoder._se_v1("").intern());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gives the levels of the first group whose name equals the selected name, or null when no
     * group matches or either lookup failed.
     */
    private List<Integer> findSelectedLevels() {
        List<StreamGroup> groups = getStreamGroups();
        String selectedName = getSelectedName();
        if (selectedName != null && groups != null) {
            for (StreamGroup group : groups) {
                if (group.name.equals(selectedName))
                    return group.levels;
            }
        }
        return null;
    }

    /**
     * 获取选中流的名称
     */
    public final String getStreamName() {
        // Selects lazily once; later calls and getDefinition reuse the same object instead of
        // parsing again.
        if (cachedStream == null) {
            cachedStream = selectStream();
        }
        return cachedStream != null ? cachedStream.name : null;
    }

    /**
     * 获取选中流的清晰度
     */
    public final int getDefinition() {
        if (cachedStream == null) {
            cachedStream = selectStream();
        }
        // -1 marks that no stream could be selected at all.
        return cachedStream != null ? cachedStream.definition : -1;
    }

    /**
     * 挑选码流
     * <p>
     * 优先级：默认流 > 流列表中 level 属于选中流组的流 > 流列表中的第一个流 > 后备流
     *
     * @return 被选中的码流
     */
    public final StreamInfo selectStream() {
        // 默认流
        if (parseDefaultStream() != null) {
            // parseDefaultStream runs a second time, so the returned object is a fresh parse, not
            // the one tested above.
            return parseDefaultStream();
        }
        // getStreamList parses again on every call, so the list is rebuilt here and up to twice
        // more below.
        if (getStreamList().size() != 0) {
            List<Integer> levels = findSelectedLevels();
            if (levels != null) {
                for (StreamInfo stream : getStreamList()) {
                    // Example: with selected levels [2, 3] and streams at levels 1, 3, 2, the
                    // level-3 stream wins because stream list order, not group order, decides.
                    if (levels.contains(stream.level))
                        return stream;
                }
            }
            //没有找到相同的 level
            return getStreamList().get(0);
        }
        // Reached only when the stream list is empty; this may itself return null, which
        // getStreamName and getDefinition turn into null and -1.
        return getFallbackStream();
    }

    public final String getMediaId() {
        try {
            JSONObject mediaInfo = json.getJSONObject(StringDecoder._se_v1("").intern());
            // Any JSONException is swallowed without logging, unlike the other getters.
            if (mediaInfo != null)
                return mediaInfo.getString(StringDecoder._se_v1("").intern());
        } catch (JSONException ignored) {
        }
        return null;
    }

    /**
     * 获取所有可用流
     */
    public final List<StreamInfo> getStreamList() {
        // Entries are appended as they parse, so a failure partway through the array returns the
        // streams read so far; a failure before the array yields an empty list, never null.
        List<StreamInfo> streamList = new ArrayList<StreamInfo>();
        try {
            JSONArray streamsInfo = json.getJSONObject(StringDecoder._se_v1("").intern()).getJSONArray(StringDecoder._se_v1("").intern());
            if (streamsInfo != null) {
                for (int i = 0; i < streamsInfo.length(); ++i) {
                    JSONObject info = streamsInfo.getJSONObject(i);
                    StreamInfo stream = new StreamInfo();
                    stream.name = info.getString(StringDecoder._se_v1("").intern());
                    stream.definition = info.getInt(StringDecoder._se_v1("").intern());
                    stream.height = info.getInt(StringDecoder._se_v1("").intern());
                    stream.width = info.getInt(StringDecoder._se_v1("").intern());
                    // size takes the larger of two long fields; for example, 0 and 1048576 give
                    // 1048576.
                    stream.size = Math.max(info.getLong(StringDecoder._se_v1("").intern()), info.getLong(StringDecoder._se_v1("").intern()));
                    stream.duration = info.getInt(StringDecoder._se_v1("").intern());
                    stream.level = info.getInt(StringDecoder._se_v1("").intern());
                    stream.format = info.getString(StringDecoder._se_v1("").intern());
                    stream.drmType = info.getString(StringDecoder._se_v1("").intern());
                    streamList.add(stream);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return streamList;
    }

    /**
     * Parses a single stream from a nested object; level, format and drmType stay unset, and any
     * missing field makes it return null.
     */
    public final StreamInfo getFallbackStream() {
        try {
            JSONObject transCodeInfo = json.getJSONObject(StringDecoder._se_v1("").intern()).getJSONObject(StringDecoder._se_v1("").intern());
            StreamInfo stream = new StreamInfo();
            stream.name = transCodeInfo.getString(StringDecoder._se_v1("").intern());
            stream.definition = transCodeInfo.getInt(StringDecoder._se_v1("").intern());
            stream.height = transCodeInfo.getInt(StringDecoder._se_v1("").intern());
            stream.width = transCodeInfo.getInt(StringDecoder._se_v1("").intern());
            stream.size = Math.max(transCodeInfo.getLong(StringDecoder._se_v1("").intern()), transCodeInfo.getLong(StringDecoder._se_v1("").intern()));
            stream.duration = transCodeInfo.getInt(StringDecoder._se_v1("").intern());
            return stream;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取封面地址
     */
    public final String getCoverUrl() {
        // Reads a string from two nested objects; returns null when any of them is absent.
        try {
            JSONObject coverInfo = json.getJSONObject(StringDecoder._se_v1("").intern()).getJSONObject(StringDecoder._se_v1("").intern());
            if (coverInfo != null)
                return coverInfo.getString(StringDecoder._se_v1("").intern());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取 keyId
     */
    public final String getKeyId() {
        try {
            JSONObject drmInfo = json.getJSONObject(StringDecoder._se_v1("").intern()).getJSONObject(StringDecoder._se_v1("").intern());
            if (drmInfo != null)
                return drmInfo.getString(StringDecoder._se_v1("").intern());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final VodUrlResolver.FormatInfo getKeyInfo() {
        // optJSONObject returns null for a missing key, so absence goes straight to null without
        // an exception.
        JSONObject keyInfo = json.optJSONObject(StringDecoder._se_v1("").intern());
        if (keyInfo != null) {
            try {
                // Only the last array element is used; an empty array gives index -1, which throws
                // and returns null.
                JSONArray formatInfos = keyInfo.getJSONArray(StringDecoder._se_v1("").intern());
                if (formatInfos != null) {
                    // 取最后一项
                    JSONObject info = formatInfos.getJSONObject(formatInfos.length() - 1);
                    VodUrlResolver.FormatInfo formatInfo = new VodUrlResolver.FormatInfo();
                    formatInfo.url = info.getString(StringDecoder._se_v1("").intern());
                    // A missing fallback array discards the whole result, even though url was
                    // already read.
                    JSONArray fallbackArray = info.getJSONArray(StringDecoder._se_v1("").intern());
                    List<String> fallbackUrls = new ArrayList<String>();
                    for (int i = 0; i < fallbackArray.length(); ++i) {
                        fallbackUrls.add(fallbackArray.getString(i));
                    }
                    formatInfo.fallbackUrls = fallbackUrls;
                    return formatInfo;
                }
            } catch (JSONException ignored) {
            }
        }
        return null;
    }

    /**
     * 获取字幕信息
     */
    public final List<VodUrlResolver.Subtitle> getSubtitles() {
        // Passes the containing object to parseSubtitles, which reads the array from it; a parse
        // failure is logged and yields null.
        JSONObject content = json.optJSONObject(StringDecoder._se_v1("").intern());
        if (content != null) {
            try {
                return parseSubtitles(content);
            } catch (JSONException e) {
                LiteavLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            }
        }
        return null;
    }

    /**
     * All or nothing: any bad group or level returns null, unlike getStreamList, which keeps a
     * partial list.
     */
    public final List<StreamGroup> getStreamGroups() {
        try {
            List<StreamGroup> groups = new ArrayList<StreamGroup>();
            JSONArray jsonGroups = json.getJSONObject(StringDecoder._se_v1("").intern()).getJSONArray(StringDecoder._se_v1("").intern());
            for (int i = 0; i < jsonGroups.length(); i++) {
                StreamGroup group = new StreamGroup();
                group.name = jsonGroups.getJSONObject(i).getString(StringDecoder._se_v1("").intern());
                group.type = jsonGroups.getJSONObject(i).getString(StringDecoder._se_v1("").intern());
                group.levels = new ArrayList<Integer>();
                JSONArray levels = jsonGroups.getJSONObject(i).getJSONArray(StringDecoder._se_v1("").intern());
                for (int j = 0; j < levels.length(); j++) {
                    group.levels.add(levels.getInt(j));
                }
                groups.add(group);
            }
            return groups;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Named group of stream levels; findSelectedLevels hands its levels to selectStream, which
     * compares them with StreamInfo.level to pick a stream.
     */
    public static final class StreamGroup {
        public String     name;
        public String     type;
        public List<Integer> levels;
    }
}
