/*
 * Holds one tag, chained onto the parent's tag; both getters return it.
 */
package com.tencent.thumbplayer.tcmedia.log;

public class PlayerConfig {
    private String tag;

    public PlayerConfig(PlayerConfig parent, String tag) {
        merge(parent, tag);
    }

    public void merge(PlayerConfig parent, String tag) {
        // Example: parent tag "TP" and tag "Player" give "TPPlayer"; a null parent keeps the tag
        // alone.
        this.tag = parent == null ? tag : parent.tag + tag;
    }

    public String getEventConfig() {
        return tag;
    }

    public String getOptions() {
        return tag;
    }
}
