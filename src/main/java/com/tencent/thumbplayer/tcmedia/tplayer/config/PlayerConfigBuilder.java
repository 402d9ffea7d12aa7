package com.tencent.thumbplayer.tcmedia.tplayer.config;

import java.util.HashMap;
import java.util.Map;

// Builds the seek report: the shared record's fields and the seek target.
public class PlayerConfigBuilder {
    private int seekTo;
    private final Map<String, String> fields = new HashMap<>();

    public void setSeekTo(int seekTo) {
        this.seekTo = seekTo;
    }

    public void fillFrom(ReportData reportData) {
        fields.putAll(reportData.toMap());
    }

    public Map<String, String> build() {
        Map<String, String> map = new HashMap<>(fields);
        map.put("seekto", String.valueOf(seekTo));
        return map;
    }
}
