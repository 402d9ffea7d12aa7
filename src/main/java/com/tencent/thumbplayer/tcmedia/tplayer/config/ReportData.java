/*
 * Holds one playback report as typed fields, each tagged with a runtime annotation that names its
 * report key, and flattens them into a string map for sending. Callers fill it through setters or
 * copyFrom, then call toMap. toMap reads the tagged fields of the runtime class and its direct
 * superclass by reflection, then layers four optional extras maps on top. The extras maps are kept
 * by reference, so toMap also writes override values back into the caller's base and report extras
 * maps.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.config;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.thumbplayer.tcmedia.api.TPDrmInfo;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses can declare their own ReportName fields; toMap finds them because it reflects on
 * getClass(), and a subclass field with the same key as one here replaces it in the output.
 */
public class ReportData implements Serializable {
    /**
     * Extra pairs merged after the reflected fields; none of the four maps is annotated, so
     * reflection skips them and they reach the output only through toMap's explicit merges.
     */
    private Map<String, String> baseExtras = null;
    /**
     * Replaces matching keys inside baseExtras, then is merged into the output itself, so it also
     * adds keys that baseExtras lacks.
     */
    private Map<String, String> baseOverrides = null;
    /**
     * Each annotated field becomes one map entry under its key; numeric fields start at -1, so an
     * int or long that was never set reports as -1 and the float frame rate as -1.0.
     */
    @ReportName(key = "cdnip")
    private String cdnIp = "";
    @ReportName(key = "cdnuip")
    private String cdnUip = "";
    @ReportName(key = "appname")
    private String appName = "";
    @ReportName(key = "appver")
    private String appVer = "";
    @ReportName(key = "audioencodefmt")
    private int audioEncodeFmt = -1;
    @ReportName(key = "containerformat")
    private String containerFormat = "";
    @ReportName(key = "datatransportprotocolver")
    private String dataTransportProtocolVer = "";
    @ReportName(key = "datatransportver")
    private String dataTransportVer = "";
    @ReportName(key = "devicename")
    private String deviceName = "";
    @ReportName(key = "devtype")
    private int devType = -1;
    @ReportName(key = "drmability")
    private int drmAbility = -1;
    @ReportName(key = "durationms")
    private long durationMs = -1;
    @ReportName(key = "playerconfig")
    private String playerConfig = "";
    @ReportName(key = "playertype")
    private int playerType = -1;
    @ReportName(key = "playerver")
    private String playerVer = "";
    /**
     * Merged after both base maps, so its values beat base entries with the same key.
     */
    private Map<String, String> reportExtras = null;
    /**
     * Merged last in toMap, so its entries win over every other source.
     */
    private Map<String, String> reportOverrides = null;
    @ReportName(key = "reportprotocolver")
    private String reportProtocolVer = "";
    @ReportName(key = "resolution")
    private String resolution = "";
    @ReportName(key = "hlssourcetype")
    private int hlsSourceType = -1;
    @ReportName(key = "networktype")
    private int networkType = -1;
    @ReportName(key = "osver")
    private String osVer = "";
    @ReportName(key = "platform")
    private int platform = -1;
    @ReportName(key = "platformtype")
    private int platformType = -1;
    @ReportName(key = "seq")
    private int seq = -1;
    @ReportName(key = "speedkbps")
    private int speedKbps = -1;
    @ReportName(key = "streambitratekbps")
    private long streamBitrateKbps = -1;
    @ReportName(key = "subtitleencodefmt")
    private int subtitleEncodeFmt = -1;
    @ReportName(key = "url")
    private String url = "";
    @ReportName(key = "urlprotocol")
    private int urlProtocol = -1;
    @ReportName(key = "usedatatransport")
    private int useDataTransport = -1;
    @ReportName(key = "videoencodefmt")
    private int videoEncodeFmt = -1;
    @ReportName(key = "videoframerate")
    private float videoFrameRate = -1.0f;
    @ReportName(key = "flowid")
    private String flowId = "";
    @ReportName(key = "guid")
    private String guid = "";

