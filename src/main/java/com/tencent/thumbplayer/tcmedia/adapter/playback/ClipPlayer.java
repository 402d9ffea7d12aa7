/*
 * Plays an ordered list of media clips as one continuous timeline by running one inner player per
 * clip and replacing it whenever a clip ends or a seek leaves the current clip. An asset is
 * flattened into clips whose start positions are cumulative durations, and seeks, position and
 * duration queries convert between timeline time and clip-local time with those starts. Callbacks
 * from each inner player come back through the forwarder, are filtered by the state guard and are
 * relayed to the listeners held by the dispatcher. Each setting is applied to the live inner
 * player and also recorded in the track manager, so applyParams can configure every later clip's
 * player the same way. A data source must be set before prepare, and start needs a prepared inner
 * player.
 */
package com.tencent.thumbplayer.tcmedia.adapter.playback;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.ParcelFileDescriptor;
import android.view.Surface;
import android.view.SurfaceHolder;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.thumbplayer.tcmedia.adapter.PlayerSinkDispatcher;
import com.tencent.thumbplayer.tcmedia.adapter.PushManager;
import com.tencent.thumbplayer.tcmedia.adapter.StateGuard;
import com.tencent.thumbplayer.tcmedia.adapter.StreamInfo;
import com.tencent.thumbplayer.tcmedia.adapter.TrackManager;
import com.tencent.thumbplayer.tcmedia.adapter.player.InnerPlayer;
import com.tencent.thumbplayer.tcmedia.adapter.player.PlayerEvents;
import com.tencent.thumbplayer.tcmedia.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPCaptureCallBack;
import com.tencent.thumbplayer.tcmedia.api.TPCaptureParams;
import com.tencent.thumbplayer.tcmedia.api.TPCommonEnum;
import com.tencent.thumbplayer.tcmedia.api.TPOptionalParam;
import com.tencent.thumbplayer.tcmedia.api.TPPlayerState;
import com.tencent.thumbplayer.tcmedia.api.TPPostProcessFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPProgramInfo;
import com.tencent.thumbplayer.tcmedia.api.TPSubtitleData;
import com.tencent.thumbplayer.tcmedia.api.TPTrackInfo;
import com.tencent.thumbplayer.tcmedia.api.TPVideoFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaTrack;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaTrackClip;
import com.tencent.thumbplayer.tcmedia.xml.ClipGroup;
import com.tencent.thumbplayer.tcmedia.xml.FileClip;
import com.tencent.thumbplayer.tcmedia.xml.TimedComposition;
import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;
import com.tencent.thumbplayer.tcmedia.log.PlayerConfig;
import com.tencent.thumbplayer.tcmedia.log.PlayerLogger;
import com.tencent.thumbplayer.tcmedia.utils.CollectionUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ClipPlayer implements InnerPlayer {
    // 单个片段播放器实例
    private InnerPlayer player;
    // 记录当前播放的片段索引
    private int currentIndex = 0;
    /**
     * Private copy built in the constructor; it is handed unchanged to every segment player that
     * createPlayer makes.
     */
    private PlayerConfig config;
    private Context context;
    /**
     * Holds values queued by setMediaAsset; pump takes the head once the reopened clip has
     * started. It is created lazily, so it is null until the first setMediaAsset call.
     */
    private LinkedList<Long> seekQueue;
    private PlayerLogger logger;
    /**
     * Set by setMediaAsset and cleared in pump after the queued value has been handled on the
     * clip-switch path.
     */
    private boolean pendingSeek;
    /**
     * Created on the first createPlayer call and kept across clip switches. getVideoWidth and
     * getVideoHeight cache into its start and end offsets, and updateProgress writes the same two
     * fields.
     */
    private StreamInfo stats;
    /**
     * Records data source, options, extra sources, display target and flags so that applyParams
     * can rebuild the same configuration on every new inner player.
     */
    private TrackManager params;
    /**
     * Set by openClip and not cleared anywhere here; while true, pump starts playback as soon as a
     * clip is prepared instead of taking the first-prepare path.
     */
    private boolean segmentActive;
    private PlayerSinkDispatcher dispatcher;
    /**
     * Registered as the listener on every inner player, so each clip's events are routed back
     * through this class.
     */
    private CallbackForwarder forwarder;
    /**
     * Timeline clips with their start positions filled in by buildClipList. It is empty until an
     * asset is set, and currentClip, and so both seekTo overloads, throw IndexOutOfBoundsException
     * on an empty list.
     */
    private List<ITPMediaTrackClip> clips;
    private TPPlayerState state;
    /**
     * Checks every callback and public call against the shared state object above before it is
     * allowed to proceed.
     */
    private StateGuard stateGuard;

    /**
     * The dispatcher is built on the logger's sink, and the clip list starts empty, so timeline
     * methods do nothing useful until an asset is set.
     */
    public ClipPlayer(Context context, PlayerConfig config) {
        this.config = new PlayerConfig(config, StringDecoder._se_v1("").intern());
        this.logger = new PlayerLogger(this.config);
        this.context = context;
        state = new TPPlayerState();
        params = new TrackManager();
        forwarder = new CallbackForwarder();
        dispatcher = new PlayerSinkDispatcher(logger.getSink());
        stateGuard = new StateGuard(state);
        clips = new ArrayList<>();
    }

    /**
     * Throws IndexOutOfBoundsException when currentIndex is outside the clip list, for example
     * before any asset has been set.
     */
    private ITPMediaTrackClip currentClip() {
        return clips.get(currentIndex);
    }

    /**
     * 释放当前片段播放器，打开指定片段并从片段内的 timeMs 处开始准备播放
     *
     * @throws IOException
     */
    private void openClip(int index, long timeMs) throws IOException {
        logger.info(StringDecoder._se_v1("").intern() + index + StringDecoder._se_v1("").intern() + timeMs);
        // 如果当前播放器已经有实例，则释放当前播放器
        if (null != this.player) {
            // The old player is released before the new one is created, so only one inner player
            // is alive at a time.
            this.player.release();
            this.player = null;
        }
        // Marks the coming prepared callback as a clip switch, so pump starts playback at once
        // rather than waiting for the caller.
        this.segmentActive = true;
        // 切换到指定的播放片段
        currentIndex = index;
        // params must point at the new clip before createPlayer runs, because applyParams reads
        // the data source from params.
        params.setDataSource(clips.get(index).getFilePath(), clips.get(currentIndex).getHttpHeader());
        this.player = createPlayer();
        if (this.player == null) {
            throw new RuntimeException(StringDecoder._se_v1("").intern());
        }
        // Option key 100 carries the clip-local start position; a timeline position of 12000 in a
        // clip starting at 10000 arrives here as 2000.
        TPOptionalParam timeOption = new TPOptionalParam().buildLong(100, timeMs);
        this.player.addOptionalParam(timeOption);
        // Completion of this prepare comes back through the forwarder's onStop into pump, which
        // then starts the new clip.
        this.player.prepare();
    }

    /**
     * Implements every listener interface the inner players need and hands each call to a private
     * ClipPlayer method. The mapping does not follow the method names: onStop goes to pump,
     * onPause goes to advanceClip and onResume goes to finishPlayback.
     */
    public class CallbackForwarder
            implements PlayerEvents.AudioFrameSink, PlayerEvents.OnSeekListener,
            PlayerEvents.OnTrackListener, PlayerEvents.ErrorSink, PlayerEvents.EventSink,
            PlayerEvents.LifecycleSink, PlayerEvents.OnProgressListener, PlayerEvents.OnSubtitleListener,
            PlayerEvents.OnDrmListener, PlayerEvents.OnStateListener, PlayerEvents.OnSwitchListener {

        /**
         * Private, so only ClipPlayer creates the single forwarder that is shared by all inner
         * players.
         */
        private CallbackForwarder() {
        }

        @Override
        public TPPostProcessFrameBuffer onPostProcessFrame(TPPostProcessFrameBuffer frameBuffer) {
            return ClipPlayer.this.postProcessVideo(frameBuffer);
        }

        @Override
        public void onStop() {
            // Prepared callback of the inner player; pump either continues a clip switch or
            // completes the first prepare.
            ClipPlayer.this.pump();
        }

        @Override
        public void onRetryEvent(int msg, int time, long arg1, long arg2) {
            ClipPlayer.this.dispatchEvent(msg, time, arg1, arg2);
        }

        @Override
        public void onInfo(int msg, long arg1, long arg2, Object data) {
            ClipPlayer.this.dispatchEventWithData(msg, arg1, arg2, data);
        }

        @Override
        public void onProgress(long bufferedTime, long bufferedSpeed) {
            ClipPlayer.this.updateProgress(bufferedTime, bufferedSpeed);
        }

        @Override
        public void onAudioFrameAvailable(TPAudioFrameBuffer frameBuffer) {
            ClipPlayer.this.dispatchAudioFrame(frameBuffer);
        }

        @Override
        public void onSubtitleDataReceived(TPSubtitleData subtitle) {
            ClipPlayer.this.dispatchSubtitle(subtitle);
        }

        @Override
        public void onVideoFrameAvailable(TPVideoFrameBuffer frameBuffer) {
            ClipPlayer.this.dispatchVideoFrame(frameBuffer);
        }

        @Override
        public TPPostProcessFrameBuffer onPostProcessFrameB(TPPostProcessFrameBuffer frameBuffer) {
            return ClipPlayer.this.postProcessAudio(frameBuffer);
        }

        @Override
        public void onPause() {
            // Moves to the next clip, or ends the whole timeline when this was the last clip.
            ClipPlayer.this.advanceClip();
        }

        @Override
        public void onResume() {
            ClipPlayer.this.finishPlayback();
        }
    }

    /**
     * 将 media asset 展开为片段列表，并按顺序依次计算每个片段的起始位置
     *
     * @param mediaAsset
     * @return
     */
    private List<ITPMediaTrackClip> buildClipList(ITPMediaAsset mediaAsset) {
        boolean timeComposition = mediaAsset instanceof TimedComposition;
        // Only timed compositions, clip groups and single file clips are accepted; any other asset
        // kind throws here.
        if (!timeComposition && !(mediaAsset instanceof ClipGroup) && !(mediaAsset instanceof FileClip)) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
        List<ITPMediaTrackClip> clipList = new ArrayList();
        if (timeComposition) {
            List<ITPMediaTrack> avFormatTrackList = ((TimedComposition) mediaAsset).getAllAVTracks();
            // Only the first audio-video track of a composition is used; a missing, empty or null
            // first track is rejected.
            if (CollectionUtil.isEmpty(avFormatTrackList) || avFormatTrackList.get(0) == null) {
                throw new IllegalStateException(StringDecoder._se_v1("").intern());
            }
            clipList = avFormatTrackList.get(0).getAllTrackClips();
        } else if (mediaAsset instanceof ClipGroup) {
            clipList = ((ClipGroup) mediaAsset).getAllTrackClips();
        } else {
            // A single file clip becomes a one-element timeline starting at 0.
            clipList.add((ITPMediaTrackClip) mediaAsset);
        }
        // Starts are running sums of durations: clips of 3000, 5000 and 2000 ms get starts 0, 3000
        // and 8000, giving a total of 10000. An empty list passes through unchanged.
        long startTimeMs = 0;
        for (int i = 0; i < clipList.size(); i++) {
            clipList.get(i).setStartPositionMs(startTimeMs);
            startTimeMs += clipList.get(i).getOriginalDurationMs();
        }
        return clipList;
    }

    /**
     * 当前片段播放完成后切换到下一个片段，已是最后一个片段则整体播放完成
     */
    private void advanceClip() {
        // Clip completions are ignored unless the guard allows them in the current state.
        if (!stateGuard.canProceed(2)) {
            return;
        }
        // On the last clip the whole timeline is done: state 7 is set and the outside listener
        // hears a single completion. A one-clip list always ends here, since index 0 equals size
        // minus one.
        if (currentIndex >= clips.size() - 1) {
            state.changeState(7);
            dispatcher.notifyPause();
            return;
        }
        try {
            // The next clip opens at local time 0, and pump starts it once it is prepared.
            openClip(currentIndex + 1, 0);
        } catch (IOException e) {
            logger.debug(StringDecoder._se_v1("").intern() + e.toString());
            // A failed open moves to state 10 and reports it through notifyRetry with
            // MediaPlayer's unknown-error and IO-error codes.
            state.changeState(10);
            dispatcher.notifyRetry(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO, 0, 0);
        }
    }

    /**
     * 已处于完成状态时重新开始播放，然后通知上层
     */
    private void finishPlayback() {
        if (!stateGuard.canProceed(5)) {
            return;
        }
        // Only a finished timeline (state 7) is restarted here; in other states the notification
        // is simply passed on.
        if (state.is(7)) {
            start();
        }
        dispatcher.notifyResume();
    }

    private void dispatchEvent(int what, int time, long arg, long position) {
        // Each relay below checks its own guard code first; events the guard rejects are dropped
        // without notice.
        if (!stateGuard.canProceed(4)) {
            return;
        }
        dispatcher.notifyRetry(what, time, arg, position);
    }

    private void dispatchEventWithData(int msg, long arg1, long arg2, Object data) {
        if (!stateGuard.canProceed(3)) {
            return;
        }
        dispatcher.notifyInfo(msg, arg1, arg2, data);
    }

    private void updateProgress(long positionMs, long bufferedSpeed) {
        if (!stateGuard.canProceed(6)) {
            return;
        }
        // Both values are stored in stats before the progress is relayed.
        stats.setEndOffset(bufferedSpeed);
        stats.setStartOffset(positionMs);
        dispatcher.notifyProgress(positionMs, bufferedSpeed);
    }

    /**
     * 内部播放器准备完成的回调
     */
    private void pump() {
        if (null != dispatcher) {
            // Reports the index of the clip that has just prepared, on every prepared callback.
            dispatcher.notifyInfo(152, currentIndex, 0, null);
        }
        // Clip-switch path: playback continues without waiting for a call from outside.
        if (segmentActive) {
            // 片段切换后直接继续播放
            start();
            // At most one queued value is taken per switch, and only while setMediaAsset has
            // marked a seek pending; it is relayed as info 3 after start.
            if (pendingSeek && dispatcher != null && !CollectionUtil.isEmpty(seekQueue)) {
                Long timeMs = seekQueue.poll();
                if (null != timeMs) {
                    dispatcher.notifyInfo(3, timeMs, 0, null);
                }
                pendingSeek = false;
            }
        } else if (stateGuard.canProceed(1)) {
            this.state.changeState(4);
            if (null != dispatcher) {
                dispatcher.notifyStop();
            }
            // 重新应用之前所选择的轨道
            applyTrackSelection(player);
        }
    }

    private void dispatchAudioFrame(TPAudioFrameBuffer frameBuffer) {
        if (!stateGuard.canProceed(7)) {
            return;
        }
        dispatcher.notifyAudioFrame(frameBuffer);
    }

    private void dispatchSubtitle(TPSubtitleData subtitle) {
        if (!stateGuard.canProceed(7)) {
            return;
        }
        dispatcher.notifySubtitleData(subtitle);
    }

    private void dispatchVideoFrame(TPVideoFrameBuffer frameBuffer) {
        if (!stateGuard.canProceed(7)) {
            return;
        }
        dispatcher.notifyVideoFrame(frameBuffer);
    }

    private TPPostProcessFrameBuffer postProcessVideo(TPPostProcessFrameBuffer frameBuf) {
        if (!stateGuard.canProceed(7)) {
            return null;
        }
        return dispatcher.processPostFrame(frameBuf);
    }

    private TPPostProcessFrameBuffer postProcessAudio(TPPostProcessFrameBuffer frameBuf) {
        if (!stateGuard.canProceed(7)) {
            return null;
        }
        return dispatcher.processPostFrameB(frameBuf);
    }

    /**
     * Matches each reported track against the selection stored in params for its type and selects
     * matching tracks by their array index. getTrackInfos returns an empty array, so nothing is
     * selected.
     */
    private void applyTrackSelection(InnerPlayer player) {
        TPTrackInfo[] tracks = getTrackInfos();
        if (tracks == null) {
            return;
        }

        for (int index = 0; index < tracks.length; ++index) {
            int type = tracks[index].getTrackType();
            TPTrackInfo selectedTrack = params.getSelectedTrack(type);
            if (tracks[index].equals(selectedTrack)) {
                player.selectTrack(index, -1);
            }
        }
    }

    /**
     * 按整体位置找到所在片段（区间两端都包含）并从对应位置打开
     *
     * @param position
     */
    private void seekAbsolute(int position) {
        // Scans from the last clip back so a boundary position goes to the later clip: 3000 with
        // clips [0,3000] and [3000,8000] opens the second clip at 0. A position outside every
        // clip, such as a negative one or one past the total, opens nothing.
        for (int i = clips.size() - 1; i >= 0; i--) {
            if (clips.get(i).getStartPositionMs() <= position
                    && position <= clips.get(i).getStartPositionMs()
                    + clips.get(i).getOriginalDurationMs()) {
                try {
                    // Converts to clip-local time; 9000 in the clip starting at 8000 opens it at
                    // 1000.
                    openClip(i, position - clips.get(i).getStartPositionMs());
                } catch (IOException e) {
                    logger.debug(StringDecoder._se_v1("").intern() + e.toString());
                    state.changeState(10);
                    dispatcher.notifyRetry(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO, 0, 0);
                }
                break;
            }
        }
    }

    private InnerPlayer createPlayer() throws IOException {
        SegmentPlayer clipPlayer =  new SegmentPlayer(context, config);
        // stats survives clip switches, so cached values from an earlier clip are kept.
        if (stats == null) {
            stats = new StreamInfo();
        }
        // The new player is fully configured before it is returned, so openClip and prepare only
        // have to add options and prepare it.
        this.applyParams(clipPlayer);
        return clipPlayer;
    }

    private void applyParams(InnerPlayer innerPlayer) throws IOException {
        // Source type decides which setDataSource overload is used; the URL type is checked
        // separately below.
        if (PushManager.TYPE_MEDIA_ASSET == params.getDataSource().getSourceType()) {
            innerPlayer.setDataSource(params.getDataSource().getMediaAsset());
        } else if (PushManager.TYPE_FILE == params.getDataSource().getSourceType()) {
            innerPlayer.setDataSource(params.getDataSource().backupUrl());
        }
        if (params.getDataSource().getSourceType() == PushManager.TYPE_URL) {
            innerPlayer.setDataSource(params.getDataSource().headerUrl(),
                    params.getDataSource().headerValue());
        }

        // Options recorded by addOptionalParam are replayed on every new inner player; openClip
        // adds its own start-position option after this.
        for (TPOptionalParam opt : params.getOptionalParamList()) {
            innerPlayer.addOptionalParam(opt);
        }

        for (TrackManager.VideoSource videoSource : params.getVideoSources()) {
            innerPlayer.addVideoSource(videoSource.id,
                    videoSource.headers, videoSource.url, videoSource.name);
        }

        for (TrackManager.AudioSource audioSource : params.getAudioSources()) {
            innerPlayer.addAudioSource(audioSource.id,
                    audioSource.headers, audioSource.name, audioSource.optionalParams);
        }
        if (params.getStreamInfo() != null) {
            innerPlayer.setStreamInfo(params.getStreamInfo().enabled, params.getStreamInfo().start,
                    params.getStreamInfo().end);
        }

        innerPlayer.setMuted(params.isMuted());

        // A stored value of 0.0f counts as not set and is not forwarded; the same rule holds for
        // the next value.
        if (params.getVolume() != 0.0f) {
            innerPlayer.setPlaybackSpeed(params.getVolume());
        }

        if (params.getPlaybackSpeed() != 0.0f) {
            innerPlayer.setVolume(params.getPlaybackSpeed());
        }

        // The kind of display target decides which setter is used; any other object, or null,
        // leaves the display unset.
        if (params.getDisplayTarget() instanceof SurfaceHolder) {
            innerPlayer.setSurfaceHolder((SurfaceHolder) params.getDisplayTarget());
        } else if (params.getDisplayTarget() instanceof Surface) {
            innerPlayer.setSurface((Surface) params.getDisplayTarget());
        }

        // The forwarder is registered for these seven callback kinds, so events from every clip's
        // player flow back through ClipPlayer.
        innerPlayer.setEventSink(forwarder);
        innerPlayer.setLifecycleSink(forwarder);
        innerPlayer.setOnTrackListener(forwarder);
        innerPlayer.setErrorSink(forwarder);
        innerPlayer.setOnProgressListener(forwarder);
        innerPlayer.setOnSwitchListener(forwarder);
        innerPlayer.setOnSubtitleListener(forwarder);
    }

    @Override
    public void setPlaybackSpeed(float rate) {
        // Setters share one pattern: check the guard, apply to the live player if there is one,
        // and record the value in params so later clips receive it.
        if (!stateGuard.isAllowed(3)) {
            return;
        }
        if (player != null) {
            player.setPlaybackSpeed(rate);
        }
        this.params.setVolume(rate);
    }

    @Override
    public void seekTo(int position) {
        if (!stateGuard.isAllowed(9)) {
            return;
        }
        if (position >= currentClip().getStartPositionMs()
                && position <= currentClip().getStartPositionMs() + currentClip().getOriginalDurationMs()) {
            if (player != null) {
                logger.info(StringDecoder._se_v1("").intern() + position);
                player.seekTo((int) (position - currentClip().getStartPositionMs()));
            }
            return;
        }
        ClipPlayer.this.seekAbsolute(position);
    }

    /**
     * The mode reaches the inner player only for seeks inside the current clip; a cross-clip
     * reopen starts at the computed offset without it.
     */
    @Override
    public void seekTo(int position, @TPCommonEnum.TPSeekMode int mode) {
        if (!stateGuard.isAllowed(9)) {
            return;
        }
        if (position >= currentClip().getStartPositionMs()
                && position <= currentClip().getStartPositionMs() + currentClip().getOriginalDurationMs()) {
            if (player != null) {
                logger.info(StringDecoder._se_v1("").intern() + position + StringDecoder._se_v1("").intern() + mode);
                player.seekTo((int) (position - currentClip().getStartPositionMs()), mode);
            }
            return;
        }
        ClipPlayer.this.seekAbsolute(position);
    }

    @Override
    public void selectTrack(int trackId, long trackType) {
        logger.warn(StringDecoder._se_v1("").intern());
    }

    @Override
    public void setDataSource(AssetFileDescriptor fd) {
        // Records the descriptor and moves to state 2; the clip list is not changed.
        this.params.setAssetDataSource(fd);
        state.changeState(2);
    }

    @Override
    public void setDataSource(ParcelFileDescriptor input) {
        this.params.setFileDataSource(input);
        state.changeState(2);
    }

    @Override
    public void setSurface(Surface surface) {
        // Unlike the other setters, a rejected surface call throws instead of returning silently.
        if (!stateGuard.isAllowed(4)) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
        if (player != null) {
            player.setSurface(surface);
        }
        this.params.setSurface(surface);
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
        if (!stateGuard.isAllowed(4)) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
        if (player != null) {
            player.setSurfaceHolder(holder);
        }
        this.params.setSurfaceHolder(holder);
    }

    /**
     * Extra video sources are not supported here, so params gets none from this class.
     */
    @Override
    public void addVideoSource(String type, Map<String, String> mediaInfo, String reuseFirstVideoSourceId,
                                             String seiUuid) {
        logger.warn(StringDecoder._se_v1("").intern());
    }

    @Override
    public void addAudioSource(String type, Map<String, String> mediaInfo, String reuseFirstAudioSourceId,
                                          List<TPOptionalParam> mediaCodecStreamSelectConfigs) {
        logger.warn(StringDecoder._se_v1("").intern());
    }

    @Override
    public void setMuted(boolean isMute) {
        if (!stateGuard.isAllowed(3)) {
            return;
        }
        if (player != null) {
            player.setMuted(isMute);
        }
        this.params.setMuted(isMute);
    }

    @Override
    public void setStreamInfo(boolean isLoop, long startTime, long endTime) {
        if (!stateGuard.isAllowed(3)) {
            return;
        }
        if (player != null) {
            player.setStreamInfo(isLoop, startTime, endTime);
        }
        this.params.setStreamInfo(isLoop, startTime, endTime);
    }

    @Override
    public long getLongParam(int key) {
        if (player != null) {
            return player.getLongParam(key);
        }
        return -1;
    }

    @Override
    public void setVolume(float percent) {
        if (!stateGuard.isAllowed(3)) {
            return;
        }
        if (player != null) {
            player.setVolume(percent);
        }
        this.params.setPlaybackSpeed(percent);
    }

    @Override
    public void deselectTrack(int trackId, long trackType) {
        logger.warn(StringDecoder._se_v1("").intern());
    }

    @Override
    public void setLooping(boolean isLooping) {
        if (!stateGuard.isAllowed(3)) {
            return;
        }
        if (player != null) {
            player.setLooping(isLooping);
        }
        // Looping is recorded through setStreamInfoDefault, so later clips get it through
        // applyParams.
        this.params.setStreamInfoDefault(isLooping);
    }

    @Override
    public String getStringParam(int key) {
        if (player != null) {
            return player.getStringParam(key);
        }
        return "";
    }

    @Override
    public TPDynamicStatisticParams getDynamicStatisticParams(boolean isResetLastStatistic) {
        return null;
    }

    @Override
    public void startCapture(TPCaptureParams captureParams, TPCaptureCallBack captureCallBack) {
        if (player != null) {
            player.startCapture(captureParams, captureCallBack);
        }
    }

    @Override
    public void selectProgram(int trackId, long trackType) {
        logger.warn(StringDecoder._se_v1("").intern());
    }

    @Override
    public void prepare() throws IOException {
        if (!stateGuard.isAllowed(1)) {
            return;
        }
        if (!this.params.isDataSourceReady()) {
            throw new IOException(StringDecoder._se_v1("").intern());
        }
        player = createPlayer();
        if (player == null) {
            throw new RuntimeException(StringDecoder._se_v1("").intern());
        }
        state.changeState(3);
        player.prepare();
    }

    @Override
    public void prepareSync() throws IOException {
        if (!stateGuard.isAllowed(1)) {
            return;
        }
        // Unlike prepare, a missing data source throws IllegalStateException rather than
        // IOException.
        if (!this.params.isDataSourceReady()) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
        player = createPlayer();
        if (player == null) {
            throw new RuntimeException(StringDecoder._se_v1("").intern());
        }
        state.changeState(3);
        player.prepareSync();
    }

    @Override
    public void start() {
        if (!stateGuard.isAllowed(5)) {
            return;
        }
        if (player == null) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
        try {
            player.start();
            this.state.changeState(5);
        } catch (IllegalStateException e) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
    }

    @Override
    public void pause() {
        if (!stateGuard.isAllowed(6)) {
            return;
        }
        if (player == null) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
        try {
            player.pause();
            this.state.changeState(6);
        } catch (IllegalStateException e) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
    }

    @Override
    public void stop() {
        if (!stateGuard.isAllowed(7)) {
            return;
        }
        if (player == null) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
        try {
            this.state.changeState(8);
            player.stop();
        } catch (IllegalStateException e) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        } finally {
            this.state.changeState(9);
        }
    }

    @Override
    public void reset() {
        logger.debug(StringDecoder._se_v1("").intern() + state);
        if (null != this.player) {
            this.player.reset();
        }
        this.params.reset();
        this.dispatcher.release();
        this.state.changeState(1);
    }

    @Override
    public void release() {
        logger.debug(StringDecoder._se_v1("").intern() + state);
        if (null != this.player) {
            this.player.release();
            this.player = null;
        }
        this.params.reset();
        this.dispatcher.release();
        this.state.changeState(11);
    }

    @Override
    public long getDuration() {
        long duration = 0l;
        for (ITPMediaTrackClip mediaTrackClip : clips) {
            duration += mediaTrackClip.getOriginalDurationMs();
        }
        return duration;
    }

    @Override
    public long getCurrentPosition() {
        long position = 0l;
        for (int i = 0; i < clips.size(); i++) {
            if (i < currentIndex) {
                position += clips.get(i).getOriginalDurationMs();
            }
        }
        if (!stateGuard.isAllowed(12)) {
            return position;
        }
        position += player.getCurrentPosition();
        return position;
    }

    @Override
    public long getBufferPosition() {
        if (!stateGuard.isAllowed(15)) {
            if (stats != null) {
                return stats.getBufferedTime();
            } else {
                return 0;
            }
        }
        return player.getBufferPosition();
    }

    @Override
    public int getVideoWidth() {
        if (stats == null) {
            return 0;
        }
        if (stats.getStartOffset() <= 0) {
            if (!stateGuard.isAllowed(13)) {
                return 0;
            }
            stats.setStartOffset(player.getVideoWidth());
        }
        return (int) stats.getStartOffset();
    }

    @Override
    public int getVideoHeight() {
        if (stats == null) {
            return 0;
        }
        if (stats.getEndOffset() <= 0) {
            if (!stateGuard.isAllowed(13)) {
                return 0;
            }
            stats.setEndOffset(player.getVideoHeight());
        }
        return (int) stats.getEndOffset();
    }

    @Override
    public TPTrackInfo[] getTrackInfos() {
        logger.warn(StringDecoder._se_v1("").intern());
        return new TPTrackInfo[0];
    }

    @Override
    public TPProgramInfo[] getProgramInfos() {
        logger.warn(StringDecoder._se_v1("").intern());
        return new TPProgramInfo[0];
    }

    @Override
    public void setLanguage(String language) {
        if (!stateGuard.isAllowed(3)) {
            return;
        }
        if (player != null) {
            player.setLanguage(language);
        }
        this.params.setLanguage(language);
    }

    @Override
    public long[] getBufferRange() {
        if (player != null) {
            return player.getBufferRange();
        }
        return new long[]{-1, -1};
    }

    /**
     * Always returns {-1, -1}; no track ids are tracked here.
     */
    public long[] getSelectedTrackIds() {
        long[] selectedTrackId = new long[2];
        selectedTrackId[0] = -1;
        selectedTrackId[1] = -1;
        return selectedTrackId;
    }

    @Override
    public void setDataSource(String url) {
        // no use
    }

    @Override
    public void setDataSource(String url, Map<String, String> headers) {
        this.params.setDataSource(url, headers);
        state.changeState(2);
    }

    @Override
    public void setDataSource(String url, @TPCommonEnum.TPSwitchDefMode int announceThumbStrip, long seekThumbStrip) {
        // no use
    }

    @Override
    public void setDataSource(String dataSourceUrl, Map<String, String> dataSourceHttpHeaders,
                                                  @TPCommonEnum.TPSwitchDefMode int announceThumbStrip, long seekThumbStrip) {
        // no use
    }

    @Override
    public void setDataSource(ITPMediaAsset asset) {
        List<ITPMediaTrackClip> newClips = buildClipList(asset);
        try {
            clips = newClips;
            currentIndex = 0;
            params.setDataSource(newClips.get(currentIndex).getFilePath(), clips.get(currentIndex).getHttpHeader());
            state.changeState(2);
        } catch (Exception e) {
            logger.logException(e);
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
    }

    /**
     * 替换片段列表，并从当前整体播放位置重新打开对应片段
     */
    @Override
    public void setMediaAsset(ITPMediaAsset asset, @TPCommonEnum.TPSwitchDefMode int announceThumbStrip, long seekThumbStrip) {
        // Empty timelines are rejected before anything changes.
        List<ITPMediaTrackClip> newClips = buildClipList(asset);
        if (CollectionUtil.isEmpty(newClips)) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
        // The position is measured against the old clip list and index before the swap, then
        // located again in the new list.
        long currentPosition = getCurrentPosition();
        try {
            clips = newClips;
            pendingSeek = true;
            // The queue is also replaced when it exists but is empty.
            if (CollectionUtil.isEmpty(seekQueue)) {
                seekQueue = new LinkedList<>();
            }
            // The value is announced by pump as info 3 once the reopened clip has started.
            seekQueue.offer(seekThumbStrip);
            logger.debug(StringDecoder._se_v1("").intern() + currentIndex);
            // The position is cast to int before the clip is located in the new timeline.
            seekAbsolute((int) currentPosition);
        } catch (Exception e) {
            logger.logException(e);
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }

    }

    @Override
    public void addOptionalParam(TPOptionalParam param) {
        // Key 100 is a timeline start position; it selects a clip, points params at that clip's
        // file and rewrites the value in place to clip-local time.
        if (param.getKey() == 100) {
            int seekTimeMs = (int) param.getParamLong().value;
            logger.info(StringDecoder._se_v1("").intern() + seekTimeMs);
            // The loop does not break, so a boundary position ends on the later clip: 3000 first
            // matches clip 0, then clip 1, leaving index 1 and value 3000 - 3000 = 0.
            for (int i = 0; i < clips.size(); i++) {
                if (clips.get(i).getStartPositionMs() <= seekTimeMs
                        && seekTimeMs <= clips.get(i).getStartPositionMs()
                        + clips.get(i).getOriginalDurationMs()) {
                    currentIndex = i;
                    params.setDataSourceUrl(clips.get(i).getFilePath());
                    param.getParamLong().value = seekTimeMs - clips.get(i).getStartPositionMs();
                }
            }
        }
        // The rewritten param goes to the live player and is also stored, so applyParams replays
        // it for later players.
        if (player != null) {
            player.addOptionalParam(param);
        }
        params.addOptionalParam(param);
    }

    @Override
    public void setAudioFrameSink(PlayerEvents.AudioFrameSink listener) {
        throw new IllegalStateException(StringDecoder._se_v1("").intern());
    }

    @Override
    public void setOnSeekListener(PlayerEvents.OnSeekListener listener) {
        throw new IllegalStateException(StringDecoder._se_v1("").intern());
    }

    @Override
    public void setOnTrackListener(PlayerEvents.OnTrackListener listener) {
        this.dispatcher.setOnTrackListener(listener);
    }

    @Override
    public void setOnAudioTrackListener(PlayerEvents.OnAudioTrackListener listener) {
        // no use
    }

    @Override
    public void setOnErrorListener(PlayerEvents.OnErrorListener listener) {
        // no use
    }

    @Override
    public void setErrorSink(PlayerEvents.ErrorSink listener) {
        this.dispatcher.setErrorSink(listener);
    }

    @Override
    public void setDrmInfoSink(PlayerEvents.DrmInfoSink listener) {
        // no use
    }

    @Override
    public void setEventSink(PlayerEvents.EventSink listener) {
        this.dispatcher.setEventSink(listener);
    }

    @Override
    public void setLifecycleSink(PlayerEvents.LifecycleSink listener) {
        this.dispatcher.setLifecycleSink(listener);
    }

    @Override
    public void setOnProgressListener(PlayerEvents.OnProgressListener listener) {
        this.dispatcher.setOnProgressListener(listener);
    }

    @Override
    public void setOnSubtitleListener(PlayerEvents.OnSubtitleListener listener) {
        this.dispatcher.setOnSubtitleListener(listener);
    }

    @Override
    public void setOnFrameListener(PlayerEvents.OnFrameListener listener) {
        // no use
    }

    @Override
    public void setOnDrmListener(PlayerEvents.OnDrmListener listener) {
        throw new IllegalStateException(StringDecoder._se_v1("").intern());
    }

    @Override
    public void setOnStateListener(PlayerEvents.OnStateListener listener) {
        throw new IllegalStateException(StringDecoder._se_v1("").intern());
    }

    @Override
    public void setOnSwitchListener(PlayerEvents.OnSwitchListener listener) {
        this.dispatcher.setOnSwitchListener(listener);
    }

    @Override
    public void setConfig(PlayerConfig newConfig) {
        this.logger.setConfig(new PlayerConfig(newConfig, StringDecoder._se_v1("").intern()));
        if (null != this.dispatcher && null != newConfig) {
            this.dispatcher.updateConfig(logger.getConfig().getOptions());
        }
    }

    @Override
    public TPGeneralPlayFlowParams getGeneralPlayFlowParams() {
        return null;
    }
}
