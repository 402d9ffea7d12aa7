/*
 * Defines the plugin contract: init, onEvent with an event code plus extra arguments, and release.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.plugins;

public interface Plugin {
    void init();

    void onEvent(int eventCode, int ext1, int ext2, String extString, Object extData);

    void release();
}