    /**
     * Runtime retention lets getMapFromField read the annotation by reflection; with any shorter
     * retention getAnnotation returns null and every field would be left out of the map.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface ReportName {
        // Fields tagged without a key all share the default key, so in the map they would
        // overwrite one another.
        String key() default "";
    }

    // Reads a primitive or String field as text; fields of other types are logged.
    private String getValue(Field field) {
        // Fallback returned both for unsupported field types and when reading the field throws.
        String str = StringDecoder.decodeString("").intern();
        try {
            // The fields are private, so without this the get calls throw IllegalAccessException
            // and the catch below would turn every field into the fallback.
            field.setAccessible(true);
            if (field.getType() == Integer.TYPE) {
                return String.valueOf(field.getInt(this));
            }
            if (field.getType() == Long.TYPE) {
                return String.valueOf(field.getLong(this));
            }
            if (field.getType() == Float.TYPE) {
                return String.valueOf(field.getFloat(this));
            }
            if (field.getType() == Boolean.TYPE) {
                return String.valueOf(field.getBoolean(this));
            }
            // A String field holding null is returned as null, and toMap then stores a null value
            // under that key.
            if (field.getType() == String.class) {
                return (String) field.get(this);
            }
            // Any other field type is not converted: its name is logged and the fallback is
            // reported instead.
            TPLogUtil.e(getClass().getName(), new StringBuilder(StringDecoder.decodeString("").intern()).append(field.getName()).append(StringDecoder.decodeString("").intern()).toString());
            return str;
        } catch (Exception e) {
            TPLogUtil.e(getClass().getName(), e);
            return str;
        }
    }

    /**
     * Turns each annotated field in the array into a key-to-text pair and skips unannotated ones.
     * The keys declared here are all distinct, so the unspecified order of getDeclaredFields does
     * not change the result.
     */
    private Map<String, String> getMapFromField(Field[] fieldArr) {
        Map hashMap = new HashMap();
        for (Field field : fieldArr) {
            ReportName reportName = (ReportName) field.getAnnotation(ReportName.class);
            if (reportName != null) {
                hashMap.put(reportName.key(), getValue(field));
            }
        }
        return hashMap;
    }

