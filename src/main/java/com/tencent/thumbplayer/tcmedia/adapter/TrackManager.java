/*
 * Gathers the state a player needs before and during playback: the main data source held in a
 * PushManager, extra video and audio sources, optional parameters, a display target, volume, mute,
 * speed, language, a playback range and program info. Adding an extra audio or video source also
 * appends a TPTrackInfo to trackInfos. selectTrack and deselectTrack match entries by track type
 * and name to flip isSelected, and keep a per-type selection map plus a history of TrackSelection
 * records. reset returns everything to its starting values and swaps in a new PushManager, so the
 * instance can serve another item.
 */
package com.tencent.thumbplayer.tcmedia.adapter;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.thumbplayer.tcmedia.adapter.source.MediaSource;
import com.tencent.thumbplayer.tcmedia.api.TPOptionalParam;
import com.tencent.thumbplayer.tcmedia.api.TPProgramInfo;
import com.tencent.thumbplayer.tcmedia.api.TPTrackInfo;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackManager {

    /**
     * Starts at -1 and is raised by each track added, so after n additions it is n-1. That equals
     * trackInfos.size()-1 as long as trackInfos is changed only by the add methods and reset.
     */
    private int trackCount = -1;
    private float playbackSpeed;
    private float volume;
    private String language;
    private boolean muted;
    private Object displayTarget;
    /**
     * Keyed by source id. Adding a source again under the same id replaces the map entry but still
     * appends another TPTrackInfo.
     */
    private Map<String, VideoSource> videoSources = new HashMap<>(0);
    private Map<String, AudioSource> audioSources = new HashMap<>(0);
    /**
     * Keyed by TPOptionalParam.getKey(), so a later parameter with the same key replaces the
     * earlier one.
     */
    private Map<Integer, TPOptionalParam> optionalParams = new HashMap<>(0);
    /**
     * Holds at most one selected track per track type, which is the latest one passed to
     * selectTrack.
     */
    private Map<Integer, TPTrackInfo> selectedTracks = new HashMap<>(0);
    private PushManager dataSource;
    /**
     * Stays null until setStreamInfo or setStreamInfoDefault creates it.
     */
    private PlaybackRange streamInfo;
    private TPProgramInfo programInfo;
    private ArrayList<TPTrackInfo> trackInfos;
    private ArrayList<TrackSelection> selections;

    /**
     * volume and playbackSpeed stay 0 until they are set or until reset sets them to 1.0.
     */
    public TrackManager() {
        this.dataSource = new PushManager();
        this.trackInfos = new ArrayList<>();
        this.selections = new ArrayList<>();
    }

    /**
     * Appends an unselected, exclusive, non-internal track entry of type 2, whose name is the
     * value addAudioSource passes in (its url).
     */
    private void addAudioTrack(String id, String name) {
        trackCount++;
        TPTrackInfo trackInfo = new TPTrackInfo();
        trackInfo.trackType = 2;
        trackInfo.name = name;
        trackInfo.isSelected = false;
        trackInfo.isExclusive = true;
        trackInfo.isInternal = false;
        trackInfos.add(trackInfo);
    }

    /**
     * Same as addAudioTrack but with track type 3. Only the name goes into the entry.
     */
    private void addSubtitleTrack(String id, String url, String name) {
        trackCount++;
        TPTrackInfo trackInfo = new TPTrackInfo();
        trackInfo.trackType = 3;
        trackInfo.name = name;
        trackInfo.isSelected = false;
        trackInfo.isExclusive = true;
        trackInfo.isInternal = false;
        trackInfos.add(trackInfo);
    }

    /**
     * Returns null when no track of that type is currently selected.
     */
    public TPTrackInfo getSelectedTrack(int trackType) {
        return selectedTracks.get(trackType);
    }

    public void reset() {
        videoSources.clear();
        audioSources.clear();
        muted = false;
        volume = 1.0f;
        language = "";
        playbackSpeed = 1.0f;
        selectedTracks.clear();
        displayTarget = null;
        optionalParams.clear();
        dataSource = new PushManager();
        streamInfo = null;
        programInfo = null;
        trackCount = -1;
        trackInfos.clear();
        selections.clear();
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    /**
     * The per-type map is updated before the bounds check, so it changes even when the index is
     * rejected. The index is only range-checked against trackInfos and stored; the matching itself
     * uses type and name, with two empty names counting as equal. For example, with audio entries
     * "en" and "fr", selecting "fr" at index 1 marks "fr" selected, clears "en", and appends {1,
     * time, fr}. If several entries share the name, each is marked and the last one becomes
     * selectedTrack. If none match, the record is still appended with a null selectedTrack.
     */
    public void selectTrack(int trackIndex, long time, TPTrackInfo trackInfo) {
        selectedTracks.put(trackInfo.getTrackType(), trackInfo);
        if (trackIndex >= 0 && trackIndex < trackInfos.size()) {
            TrackSelection trackSelection = new TrackSelection();
            trackSelection.trackIndex = trackIndex;
            trackSelection.timestamp = time;
            for (TPTrackInfo trackInfoTmp : trackInfos) {
                if (trackInfoTmp.trackType == trackInfo.trackType) {
                    if ((TextUtils.isEmpty(trackInfoTmp.name) && TextUtils.isEmpty(trackInfo.name))
                            || trackInfoTmp.name.equals(trackInfo.name)) {
                        trackInfoTmp.isSelected = true;
                        trackSelection.selectedTrack = trackInfoTmp;
                    } else {
                        trackInfoTmp.isSelected = false;
                    }
                }
            }
            this.selections.add(trackSelection);

        } else {
            // The warning carries the rejected index and the current list size.
            String errorLog = new StringBuilder(StringDecoder._se_v1("").intern()).append(trackIndex).append(StringDecoder._se_v1("").intern()).append(trackInfos.size()).toString();
            TPLogUtil.w(StringDecoder._se_v1("").intern(), errorLog);
        }
    }

    public void setAssetDataSource(AssetFileDescriptor afd) {
        this.dataSource.setAssetFileDescriptor(afd);
    }

    public void setFileDataSource(ParcelFileDescriptor pfd) {
        this.dataSource.setParcelFileDescriptor(pfd);
    }

    public void setSurface(Surface surface) {
        this.displayTarget = surface;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        this.displayTarget = holder;
    }

    /**
     * Sets the media source and its headers on the current PushManager. reset replaces that
     * PushManager, so sources must be set again after a reset.
     */
    public void setDataSourceWithHeaders(MediaSource source, Map<String, String> headers) {
        this.dataSource.setMediaSource(source);
        this.dataSource.setHttpHeaders(headers);
    }

    /**
     * A null parameter is ignored.
     */
    public void addOptionalParam(TPOptionalParam optionalParam) {
        if (optionalParam == null) {
            return;
        }
        this.optionalParams.put(optionalParam.getKey(), optionalParam);
    }

    public void setProgramInfo(TPProgramInfo programInfo) {
        this.programInfo = programInfo;
    }

    public void setMediaAsset(ITPMediaAsset asset) {
        this.dataSource.setMediaAsset(asset);
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setDataSource(String url, Map<String, String> headers) {
        this.dataSource.setUrl(url);
        this.dataSource.setHttpHeaders(headers);
    }

    /**
     * Needs a non-empty id and name, while url may be empty. The track entry it appends is named
     * after name and has type 3.
     */
    public void addVideoSource(String id, Map<String, String> headers, String url, String name) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
            return;
        }
        VideoSource source = new VideoSource();
        source.id = id;
        source.headers = headers;
        source.url = url;
        source.name = name;
        this.videoSources.put(id, source);
        addSubtitleTrack(id, url, name);
    }

    /**
     * Needs a non-empty id and url. The url is stored as the source's name and becomes the track
     * name, since AudioSource has no url field.
     */
    public void addAudioSource(String id, Map<String, String> headers, String url, List<TPOptionalParam> optionalParams) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(url)) {
            return;
        }
        AudioSource source = new AudioSource();
        source.id = id;
        source.headers = headers;
        source.name = url;
        source.optionalParams = optionalParams;
        this.audioSources.put(id, source);
        addAudioTrack(id, url);
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Reuses the existing range object, so a reference obtained earlier from getStreamInfo sees
     * the new values.
     */
    public void setStreamInfo(boolean enabled, long start, long end) {
        if (streamInfo == null) {
            streamInfo = new PlaybackRange();
        }
        streamInfo.enabled = enabled;
        streamInfo.start = start;
        streamInfo.end = end;
    }

    public TPOptionalParam getOptionalParam(int key) {
        return this.optionalParams.get(key);
    }

    public ArrayList<TPTrackInfo> getTrackInfos() {
        return trackInfos;
    }

    public void setPlaybackSpeed(float speed) {
        this.playbackSpeed = speed;
    }

    /**
     * The type's entry leaves the per-type map even when the index is rejected. Only the first
     * entry with matching type and name is cleared.
     */
    public void deselectTrack(int trackIndex, long time, TPTrackInfo trackInfo) {
        selectedTracks.remove(trackInfo.getTrackType());
        if (trackIndex >= 0 && trackIndex < trackInfos.size()) {
            for (TPTrackInfo trackInfoTmp : trackInfos) {
                if (trackInfoTmp.trackType == trackInfo.trackType) {
                    if ((TextUtils.isEmpty(trackInfoTmp.name) && TextUtils.isEmpty(trackInfo.name))
                            || trackInfoTmp.name.equals(trackInfo.name)) {
                        trackInfoTmp.isSelected = false;
                        break;
                    }
                }
            }
            // Removes the first history record whose track is equal to the passed one. Breaking
            // right after remove keeps the loop from touching the list's iterator again, which
            // would throw ConcurrentModificationException.
            for (TrackSelection trackSelection : selections) {
                if ((trackSelection.selectedTrack != null) && (trackSelection.selectedTrack.equals(trackInfo))) {
                    selections.remove(trackSelection);
                    break;
                }
            }
        } else {
            String errorLog = new StringBuilder(StringDecoder._se_v1("").intern()).append(trackIndex).append(StringDecoder._se_v1("").intern()).append(trackInfos.size()).toString();
            TPLogUtil.w(StringDecoder._se_v1("").intern(), errorLog);
        }
    }

    public void setDataSourceUrl(String url) {
        this.dataSource.setUrl(url);
    }

    /**
     * Like setStreamInfo, but with start fixed at 0 and end at -1.
     */
    public void setStreamInfoDefault(boolean enabled) {
        if (streamInfo == null) {
            streamInfo = new PlaybackRange();
        }
        streamInfo.enabled = enabled;
        streamInfo.start = 0;
        streamInfo.end = -1;
    }

    public ArrayList<TrackSelection> getSelections() {
        return selections;
    }

    public Object getDisplayTarget() {
        return this.displayTarget;
    }

    public PushManager getDataSource() {
        return this.dataSource;
    }

    /**
     * Readiness is decided by PushManager.isValid on the current data source.
     */
    public boolean isDataSourceReady() {
        return this.dataSource != null && this.dataSource.isValid();
    }

    public boolean isMuted() {
        return muted;
    }

    public float getVolume() {
        return volume;
    }

    public String getLanguage() {
        return language;
    }

    public float getPlaybackSpeed() {
        return playbackSpeed;
    }

    public PlaybackRange getStreamInfo() {
        return streamInfo;
    }

    public TPProgramInfo getProgramInfo() {
        return programInfo;
    }

    /**
     * Builds a new list on each call in HashMap iteration order, which is unspecified. Changing
     * the list leaves the map alone, but the VideoSource objects are shared.
     */
    public List<VideoSource> getVideoSources() {
        List<VideoSource> list = new ArrayList<>(this.videoSources.size());
        for (Map.Entry<String, VideoSource> entry : videoSources.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    public List<AudioSource> getAudioSources() {
        List<AudioSource> list = new ArrayList<>(this.audioSources.size());
        for (Map.Entry<String, AudioSource> entry : audioSources.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    public List<TPOptionalParam> getOptionalParamList() {
        List<TPOptionalParam> list = new ArrayList<>(this.optionalParams.size());
        for (Map.Entry<Integer, TPOptionalParam> entry : optionalParams.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    /**
     * True only when the current PushManager reports source type 2.
     */
    public boolean hasSeekableSource() {
        return getDataSource() != null && getDataSource().getSourceType() == 2;
    }

    public static class VideoSource {
        public String id;
        public Map<String, String> headers;
        public String name;
        public String url;
    }

    public static class AudioSource {
        public String id;
        public Map<String, String> headers;
        public String name;
        public List<TPOptionalParam> optionalParams;
    }

    /**
     * Filled by setStreamInfo or setStreamInfoDefault and read back through getStreamInfo.
     */
    public static class PlaybackRange {
        public boolean enabled;
        public long start;
        public long end;
    }

    /**
     * One history record appended by selectTrack and removed by deselectTrack. selectedTrack is
     * null when no entry matched.
     */
    public static class TrackSelection {
        public int trackIndex;
        public long timestamp;
        public TPTrackInfo selectedTrack;
    }
}