    // Replaces values in map only for keys it already contains.
    private static void override(Map<String, String> map, Map<String, String> map2) {
        // Keys in map2 that map lacks are not added, and map is changed in place. Example: map
        // {a=1} with map2 {a=2, b=3} leaves map as {a=2}.
        for (Map.Entry<String, String> entry : map2.entrySet()) {
            if (map.containsKey(entry.getKey())) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Writes baseOverrides into baseExtras, which is the caller's own map because setBaseExtras
     * keeps the reference. Nothing happens when either map is null.
     */
    private void applyBaseOverrides() {
        if (!(this.baseExtras == null || this.baseOverrides == null)) {
            override(this.baseExtras, this.baseOverrides);
        }
    }

    /**
     * Same in-place update for the report maps, skipped when either is null.
     */
    private void applyReportOverrides() {
        if (!(this.reportExtras == null || this.reportOverrides == null)) {
            override(this.reportExtras, this.reportOverrides);
        }
    }

    public String getFlowId() {
        return this.flowId;
    }

    public void setVideoFrameRate(float f) {
        this.videoFrameRate = f;
    }

    public void setSeq(int i) {
        this.seq = i;
    }

    public void setDurationMs(long j) {
        this.durationMs = j;
    }

    /**
     * Copies every field declared in this class from d; a subclass's extra fields are not copied.
     * The four maps are shared, not duplicated, so toMap on either object writes into the same
     * maps. A null d throws NullPointerException on the first read.
     */
    public void copyFrom(ReportData d) {
        this.flowId = d.flowId;
        this.guid = d.guid;
        this.seq = d.seq;
        this.platformType = d.platformType;
        this.devType = d.devType;
        this.networkType = d.networkType;
        this.deviceName = d.deviceName;
        this.osVer = d.osVer;
        this.appName = d.appName;
        this.playerVer = d.playerVer;
        this.appVer = d.appVer;
        this.reportProtocolVer = d.reportProtocolVer;
        this.durationMs = d.durationMs;
        this.hlsSourceType = d.hlsSourceType;
        this.playerType = d.playerType;
        this.urlProtocol = d.urlProtocol;
        this.containerFormat = d.containerFormat;
        this.videoEncodeFmt = d.videoEncodeFmt;
        this.audioEncodeFmt = d.audioEncodeFmt;
        this.subtitleEncodeFmt = d.subtitleEncodeFmt;
        this.streamBitrateKbps = d.streamBitrateKbps;
        this.videoFrameRate = d.videoFrameRate;
        this.url = d.url;
        this.resolution = d.resolution;
        this.dataTransportVer = d.dataTransportVer;
        this.speedKbps = d.speedKbps;
        this.useDataTransport = d.useDataTransport;
        this.cdnUip = d.cdnUip;
        this.cdnIp = d.cdnIp;
        this.dataTransportProtocolVer = d.dataTransportProtocolVer;
        this.platform = d.platform;
        this.playerConfig = d.playerConfig;
        this.baseExtras = d.baseExtras;
        this.reportExtras = d.reportExtras;
        this.baseOverrides = d.baseOverrides;
        this.reportOverrides = d.reportOverrides;
        this.drmAbility = d.drmAbility;
    }

    public void setFlowId(String str) {
        this.flowId = str;
    }

    /**
     * Stores the reference, not a copy; toMap later writes matching baseOverrides values into this
     * same map.
     */
    public void setBaseExtras(Map<String, String> map) {
        this.baseExtras = map;
    }

    /**
     * On duplicate keys, later putAll calls win, giving this precedence: superclass fields, this
     * class's fields, baseExtras, baseOverrides, reportExtras, reportOverrides. Example: field
     * seq=-1, baseExtras {seq=5, a=1} and baseOverrides {a=2, b=3}. applyBaseOverrides turns
     * baseExtras into {seq=5, a=2}, and the result holds seq=5, a=2 and b=3.
     */
    public Map<String, String> toMap() {
        Map<String, String> hashMap = new HashMap();
        // For a plain ReportData the superclass is Object, which has no annotated fields. For a
        // subclass it is ReportData, so the fields declared here are read in this step and the
        // subclass's own fields in the next.
        Class superclass = getClass().getSuperclass();
        if (superclass != null) {
            hashMap.putAll(getMapFromField(superclass.getDeclaredFields()));
        }
        hashMap.putAll(getMapFromField(getClass().getDeclaredFields()));
        // Applied before merging, and the overridden values stay in the extras maps after toMap
        // returns.
        applyBaseOverrides();
        applyReportOverrides();
        if (this.baseExtras != null) {
            hashMap.putAll(this.baseExtras);
        }
        if (this.baseOverrides != null) {
            hashMap.putAll(this.baseOverrides);
        }
        if (this.reportExtras != null) {
            hashMap.putAll(this.reportExtras);
        }
        if (this.reportOverrides != null) {
            hashMap.putAll(this.reportOverrides);
        }
        return hashMap;
    }

    public void setPlatformType(int i) {
        this.platformType = i;
    }

    public void setStreamBitrateKbps(long j) {
        this.streamBitrateKbps = j;
    }

    public void setGuid(String str) {
        this.guid = str;
    }

    public void setReportExtras(Map<String, String> map) {
        this.reportExtras = map;
    }

    public void setBaseOverrides(Map<String, String> map) {
        this.baseOverrides = map;
    }

    public void setDeviceName(String str) {
        this.deviceName = str;
    }

    public void setDevType(int i) {
        this.devType = i;
    }

    public void setReportOverrides(Map<String, String> map) {
        this.reportOverrides = map;
    }

    public void setOsVer(String str) {
        this.osVer = str;
    }

    public void setNetworkType(int i) {
        this.networkType = i;
    }

    public void setAppName(String str) {
        this.appName = str;
    }

    public void setHlsSourceType(int i) {
        this.hlsSourceType = i;
    }

    public void setPlayerVer(String str) {
        this.playerVer = str;
    }

    public void setPlayerType(int i) {
        this.playerType = i;
    }

    public void setAppVer(String str) {
        this.appVer = str;
    }

    public void setUrlProtocol(int i) {
        this.urlProtocol = i;
    }

    public void setReportProtocolVer(String str) {
        this.reportProtocolVer = str;
    }

    public void setVideoEncodeFmt(int i) {
        this.videoEncodeFmt = i;
    }

    public void setContainerFormat(String str) {
        this.containerFormat = str;
    }

    public void setAudioEncodeFmt(int i) {
        this.audioEncodeFmt = i;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public void setSubtitleEncodeFmt(int i) {
        this.subtitleEncodeFmt = i;
    }

    public void setResolution(String str) {
        this.resolution = str;
    }

    public void setSpeedKbps(int i) {
        this.speedKbps = i;
    }

    public void setDataTransportVer(String str) {
        this.dataTransportVer = str;
    }

    public void setUseDataTransport(int i) {
        this.useDataTransport = i;
    }

    public void setCdnUip(String str) {
        this.cdnUip = str;
    }

    public void setPlatform(int i) {
        this.platform = i;
    }

    public void setCdnIp(String str) {
        this.cdnIp = str;
    }

    public void setDrmAbility(int i) {
        this.drmAbility = i;
    }

    public void setDataTransportProtocolVer(String str) {
        this.dataTransportProtocolVer = str;
    }

    public void setPlayerConfig(String str) {
        this.playerConfig = str;
    }

    /**
     * Only drmAbility is carried over; the new TPDrmInfo's other fields keep whatever its
     * constructor gives them.
     */
    public TPDrmInfo getDrmInfo() {
        TPDrmInfo drmInfo = new TPDrmInfo();
        drmInfo.drmAbility = this.drmAbility;
        return drmInfo;
    }
}
