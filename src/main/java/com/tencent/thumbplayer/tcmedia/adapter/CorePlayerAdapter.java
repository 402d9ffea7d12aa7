/*
 * Wraps a replaceable InnerPlayer behind the PlayerApi interface and keeps enough state to rebuild
 * that player at any time. Every caller setting (data source, optional params, tracks, volume,
 * speed, surface, program) is applied to the live player when one exists and is always recorded in
 * a TrackManager. applyMediaConfig replays that record onto each new player. The usual order is:
 * set a data source (state 2), then prepare or prepareSync, which asks a strategy for a core type
 * and creates the player, then start, pause and stop, and finally reset or release. On an error
 * the strategy may pick another type, and switchInnerPlayer rebuilds the core and resumes from the
 * saved position. Inner callbacks enter through CallbackBridge, are filtered by StateGuard
 * operation codes and are forwarded to a PlayerSinkDispatcher, while StreamInfo caches duration,
 * position, size and buffer range.
 */
package com.tencent.thumbplayer.tcmedia.adapter;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.thumbplayer.tcmedia.adapter.player.InnerPlayer;
import com.tencent.thumbplayer.tcmedia.adapter.player.InnerPlayerFactory;
import com.tencent.thumbplayer.tcmedia.adapter.source.MediaSource;
import com.tencent.thumbplayer.tcmedia.adapter.player.PlayerEvents;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.BaseStrategy;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.StrategyFactory;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.model.StrategyContext;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.model.StrategyOptions;
import com.tencent.thumbplayer.tcmedia.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPCaptureCallBack;
import com.tencent.thumbplayer.tcmedia.api.TPCaptureParams;
import com.tencent.thumbplayer.tcmedia.api.TPCommonEnum;
import com.tencent.thumbplayer.tcmedia.api.TPDrmInfo;
import com.tencent.thumbplayer.tcmedia.api.TPOptionalParam;
import com.tencent.thumbplayer.tcmedia.api.TPPlayerDetailInfo;
import com.tencent.thumbplayer.tcmedia.api.TPPlayerState;
import com.tencent.thumbplayer.tcmedia.api.TPPostProcessFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPProgramInfo;
import com.tencent.thumbplayer.tcmedia.api.TPRemoteSdpInfo;
import com.tencent.thumbplayer.tcmedia.api.TPSubtitleData;
import com.tencent.thumbplayer.tcmedia.api.TPSubtitleFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPTrackInfo;
import com.tencent.thumbplayer.tcmedia.api.TPVideoFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPVideoInfo;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.tcmedia.api.richmedia.ITPRichMediaSynchronizer;
import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;
import com.tencent.thumbplayer.tcmedia.log.PlayerConfig;
import com.tencent.thumbplayer.tcmedia.log.PlayerLogger;
import com.tencent.thumbplayer.tcmedia.richmedia.RichMediaSynchronizer;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class CorePlayerAdapter implements PlayerApi, PlayerEvents.PlayerListener {
    private Context context;
    private PlayerLogger logger;
    private PlayerConfig config;
    /**
     * The current core. It is replaced by every prepare, prepareSync and switch, and is null
     * before the first prepare and after reset or release. Several readers copy it into a local
     * first so they work with one reference throughout.
     */
    private InnerPlayer innerPlayer;
    /**
     * Record of everything the caller configured. applyMediaConfig replays it onto each new core,
     * so any setter that skips it would lose its value after a core switch.
     */
    private TrackManager mediaParams;
    /**
     * Cached statistics. prepareStatistics replaces this object for play types 2 and 3, and reset
     * clears it rather than dropping it, so most readers still guard against null.
     */
    private StreamInfo statistics;
    /**
     * Core type of the live player. It is written only by createInnerPlayer after a player was
     * built, so a failed creation keeps the previous type.
     */
    private int playType;
    /**
     * True from switchInnerPlayer until stopInternal handles the new core's completion. While it
     * is set, info events are dropped and pause only records the state.
     */
    private boolean switching;
    /**
     * Created lazily by selectStrategyType. reset and release clear it, so the next prepare builds
     * it from the then current mediaParams.
     */
    private BaseStrategy strategy;
    private PlayerSinkDispatcher eventReporter;
    private TPPlayerState playerState;
    private StateGuard stateGuard;
    private CallbackBridge callbackBridge;
    private RichMediaSynchronizer richMediaSync;
    /**
     * Set by release and cleared by reset. When it is set, getBufferRange returns the cached range
     * without touching a player.
     */
    private volatile boolean stopped;
    /**
     * Holds 1 for an error retry or 2 for restartPlayer while a switch is in progress, and is set
     * back to 0 once stopInternal finishes the switch.
     */
    private int switchReason = 0;

    public CorePlayerAdapter(Context context, PlayerConfig parentConfig) {
        // Builds a child configuration from the parent, so setConfig later merges into this
        // adapter's own copy rather than the parent's.
        config = new PlayerConfig(parentConfig, StringDecoder._se_v1("").intern());
        logger = new PlayerLogger(config);
        this.context = context;
        playerState = new TPPlayerState();
        // The adapter registers itself as the state-change listener, which is why it implements
        // PlayerEvents.PlayerListener.
        playerState.setOnPlayerStateChangeListener(this);
        mediaParams = new TrackManager();
        callbackBridge = new CallbackBridge();
        eventReporter = new PlayerSinkDispatcher(config.getEventConfig());
        stateGuard = new StateGuard(playerState);
        statistics = new StreamInfo();
    }

    /**
     * 将内部播放器的媒体时长同步到 StreamInfo 统计信息中。
     */
    private void syncDuration() {
        // Uses the same operation code, 11, as getDuration. The value is stored through
        // setBufferedBytes, the field getDuration returns as its cached duration whenever it is
        // positive.
        if (stateGuard.isAllowed(11)) {
            InnerPlayer player = innerPlayer;
            if (player != null) {
                long duration = player.getDuration();
                if (statistics != null) {
                    statistics.setBufferedBytes(duration);
                }
            }
        }
    }

    /**
     * 通过播放策略选择播放器内核类型。
     */
    private int selectStrategyType() {
        // 延迟创建策略实例
        if (strategy == null) {
            // Built from mediaParams as they stand at this moment, so the strategy sees the data
            // source and params that were set before prepare.
            strategy = createStrategy(mediaParams);
        }

        // The returned level becomes the core type for createInnerPlayer: 1 builds a seekable
        // player, 2 and 3 build the general player, and any other value makes creation fail.
        return strategy.selectLevel(statistics);
    }

    /**
     * 播放类型为 2 或 3 时返回 true。
     */
    private boolean isSpecialPlayType() {
        return playType == 2 || playType == 3;
    }

    /**
     * 创建指定类型的内部播放器并应用当前配置；创建失败时返回 null。
     *
     * @param type 播放器内核类型
     * @return 创建成功的 InnerPlayer 实例，失败则返回 null
     * @throws IOException 应用配置时发生 I/O 异常
     */
    private InnerPlayer createInnerPlayer(int type, PlayerConfig config) throws IOException {
        // Any exception thrown by the factory is logged and turned into a null return, so callers
        // only test for null. An IOException can still come out of applyMediaConfig.
        InnerPlayer player = null;

        try {
            switch (type) {
                case 1:
                    logger.info(StringDecoder._se_v1("").intern());
                    // Type 1 is told whether the stored sources include a seekable one.
                    player = InnerPlayerFactory.createSeekablePlayer(context, mediaParams.hasSeekableSource(), config);
                    break;
                case 2:
                    logger.info(StringDecoder._se_v1("").intern());
                    player = InnerPlayerFactory.createPlayer(context, config);
                    break;
                case 3:
                    logger.info(StringDecoder._se_v1("").intern());
                    player = InnerPlayerFactory.createPlayer(context, config);
                    break;
                // An unknown type leaves player null, and the method then returns null after
                // logging.
                default:
                    logger.info(StringDecoder._se_v1("").intern());
                    break;
            }
        } catch (Exception e) {
            logger.info(StringDecoder._se_v1("").intern() + e.toString());
        }

        if (player == null) {
            logger.info(StringDecoder._se_v1("").intern());
            return null;
        }

        // playType must be updated before applyMediaConfig, because that method reads it to pick
        // extra listeners and the URL for source type 3.
        playType = type;

        applyMediaConfig(player);

        return player;
    }

    /**
     * 根据媒体参数创建播放策略；参数不合法时使用默认选项。
     *
     * @param mediaParams 当前媒体参数
     * @return 创建的 BaseStrategy 实例
     */
    private BaseStrategy createStrategy(TrackManager mediaParams) {
        StrategyOptions strategyOptions;
        try {
            // If StrategyOptions rejects the current params with IllegalArgumentException, the
            // strategy is built from options created with null instead, so creation itself does
            // not fail.
            strategyOptions = new StrategyOptions(mediaParams);
        } catch (IllegalArgumentException e) {
            strategyOptions = new StrategyOptions(null);
        }
        return StrategyFactory.create(strategyOptions);
    }

    private TPPostProcessFrameBuffer processPostFrame(TPPostProcessFrameBuffer ret) {
        // Operation 7 gates every frame callback. When it is refused, the post-processing result
        // is null rather than the dispatcher's buffer.
        boolean isAllowed = stateGuard.canProceed(7);
        if (!isAllowed) {
            return null;
        }
        return eventReporter.processPostFrame(ret);
    }

    private TPRemoteSdpInfo getRemoteSdpInfo(String userId, int streamType) {
        return eventReporter.getRemoteSdpInfo(userId, streamType);
    }

    /**
     * 播放出错时由策略决定是否切换内核重试；不重试或切换失败时进入错误状态并通知上层。
     */
    private void handleRetryEvent(int errCode, int errorType, long offset, long code) {
        // The strategy gets the current core type, both error codes and the statistics label, and
        // returns the next core type, where 0 means give up. For example, an error on type 1 for
        // which the strategy answers 2 leads to switchInnerPlayer(2, 1).
        boolean isAllowed = stateGuard.canProceed(4);
        if (!isAllowed) {
            return;
        }

        int switchType = strategy.selectNextLevel(statistics, new StrategyContext(playType, errCode, errorType, statistics.getLabel()));
        if (switchType == 0) {
            // 策略判定无需重试
            playerState.changeState(10);
            eventReporter.notifyRetry(errCode, errorType, offset, code);
            return;
        }

        // A failed switch ends like a declined retry. The IOException comes from configuring the
        // new core, and the RuntimeException comes from switchInnerPlayer when creation returned
        // null.
        try {
            switchInnerPlayer(switchType, 1);
        } catch (IOException ex) {
            logger.logException(ex);
            playerState.changeState(10);
            eventReporter.notifyRetry(errCode, errorType, offset, code);
        } catch (RuntimeException ex) {
            logger.logException(ex);
            playerState.changeState(10);
            eventReporter.notifyRetry(errCode, errorType, offset, code);
        }
    }

    private void onInfoEvent(int what, long extra, long size, Object obj) {
        // 正在切换内核时不向上层转发事件
        if (switching) {
            logger.info("");
            return;
        } else if (what == 152) {
            if (statistics != null) {
                // Stores extra plus one as the value getBufferedStat returns; for example, extra 4
                // is stored as 5. The long is truncated by the int cast.
                statistics.setErrorCode((int) extra + 1);
            }
        }
        eventReporter.notifyInfo(what, extra, size, obj);
    }

    private void onProgressUpdate(long cur, long dur) {
        // Operation 6 gates progress. A refused update is not cached either.
        if (!stateGuard.canProceed(6)) {
            logger.info(StringDecoder._se_v1("").intern());
            return;
        }

        // Caches the duration in endOffset and the current position in startOffset before
        // forwarding the update.
        statistics.setEndOffset(dur);
        statistics.setStartOffset(cur);

        eventReporter.notifyProgress(cur, dur);
    }

    /**
     * 在播放器的节目列表中查找与已选节目 URL 相同的节目并选中它。
     */
    private void applyProgramSelection(InnerPlayer player) {
        // getProgramInfos returns an empty array rather than null when there is no player, so with
        // no programs the loop simply runs zero times.
        TPProgramInfo[] programInfos = getProgramInfos();
        if (programInfos == null) {
            return;
        }

        TPProgramInfo selectedProgram = mediaParams.getProgramInfo();
        if (selectedProgram == null) {
            return;
        }

        // Matching is by URL, not by the index chosen on an earlier core. Only the first match is
        // selected, with -1 as dts. A selected program with an empty URL never matches.
        for (int index = 0; index < programInfos.length; index++) {
            TPProgramInfo candidate = programInfos[index];
            if (!TextUtils.isEmpty(selectedProgram.url)
                    && candidate != null
                    && selectedProgram.url.equals(candidate.url)) {
                player.selectProgram(index, -1L);
                return;
            }
        }
    }

    private void onAudioFrame(TPAudioFrameBuffer data) {
        // Audio frames are dropped silently when operation 7 is refused, while the subtitle and
        // video handlers below log the drop.
        boolean isAllowed = stateGuard.canProceed(7);
        if (!isAllowed) {
            return;
        }
        eventReporter.notifyAudioFrame(data);
    }

    /**
     * DRM info and player detail info are forwarded without any state check.
     */
    private void onDrmInfo(TPDrmInfo info) {
        eventReporter.notifyDrmInfo(info);
    }

    private void onPlayerDetailInfo(TPPlayerDetailInfo data) {
        eventReporter.notifyPlayerDetail(data);
    }

    private void onSubtitleData(TPSubtitleData data) {
        boolean isAllowed = stateGuard.canProceed(7);
        if (!isAllowed) {
            logger.info(StringDecoder._se_v1("").intern());
            return;
        }
        eventReporter.notifySubtitleData(data);
    }

    private void onSubtitleFrame(TPSubtitleFrameBuffer data) {
        boolean isAllowed = stateGuard.canProceed(7);
        if (!isAllowed) {
            logger.info(StringDecoder._se_v1("").intern());
            return;
        }

        eventReporter.notifySubtitleFrame(data);
    }

    private void onVideoFrame(TPVideoFrameBuffer data) {
        boolean isAllowed = stateGuard.canProceed(7);
        if (!isAllowed) {
            logger.info(StringDecoder._se_v1("").intern());
            return;
        }

        eventReporter.notifyVideoFrame(data);
    }

    private TPPostProcessFrameBuffer processPostFrameB(TPPostProcessFrameBuffer ret) {
        // Same gate as processPostFrame, but uses the dispatcher's B variant.
        boolean isAllowed = stateGuard.canProceed(7);
        if (!isAllowed) {
            return null;
        }
        return eventReporter.processPostFrameB(ret);
    }

    /**
     * 为新创建的内部播放器注册回调，并把已保存的数据源、轨道、参数和渲染目标应用上去。
     */
    private void applyMediaConfig(InnerPlayer player) throws IOException {

        // Every sink points at CallbackBridge, so all inner callbacks pass through this adapter's
        // guards and switch handling rather than going straight to the caller's listeners.
        player.setEventSink(callbackBridge);
        player.setLifecycleSink(callbackBridge);
        player.setOnTrackListener(callbackBridge);
        player.setErrorSink(callbackBridge);
        player.setOnProgressListener(callbackBridge);
        player.setOnSwitchListener(callbackBridge);
        player.setOnSubtitleListener(callbackBridge);
        player.setOnFrameListener(callbackBridge);
        player.setOnErrorListener(callbackBridge);
        player.setDrmInfoSink(callbackBridge);
        player.setOnAudioTrackListener(callbackBridge);

        // 播放类型 2、3 额外注册的回调
        if (isSpecialPlayType()) {
            player.setOnDrmListener(callbackBridge);
            player.setAudioFrameSink(callbackBridge);
            player.setOnStateListener(callbackBridge);
            player.setOnSeekListener(callbackBridge);
        }

        // 按数据源类型设置数据源
        if (1 == mediaParams.getDataSource().getSourceType()) {
            player.setDataSource(mediaParams.getDataSource().fileUrl());
        } else if (4 == mediaParams.getDataSource().getSourceType()) {
            player.setDataSource(mediaParams.getDataSource().backupUrl());
        } else if (3 == mediaParams.getDataSource().getSourceType()) {
            // 根据播放类型决定使用哪一个 URL
            if (playType == 2) {
                player.setDataSource(mediaParams.getDataSource().sourceInfo().secondaryUrl(), mediaParams.getDataSource().headerValue());
            } else if (playType == 1) {
                player.setDataSource(mediaParams.getDataSource().sourceInfo().primaryUrl(), mediaParams.getDataSource().headerValue());
            }
        } else if (2 == mediaParams.getDataSource().getSourceType()) {
            player.setDataSource(mediaParams.getDataSource().headerUrl());
        }

        // Stored params are replayed in the order they were added. switchInnerPlayer appends its
        // start-position param after this, so that one comes last.
        for (TPOptionalParam optionalParam : mediaParams.getOptionalParamList()) {
            player.addOptionalParam(optionalParam);
        }

        // 为每个轨道添加名称匹配的第一个外挂源
        for (int i = 0; i < mediaParams.getTrackInfos().size(); i++) {
            TPTrackInfo info = mediaParams.getTrackInfos().get(i);
            if (info.trackType == 3) {
                for (TrackManager.VideoSource source : mediaParams.getVideoSources()) {
                    if (!TextUtils.isEmpty(source.name) && source.name.equals(info.name)) {
                        player.addVideoSource(source.id, source.headers, source.url, source.name);
                        break;
                    }
                }
            } else if (info.trackType == 2) {
                for (TrackManager.AudioSource source : mediaParams.getAudioSources()) {
                    if (!TextUtils.isEmpty(source.name) && source.name.equals(info.name)) {
                        player.addAudioSource(source.id, source.headers, source.name, source.optionalParams);
                        break;
                    }
                }
            }
        }

        // 恢复已选中的轨道
        List<TrackManager.TrackSelection> selections = mediaParams.getSelections();
        // Only selections still marked selected are replayed. Every core track with the same name
        // is selected, not only the first. The track list is read again for each selection, and a
        // null list skips that selection.
        for (TrackManager.TrackSelection selection : selections) {
            if (selection.selectedTrack.isSelected) {
                TPTrackInfo[] infos = player.getTrackInfos();
                if (infos == null) {
                    logger.error(StringDecoder._se_v1("").intern());
                    continue;
                }
                for (int j = 0; j < infos.length; j++) {
                    if (selection.selectedTrack.name.equals(infos[j].name)) {
                        player.selectTrack(j, selection.timestamp);
                    }
                }
            }
        }

        if (mediaParams.getStreamInfo() != null) {
            player.setStreamInfo(mediaParams.getStreamInfo().enabled, mediaParams.getStreamInfo().start, mediaParams.getStreamInfo().end);
        }
        // Mute is always replayed. Volume and speed are skipped when they are 0.0, so a stored
        // zero counts as unset.
        player.setMuted(mediaParams.isMuted());
        if (mediaParams.getVolume() != 0.0F) {
            player.setVolume(mediaParams.getVolume());
        }
        if (mediaParams.getPlaybackSpeed() != 0.0F) {
            player.setPlaybackSpeed(mediaParams.getPlaybackSpeed());
        }
        if (!"".equals(mediaParams.getLanguage())) {
            player.setLanguage(mediaParams.getLanguage());
        }

        // A SurfaceHolder is checked before a Surface. With neither stored, the new core gets no
        // display target.
        if (mediaParams.getDisplayTarget() instanceof SurfaceHolder) {
            player.setSurfaceHolder((SurfaceHolder) mediaParams.getDisplayTarget());
        } else if (mediaParams.getDisplayTarget() instanceof Surface) {
            player.setSurface((Surface) mediaParams.getDisplayTarget());
        }

        // Param 204 carries the strategy's supported types and is added last. It relies on
        // strategy being non-null, which prepare and prepareSync ensure through selectStrategyType
        // before any core is created.
        player.addOptionalParam(new TPOptionalParam().buildQueueInt(204, strategy.getSupportTypes()));
    }

    /**
     * 释放当前内部播放器，创建指定类型的新播放器并从原位置开始准备。
     *
     * @param type 目标播放器内核类型
     * @param reason 切换原因，1 表示出错重试
     * @throws IOException 新播放器配置失败时抛出
     */
    private void switchInnerPlayer(int type, int reason) throws IOException {
        // Reason 1 announces the switch as info 1013 with the target type, and any other reason as
        // info 200. stopInternal later sends the matching 1014 or 201.
        if (reason == 1) {
            eventReporter.notifyInfo(1013, type, 0L, null);
        } else {
            eventReporter.notifyInfo(200, 0L, 0L, null);
        }

        switchReason = reason;
        // 记录当前播放状态，用于切换后恢复
        playerState.setLastState(playerState.state());

        if (innerPlayer != null) {
            // Position and buffer position are read before the old core is reset and released,
            // because afterwards they can no longer be read.
            long position = innerPlayer.getCurrentPosition();
            logger.info(StringDecoder._se_v1("").intern() + position);

            statistics.setPosition(position);
            statistics.setBufferedTime(innerPlayer.getBufferPosition());

            innerPlayer.reset();
            innerPlayer.release();
        }

        // If creation returns null, innerPlayer is left null and the RuntimeException below
        // reaches handleRetryEvent, which reports the original error.
        innerPlayer = createInnerPlayer(type, config);
        if (innerPlayer == null) {
            throw new RuntimeException(StringDecoder._se_v1("").intern());
        }

        // switching is raised only after a core exists, so a failed creation does not leave the
        // adapter dropping events.
        switching = true;
        logger.info(StringDecoder._se_v1("").intern() + playType);

        // 新播放器从原播放位置开始
        if (statistics != null) {
            // Param 100 asks the new core to start at the saved position; for example, an old core
            // at 42000 gives buildLong(100, 42000). It is added after applyMediaConfig, so it
            // comes after any param 100 stored by the caller.
            TPOptionalParam param = new TPOptionalParam().buildLong(100, statistics.getPosition());
            innerPlayer.addOptionalParam(param);
        }

        // Inner state 3 is what stopInternal requires to accept the new core's completion while
        // switching.
        playerState.setInnerPlayStateState(3);

        // prepare runs asynchronously here. Its completion returns through CallbackBridge.onStop
        // into stopInternal.
        innerPlayer.prepare();
    }

    /**
     * 切换内核前处于状态 5 时，让新播放器继续播放。
     */
    private void onSwitchState(int state) {
        // switchState is the adapter state when the switch completed. Only 5 restarts playback. If
        // the caller paused during the switch, the state is 6 and the new core stays prepared but
        // idle. A failed start is only logged.
        switch (state) {
            case 5:
                try {
                    innerPlayer.start();
                    playerState.changeState(5);
                } catch (IllegalStateException ex) {
                    logger.logException(ex);
                }
                break;
            default:
                return;
        }
    }

    /**
     * 内部播放器准备完成后的处理；切换内核时恢复切换前的状态。
     */
    private void stopInternal() {
        // Info 1000 with the core type is sent before any check, so it goes out even when the
        // callback is then rejected.
        eventReporter.notifyInfo(1000, playType, 0L, null);

        boolean isAllowed = false;
        // During a switch the callback is accepted only while inner state is 3. Otherwise
        // operation 1 must be allowed.
        if (switching) {
            int innerPlayerState = playerState.innerPlayState();
            if (innerPlayerState != 3) {
                logger.warn(StringDecoder._se_v1("").intern());
                return;
            }
        } else {
            isAllowed = stateGuard.canProceed(1);
            if (!isAllowed) {
                logger.info(StringDecoder._se_v1("").intern());
                return;
            }
        }

        // Statistics are filled and the program reselected before the state moves to 4, so
        // listeners reacting to that change see current values.
        prepareStatistics();

        applyProgramSelection(innerPlayer);

        if (switching) {
            switching = false;
            logger.info(StringDecoder._se_v1("").intern() + playerState.state());

            // The state is read before changeState(4) overwrites it, because onSwitchState needs
            // the earlier value.
            int switchState = playerState.state();
            playerState.changeState(4);
            // A completion notice is sent only when the switch began while preparing (lastState
            // 3), so a prepare that was interrupted by a switch still reports completion once.
            if (playerState.lastState() == 3) {
                eventReporter.notifyStop();
            }

            if (switchReason == 1) {
                eventReporter.notifyInfo(1014, 0L, 0L, null);
            } else {
                eventReporter.notifyInfo(201, 0L, 0L, null);
            }
            // Cleared before onSwitchState, so a later switch starts from reason 0.
            switchReason = 0;
            onSwitchState(switchState);
        } else {
            playerState.setInnerPlayStateState(4);
            playerState.changeState(4);
            eventReporter.notifyStop();
        }
    }

    private void prepareStatistics() {
        // For core types 2 and 3 the statistics object is rebuilt by parsing string param 0, then
        // filled from five long params, each cast to int.
        if (isSpecialPlayType()) {
            statistics = StreamInfo.parse(getStringParam(0));
            statistics.setState((int) innerPlayer.getLongParam(204));
            statistics.setType((int) innerPlayer.getLongParam(203));
            statistics.setDuration((int) innerPlayer.getLongParam(102));
            statistics.setFlags((int) innerPlayer.getLongParam(201));
            statistics.setLevel((int) innerPlayer.getLongParam(210));
        }
        if (statistics == null) {
            statistics = new StreamInfo();
        }

        // The duration is cached here, so getDuration can answer without asking the core.
        statistics.setBufferedBytes(innerPlayer.getDuration());

        // 记录起播位置
        TPOptionalParam optionalParam = mediaParams.getOptionalParam(100);
        if (optionalParam != null) {
            statistics.setPosition(optionalParam.getParamLong().value);
        }
    }

    private void pauseInternal() {
        // Operation 2 gates this callback. When allowed, it moves the adapter to state 7, which
        // differs from the 6 that pause() sets, and seekTo later turns 7 back into 5.
        boolean isAllowed = stateGuard.canProceed(2);
        if (!isAllowed) {
            logger.info(StringDecoder._se_v1("").intern());
            return;
        }

        playerState.changeState(7);
        eventReporter.notifyPause();
    }

    private void resumeInternal() {
        // A resume callback only notifies listeners; the adapter state is not changed.
        boolean isAllowed = stateGuard.canProceed(5);
        if (!isAllowed) {
            return;
        }

        eventReporter.notifyResume();
    }

    @Override
    public int getBufferedStat() {
        // Returns the value recorded by info 152 (extra plus one), or 0 when there are no
        // statistics.
        return statistics != null ? statistics.getErrorCode() : 0;
    }

    /**
     * 设置播放音量，并保存到 mediaParams 以便新建播放器时恢复。
     *
     * @param volume 目标音量
     */
    @Override
    public void setVolume(float volume) {
        boolean isAllowed = stateGuard.isAllowed(3);
        if (!isAllowed) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern() + playerState);
        }

        // The live core is updated before the value is recorded, so if the core throws,
        // mediaParams keeps the old volume.
        if (innerPlayer != null) {
            innerPlayer.setVolume(volume);
        } else {
            logger.info(StringDecoder._se_v1("").intern());
        }

        mediaParams.setVolume(volume);
    }

    /**
     * 跳转到指定位置，并通知富媒体同步器。
     *
     * @param msec 目标位置
     */
    @Override
    public void seekTo(int msec) {
        boolean isAllowed = stateGuard.isAllowed(9);
        if (!isAllowed) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern() + playerState);
        }

        if (innerPlayer != null) {
            // 状态 7 时跳转后回到状态 5
            if (playerState.state() == 7) {
                playerState.changeState(5);
            }
            innerPlayer.seekTo(msec);

            // Without a synchronizer the seek ends here. Exceptions from the synchronizer below
            // are only logged, so the seek itself is not undone.
            if (richMediaSync == null) {
                return;
            }

            try {
                richMediaSync.onSeek(msec);
            } catch (Exception e) {
                logger.warn(StringDecoder._se_v1("").intern());
            }
        } else {
            logger.warn(StringDecoder._se_v1("").intern());
        }
    }

    @Override
    public void seekTo(int msec, @TPCommonEnum.TPSeekMode int seekMode) {
        boolean isAllowed = stateGuard.isAllowed(9);
        if (!isAllowed) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern() + playerState);
        }

        if (innerPlayer != null) {
            if (playerState.state() == 7) {
                playerState.changeState(5);
            }
            innerPlayer.seekTo(msec, seekMode);

            if (richMediaSync == null) {
                return;
            }

            try {
                richMediaSync.onSeek(msec);
            } catch (Exception e) {
                logger.warn("");
            }
        } else {
            logger.warn("");
        }
    }

    @Override
    public void selectTrack(int trackIndex, long timestamp) {
        boolean isAllowed = stateGuard.isAllowed(3);
        if (!isAllowed) {
            throw new IllegalStateException("");
        }

        // Tracks come from the live core, or from the stored list when there is none, so an index
        // can be chosen before prepare.
        TPTrackInfo[] tpTrackInfos = getTrackInfos();
        if (tpTrackInfos == null) {
            logger.error("");
            return;
        }

        // The valid range is 0 to length minus 1; with 3 tracks, index 3 or -1 throws.
        if (trackIndex < 0 || trackIndex > (tpTrackInfos.length - 1)) {
            throw new IllegalArgumentException("");
        }

        if (innerPlayer != null) {
            innerPlayer.selectTrack(trackIndex, timestamp);
        }

        // The chosen TPTrackInfo is stored with the selection, so applyMediaConfig can find the
        // track again by name on a new core.
        mediaParams.selectTrack(trackIndex, timestamp, tpTrackInfos[trackIndex]);
    }

    @Override
    public void setAssetDataSource(AssetFileDescriptor afd) {
        boolean isAllowed = stateGuard.isAllowed(2);
        if (!isAllowed) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
        if (afd == null) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }

        // Plain data source setters accept the source only under operation 2 and move the adapter
        // to state 2. They never touch a live core.
        mediaParams.setAssetDataSource(afd);
        playerState.changeState(2);
    }

    @Override
    public void setFileDataSource(ParcelFileDescriptor pfd) {
        boolean isAllowed = stateGuard.isAllowed(2);
        if (!isAllowed) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
        if (pfd == null) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }
        mediaParams.setFileDataSource(pfd);
        playerState.changeState(2);
    }

    @Override
    public void setSurface(Surface surface) {
        // Surfaces are not state-checked. They go to the live core if there is one and are always
        // stored for the next core.
        if (innerPlayer != null) {
            innerPlayer.setSurface(surface);
        }
        mediaParams.setSurface(surface);
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
        if (innerPlayer != null) {
            innerPlayer.setSurfaceHolder(holder);
        }
        mediaParams.setSurfaceHolder(holder);
    }

    @Override
    public void setAudioFrameSink(PlayerEvents.AudioFrameSink sink) {
        // Caller listeners are kept by the dispatcher, not by the core, so they survive a core
        // switch without being registered again.
        eventReporter.setAudioFrameSink(sink);
    }

    @Override
    public void setOnSeekListener(PlayerEvents.OnSeekListener listener) {
        eventReporter.setOnSeekListener(listener);
    }

    @Override
    public void setOnTrackListener(PlayerEvents.OnTrackListener listener) {
        eventReporter.setOnTrackListener(listener);
    }

    @Override
    public void setOnAudioTrackListener(PlayerEvents.OnAudioTrackListener listener) {
        eventReporter.setOnAudioTrackListener(listener);
    }

    @Override
    public void setOnErrorListener(PlayerEvents.OnErrorListener listener) {
        eventReporter.setOnErrorListener(listener);
    }

    @Override
    public void setErrorSink(PlayerEvents.ErrorSink sink) {
        eventReporter.setErrorSink(sink);
    }

    @Override
    public void setDrmInfoSink(PlayerEvents.DrmInfoSink dri) {
        eventReporter.setDrmInfoSink(dri);
    }

    @Override
    public void setEventSink(PlayerEvents.EventSink sink) {
        eventReporter.setEventSink(sink);
    }

    @Override
    public void setLifecycleSink(PlayerEvents.LifecycleSink dli) {
        eventReporter.setLifecycleSink(dli);
    }

    @Override
    public void setOnProgressListener(PlayerEvents.OnProgressListener listener) {
        eventReporter.setOnProgressListener(listener);
    }

    @Override
    public void setPlayerListener(PlayerEvents.PlayerListener listener) {
        eventReporter.setPlayerListener(listener);
    }

    @Override
    public void setOnSubtitleListener(PlayerEvents.OnSubtitleListener listener) {
        eventReporter.setOnSubtitleListener(listener);
    }

    @Override
    public void setOnFrameListener(PlayerEvents.OnFrameListener listener) {
        eventReporter.setOnFrameListener(listener);
    }

    @Override
    public void setOnDrmListener(PlayerEvents.OnDrmListener listener) {
        eventReporter.setOnDrmListener(listener);
    }

    @Override
    public void setOnStateListener(PlayerEvents.OnStateListener listener) {
        eventReporter.setOnStateListener(listener);
    }

    @Override
    public void setOnSwitchListener(PlayerEvents.OnSwitchListener listener) {
        eventReporter.setOnSwitchListener(listener);
    }

    @Override
    public void setDataSource(MediaSource source) {
        setDataSourceWithHeaders(source, null);
    }

    @Override
    public void setDataSource(MediaSource source, int retryIndex, long retryTime) {
        // The retry variants are gated by operation 17 and swap the source on a live core without
        // changing state. Without a core the source is only stored.
        boolean isAllowed = stateGuard.isAllowed(17);
        if (!isAllowed) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern() + playerState);
        }
        mediaParams.setDataSourceWithHeaders(source, null);
        if (innerPlayer != null) {
            String url = "";
            // Core type 2 takes the secondary URL and type 1 the primary. For any other type the
            // initial value is passed unchanged.
            if (playType == 2) {
                url = source.secondaryUrl();
            } else if (playType == 1) {
                url = source.primaryUrl();
            }
            innerPlayer.setDataSource(url, retryIndex, retryTime);
        } else {
            logger.warn(StringDecoder._se_v1("").intern());
        }
    }

    @Override
    public void setDataSourceWithHeaders(MediaSource source, Map<String, String> headers) {
        boolean isAllowed = stateGuard.isAllowed(2);
        if (!isAllowed) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
        mediaParams.setDataSourceWithHeaders(source, headers);
        playerState.changeState(2);
    }

    @Override
    public void setDataSource(MediaSource source, Map<String, String> headers, int retryIndex, long retryTime) {
        boolean isAllowed = stateGuard.isAllowed(17);
        if (!isAllowed) {
            throw new IllegalStateException("" + playerState);
        }

        mediaParams.setDataSourceWithHeaders(source, headers);

        if (innerPlayer != null) {
            String url = "";
            if (playType == 2) {
                url = source.secondaryUrl();
            } else if (playType == 1) {
                url = source.primaryUrl();
            }
            innerPlayer.setDataSource(url, headers, retryIndex, retryTime);
        } else {
            logger.warn("");
        }
    }

    @Override
    public void startCapture(TPCaptureParams capturaParams, TPCaptureCallBack captureCb) {
        // Capture needs a live core but no particular state.
        if (innerPlayer == null) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern() + playerState);
        }
        innerPlayer.startCapture(capturaParams, captureCb);
    }

    @Override
    public void addOptionalParam(TPOptionalParam optionalParam) {
        boolean isAllowed = stateGuard.isAllowed(3);
        if (!isAllowed) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
        // Stored params are replayed in order on every new core, after the data source and before
        // tracks are restored.
        if (innerPlayer != null) {
            innerPlayer.addOptionalParam(optionalParam);
        }
        mediaParams.addOptionalParam(optionalParam);
    }

    @Override
    public void setVideoInfo(TPVideoInfo videoInfo) {
        // 状态不允许时只记录日志，不中断
        boolean isAllowed = stateGuard.isAllowed(2);
        // A refused state is only logged here; the info is still recorded.
        if (!isAllowed) {
            logger.error(StringDecoder._se_v1("").intern());
        }
        if (videoInfo != null) {
            // Height is stored as level, width as type, definition as priority and codec id as
            // flags. A null videoInfo changes nothing.
            statistics.setLevel(videoInfo.getHeight());
            statistics.setType(videoInfo.getWidth());
            statistics.setPriority(videoInfo.getDefinition());
            statistics.setFlags(videoInfo.getVideoCodecId());
        }
    }

    @Override
    public void setMediaAsset(ITPMediaAsset asset) {
        boolean isAllowed = stateGuard.isAllowed(2);
        if (!isAllowed) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
        if (asset == null) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }
        mediaParams.setMediaAsset(asset);
        playerState.changeState(2);
    }

    @Override
    public void setMediaAsset(ITPMediaAsset asset, @TPCommonEnum.TPSwitchDefMode int retryIndex, long retryTime) {
        boolean isAllowed = stateGuard.isAllowed(17);
        if (!isAllowed) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern() + playerState);
        }
        mediaParams.setMediaAsset(asset);

        if (innerPlayer != null) {
            innerPlayer.setMediaAsset(asset, retryIndex, retryTime);
        } else {
            logger.warn(StringDecoder._se_v1("").intern());
        }
    }

    @Override
    public void setRichMediaSynchronizer(ITPRichMediaSynchronizer sync) {
        // sync 为 null 时解除已有同步器的时钟绑定
        if (sync == null) {
            if (richMediaSync != null) {
                richMediaSync.setSyncClock(null);
            }

            richMediaSync = null;
        } else if (sync instanceof RichMediaSynchronizer) {
            richMediaSync = (RichMediaSynchronizer) sync;

            richMediaSync.setSyncClock(new RichMediaSynchronizer.SyncClock() {
                @Override
                public long getPlaybackPosition(ITPRichMediaSynchronizer sync) {
                    // 以当前播放位置作为同步时钟
                    return CorePlayerAdapter.this.getCurrentPosition();
                }
            });
        }
    }

    @Override
    public void setConfig(PlayerConfig config) {
        // Merges into this adapter's own copy, then pushes the merged result to the logger, the
        // dispatcher and the live core.
        this.config.merge(config, StringDecoder._se_v1("").intern());
        logger.setConfig(this.config);
        eventReporter.updateConfig(this.config.getEventConfig());

        if (innerPlayer != null) {
            innerPlayer.setConfig(this.config);
        }
    }

    @Override
    public void setLanguage(String language) {
        boolean isAllowed = stateGuard.isAllowed(3);
        if (!isAllowed) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern() + playerState);
        }

        if (innerPlayer != null) {
            innerPlayer.setLanguage(language);
        } else {
            logger.info(StringDecoder._se_v1("").intern());
        }
        mediaParams.setLanguage(language);
    }

    @Override
    public void setDataSource(String url, @TPCommonEnum.TPSwitchDefMode int retryIndex, long retryTime) {
        boolean isAllowed = stateGuard.isAllowed(17);
        if (!isAllowed) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern() + playerState);
        }
        mediaParams.setDataSourceUrl(url);
        if (innerPlayer != null) {
            innerPlayer.setDataSource(url, retryIndex, retryTime);
        } else {
            logger.warn(StringDecoder._se_v1("").intern());
        }
    }

    @Override
    public void setDataSource(String url, Map<String, String> headers) {
        boolean isAllowed = stateGuard.isAllowed(2);
        if (!isAllowed) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
        // Stores the URL with its headers in mediaParams; applyMediaConfig later reads the source
        // back from there.
        mediaParams.setDataSource(url, headers);
        playerState.changeState(2);
    }

    @Override
    public void setDataSource(String url, Map<String, String> headers, int retryIndex, long retryTime) {
        boolean isAllowed = stateGuard.isAllowed(17);
        if (!isAllowed) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern() + playerState);
        }
        mediaParams.setDataSource(url, headers);
        if (innerPlayer != null) {
            innerPlayer.setDataSource(url, headers, retryIndex, retryTime);
        } else {
            logger.warn(StringDecoder._se_v1("").intern());
        }
    }

    @Override
    public void addVideoSource(String url, Map<String, String> headers, String name, String movieHash) {
        boolean isAllowed = stateGuard.isAllowed(3);
        if (!isAllowed) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
        if (innerPlayer != null) {
            innerPlayer.addVideoSource(url, headers, name, movieHash);
        }
        mediaParams.addVideoSource(url, headers, name, movieHash);
    }

    @Override
    public void addAudioSource(String source, Map<String, String> headers, String name, List<TPOptionalParam> params) {
        boolean isAllowed = stateGuard.isAllowed(3);
        if (!isAllowed) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
        if (innerPlayer != null) {
            innerPlayer.addAudioSource(source, headers, name, params);
        }
        mediaParams.addAudioSource(source, headers, name, params);
    }

    @Override
    public void setMuted(boolean muted) {
        boolean isAllowed = stateGuard.isAllowed(3);
        if (!isAllowed) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern() + playerState);
        }

        if (innerPlayer != null) {
            innerPlayer.setMuted(muted);
        } else {
            logger.info(StringDecoder._se_v1("").intern());
        }
        // Recorded even when no core exists, and applyMediaConfig always applies it to the next
        // one.
        mediaParams.setMuted(muted);
    }

    @Override
    public void setStreamInfo(boolean enabled, long startOffset, long endOffset) {
        boolean isAllowed = stateGuard.isAllowed(3);
        if (!isAllowed) {
            throw new IllegalStateException("" + playerState);
        }

        if (innerPlayer != null) {
            innerPlayer.setStreamInfo(enabled, startOffset, endOffset);
        } else {
            logger.info("");
        }
        mediaParams.setStreamInfo(enabled, startOffset, endOffset);

    }

    @Override
    public int getPlayerState() {
        return playerState.state();
    }

    @Override
    public long getLongParam(int paramId) {
        if (innerPlayer != null) {
            return innerPlayer.getLongParam(paramId);
        }
        logger.warn(StringDecoder._se_v1("").intern());
        // Returns -1 when no core exists.
        return -1L;
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        boolean isAllowed = stateGuard.isAllowed(3);
        if (!isAllowed) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern() + playerState);
        }

        if (innerPlayer != null) {
            innerPlayer.setPlaybackSpeed(speed);
        } else {
            logger.info(StringDecoder._se_v1("").intern());
        }

        // 保存倍速，用于新建播放器时恢复
        mediaParams.setPlaybackSpeed(speed);

        if (richMediaSync != null) {
            try {
                richMediaSync.setSpeed(speed);
            } catch (Exception e) {
                logger.warn(StringDecoder._se_v1("").intern());
            }
        }
    }

    @Override
    public void notifyPlayerEvent(int eventType, int retryTime) {
        // Forwarded straight to the dispatcher with no state check.
        eventReporter.notifyPlayerEvent(eventType, retryTime);
    }

    @Override
    public void deselectTrack(int trackIndex, long timestamp) {
        boolean isAllowed = stateGuard.isAllowed(3);
        if (!isAllowed) {
            throw new IllegalStateException("");
        }

        TPTrackInfo[] tpTrackInfos = getTrackInfos();
        if (tpTrackInfos == null) {
            logger.error("");
            return;
        }

        if (trackIndex < 0 || trackIndex > (tpTrackInfos.length - 1)) {
            throw new IllegalArgumentException("");
        }

        if (innerPlayer != null) {
            innerPlayer.deselectTrack(trackIndex, timestamp);
        }

        // Validation matches selectTrack, and the deselection is recorded with the same track
        // info.
        mediaParams.deselectTrack(trackIndex, timestamp, tpTrackInfos[trackIndex]);
    }

    @Override
    public void updateVideoInfo(TPVideoInfo videoInfo) {
        // 状态不允许时只记录日志，不中断
        boolean isAllowed = stateGuard.isAllowed(3);
        if (!isAllowed) {
            logger.error(StringDecoder._se_v1("").intern());
        }
        if (videoInfo != null) {
            statistics.setLevel(videoInfo.getHeight());
            statistics.setType(videoInfo.getWidth());
            statistics.setPriority(videoInfo.getDefinition());
            statistics.setFlags(videoInfo.getVideoCodecId());
        }
    }

    @Override
    public void setLooping(boolean looping) {
        boolean isAllowed = stateGuard.isAllowed(3);
        if (!isAllowed) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern() + playerState);
        }

        if (innerPlayer != null) {
            innerPlayer.setLooping(looping);
        } else {
            logger.info(StringDecoder._se_v1("").intern());
        }
        // Looping is recorded in mediaParams through setStreamInfoDefault.
        mediaParams.setStreamInfoDefault(looping);
    }

    @Override
    public TPDynamicStatisticParams getDynamicStatisticParams(boolean reset) {
        InnerPlayer player = innerPlayer;
        if (player == null) {
            return null;
        }
        return player.getDynamicStatisticParams(reset);
    }

    @Override
    public String getStringParam(int paramId) {
        if (innerPlayer != null) {
            return innerPlayer.getStringParam(paramId);
        }
        logger.warn(StringDecoder._se_v1("").intern());
        return "";
    }

    @Override
    public void selectProgram(int program, long dts) {
        boolean isAllowed = stateGuard.isAllowed(18);
        if (!isAllowed) {
            throw new IllegalStateException("");
        }

        TPProgramInfo[] programs = getProgramInfos();
        // A missing program list becomes an empty array, so every index is then rejected; with 2
        // programs, index 2 throws.
        if (programs == null) {
            programs = new TPProgramInfo[0];
        }
        if (program < 0 || program > (programs.length - 1)) {
            throw new IllegalArgumentException("");
        }

        if (innerPlayer != null) {
            innerPlayer.selectProgram(program, dts);
        }

        // The chosen program is stored so that applyProgramSelection can select it again by URL on
        // a new core.
        mediaParams.setProgramInfo(programs[program]);
    }

    @Override
    public boolean isPlaying() {
        TPPlayerState state = playerState;
        // Only state 5 counts as playing; the callback pause state 7 and the caller pause state 6
        // do not.
        return state != null && state.state() == 5;
    }

    @Override
    public int getPlayType() {
        return playType;
    }

    @Override
    public StreamInfo getStatistics() {
        return statistics;
    }

    /**
     * 以当前播放类型重新创建内部播放器。
     */
    @Override
    public void restartPlayer() throws IOException {
        // Rebuilds the core with the same type and reason 2, which reports info 200 and 201
        // instead of 1013 and 1014.
        switchInnerPlayer(playType, 2);
    }

    @Override
    public void prepareSync() throws IOException {
        if (!stateGuard.isAllowed(1)) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern() + playerState);
        }
        if (!mediaParams.isDataSourceReady()) {
            // A source that is not ready makes prepareSync throw IOException, while prepare throws
            // IllegalStateException for the same case.
            throw new IOException(StringDecoder._se_v1("").intern());
        }
        // The strategy picks the core type; createInnerPlayer then builds the core and replays all
        // stored settings before it prepares.
        innerPlayer = createInnerPlayer(selectStrategyType(), config);
        if (innerPlayer == null) {
            throw new RuntimeException(StringDecoder._se_v1("").intern());
        }
        // Both inner and outer state are set to 3 before the call, so they already read 3 when the
        // core reports completion.
        playerState.setInnerPlayStateState(3);
        playerState.changeState(3);
        innerPlayer.prepareSync();
    }

    @Override
    public void prepare() throws IOException {
        if (!stateGuard.isAllowed(1)) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern() + playerState);
        }
        if (!mediaParams.isDataSourceReady()) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
        innerPlayer = createInnerPlayer(selectStrategyType(), config);
        if (innerPlayer == null) {
            throw new RuntimeException(StringDecoder._se_v1("").intern());
        }
        playerState.setInnerPlayStateState(3);
        playerState.changeState(3);
        innerPlayer.prepare();
    }

    @Override
    public void start() {
        if (!stateGuard.isAllowed(5)) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern() + playerState);
        }
        InnerPlayer player = innerPlayer;
        if (player == null) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
        // If the core refuses to start, the IllegalStateException is rethrown with this adapter's
        // message and the state stays unchanged.
        try {
            player.start();
            playerState.changeState(5);
        } catch (IllegalStateException e) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
    }

    @Override
    public void pause() {
        if (!stateGuard.isAllowed(6)) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern() + playerState);
        }
        InnerPlayer player = innerPlayer;
        if (player == null) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
        // 切换内核期间只更新状态
        if (switching) {
            playerState.changeState(6);
            return;
        }
        try {
            player.pause();
            playerState.changeState(6);
        } catch (IllegalStateException e) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
    }

    @Override
    public void stop() {
        if (!stateGuard.isAllowed(7)) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern() + playerState);
        }
        if (innerPlayer == null) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
        try {
            // State 8 is set before the core stops, and the finally block sets 9 even when stop
            // throws.
            playerState.changeState(8);
            innerPlayer.stop();
        } catch (IllegalStateException e) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        } finally {
            playerState.changeState(9);
        }
    }

    @Override
    public void reset() {
        logger.info(StringDecoder._se_v1("").intern() + playerState);
        InnerPlayer player = innerPlayer;
        // The core is reset, then released, then dropped. Stored settings, statistics and the
        // strategy are cleared, and both current and last state become 1, so the adapter is ready
        // for a new data source.
        if (player != null) {
            player.reset();
            innerPlayer.release();
            innerPlayer = null;
        }
        mediaParams.reset();
        statistics.reset();
        strategy = null;
        switching = false;
        stopped = false;
        playerState.changeState(1);
        playerState.setLastState(1);
    }

    @Override
    public void release() {
        logger.info(StringDecoder._se_v1("").intern() + playerState);
        // stopped is raised first, so getBufferRange stops asking the core. The dispatcher is
        // released too, and the state ends at 11. Unlike reset, statistics are kept.
        stopped = true;
        InnerPlayer player = innerPlayer;
        if (player != null) {
            player.release();
            innerPlayer = null;
        }
        mediaParams.reset();
        eventReporter.release();
        strategy = null;
        switching = false;
        playerState.changeState(11);
    }

    @Override
    public long getDuration() {
        // 优先使用已缓存的时长
        if (statistics != null && statistics.getBufferedBytes() > 0L) {
            return statistics.getBufferedBytes();
        }
        if (!stateGuard.isAllowed(11)) {
            return 0L;
        }
        InnerPlayer player = innerPlayer;
        if (player == null) {
            logger.warn(StringDecoder._se_v1("").intern());
            return 0L;
        }
        long duration = player.getDuration();
        if (statistics != null) {
            statistics.setBufferedBytes(duration);
        }
        return duration;
    }

    @Override
    public long getCurrentPosition() {
        // When operation 12 is refused, the last cached position is returned. That position may
        // have been stored by an earlier call or by switchInnerPlayer.
        if (!stateGuard.isAllowed(12)) {
            if (statistics != null) {
                return statistics.getPosition();
            }
            return 0L;
        }
        InnerPlayer player = innerPlayer;
        if (player == null) {
            logger.warn(StringDecoder._se_v1("").intern());
            return 0L;
        }
        long position = player.getCurrentPosition();
        if (statistics != null) {
            statistics.setPosition(position);
        }
        return position;
    }

    @Override
    public long getBufferPosition() {
        // Unlike position, the buffer position has no cached fallback and is 0 when refused.
        if (!stateGuard.isAllowed(12)) {
            return 0L;
        }
        InnerPlayer player = innerPlayer;
        if (player == null) {
            logger.warn(StringDecoder._se_v1("").intern());
            return 0L;
        }
        long bufferPosition = player.getBufferPosition();
        if (statistics != null) {
            statistics.setBufferedTime(bufferPosition);
        }
        return bufferPosition;
    }

    @Override
    public int getVideoWidth() {
        // A positive width cached in startOffset is returned first; otherwise the core is asked
        // under operation 13 and the result is cached there.
        if (statistics != null && statistics.getStartOffset() > 0L) {
            return (int) statistics.getStartOffset();
        }
        if (!stateGuard.isAllowed(13)) {
            logger.warn(StringDecoder._se_v1("").intern());
            return 0;
        }
        InnerPlayer player = innerPlayer;
        if (player == null) {
            logger.warn(StringDecoder._se_v1("").intern());
            return 0;
        }
        int width = player.getVideoWidth();
        if (statistics != null) {
            statistics.setStartOffset((long) width);
        }
        return width;
    }

    @Override
    public int getVideoHeight() {
        // Height follows the same pattern as width, with the value cached in endOffset.
        if (statistics != null && statistics.getEndOffset() > 0L) {
            return (int) statistics.getEndOffset();
        }
        if (!stateGuard.isAllowed(13)) {
            logger.warn(StringDecoder._se_v1("").intern());
            return 0;
        }
        InnerPlayer player = innerPlayer;
        if (player == null) {
            logger.warn(StringDecoder._se_v1("").intern());
            return 0;
        }
        int height = player.getVideoHeight();
        if (statistics != null) {
            statistics.setEndOffset((long) height);
        }
        return height;
    }

    @Override
    public TPTrackInfo[] getTrackInfos() {
        InnerPlayer player = innerPlayer;
        if (player != null) {
            return player.getTrackInfos();
        }
        // Without a core, the stored track list is copied into an array.
        return mediaParams.getTrackInfos().toArray(new TPTrackInfo[0]);
    }

    @Override
    public TPProgramInfo[] getProgramInfos() {
        InnerPlayer player = innerPlayer;
        // Never returns null: with no core, or with a core that has no program list, the result is
        // an empty array.
        if (player != null && player.getProgramInfos() != null) {
            return innerPlayer.getProgramInfos();
        }
        return new TPProgramInfo[0];
    }

    @Override
    public long[] getBufferRange() {
        // Once released, or when operation 19 is refused, the cached range is returned. With no
        // statistics, or a live state but no core, the result is {-1, -1}.
        if (!stopped && stateGuard.isAllowed(19)) {
            InnerPlayer player = innerPlayer;
            if (player != null) {
                long[] range = player.getBufferRange();
                if (statistics != null) {
                    statistics.setRange(range);
                }
                return range;
            }
            logger.warn(StringDecoder._se_v1("").intern());
        } else {
            if (statistics != null) {
                return statistics.getRange();
            }
        }
        return new long[]{-1L, -1L};
    }

    @Override
    public TPGeneralPlayFlowParams getGeneralPlayFlowParams() {
        InnerPlayer player = innerPlayer;
        if (player == null) {
            return null;
        }
        return player.getGeneralPlayFlowParams();
    }

    /**
     * 接收内部播放器的回调并转发给外层处理。
     */
    public class CallbackBridge implements PlayerEvents.AudioFrameSink, PlayerEvents.OnSeekListener,
            PlayerEvents.OnTrackListener, PlayerEvents.OnAudioTrackListener, PlayerEvents.OnErrorListener,
            PlayerEvents.ErrorSink, PlayerEvents.DrmInfoSink, PlayerEvents.EventSink,
            PlayerEvents.LifecycleSink, PlayerEvents.OnProgressListener, PlayerEvents.OnSubtitleListener,
            PlayerEvents.OnFrameListener, PlayerEvents.OnDrmListener, PlayerEvents.OnStateListener,
            PlayerEvents.OnSwitchListener {
        /**
         * Private, so only the adapter can create it. Each callback forwards to the matching
         * private handler, which applies the state checks.
         */
        private CallbackBridge() {}

        @Override
        public TPPostProcessFrameBuffer onPostProcessFrame(TPPostProcessFrameBuffer buffer) {
            return CorePlayerAdapter.this.processPostFrame(buffer);
        }

        @Override
        public TPRemoteSdpInfo requestRemoteSdpInfo(String userId, int streamType) {
            return CorePlayerAdapter.this.getRemoteSdpInfo(userId, streamType);
        }

        /**
         * onStop goes to stopInternal, which handles both the completion of a normal prepare and
         * the completion of a core switch.
         */
        @Override
        public void onStop() {
            CorePlayerAdapter.this.stopInternal();
        }

        @Override
        public void onRetryEvent(int errCode, int errorType, long offset, long code) {
            CorePlayerAdapter.this.handleRetryEvent(errCode, errorType, offset, code);
        }

        @Override
        public void onInfo(int what, long extra, long size, Object obj) {
            CorePlayerAdapter.this.onInfoEvent(what, extra, size, obj);
        }

        @Override
        public void onProgress(long cur, long dur) {
            CorePlayerAdapter.this.onProgressUpdate(cur, dur);
        }

        @Override
        public void onAudioFrameAvailable(TPAudioFrameBuffer buffer) {
            CorePlayerAdapter.this.onAudioFrame(buffer);
        }

        @Override
        public void onDrmInfoReceived(TPDrmInfo info) {
            CorePlayerAdapter.this.onDrmInfo(info);
        }

        @Override
        public void onPlayerDetailInfoReceived(TPPlayerDetailInfo info) {
            CorePlayerAdapter.this.onPlayerDetailInfo(info);
        }

        @Override
        public void onSubtitleDataReceived(TPSubtitleData data) {
            CorePlayerAdapter.this.onSubtitleData(data);
        }

        @Override
        public void onSubtitleFrameAvailable(TPSubtitleFrameBuffer buffer) {
            CorePlayerAdapter.this.onSubtitleFrame(buffer);
        }

        @Override
        public void onVideoFrameAvailable(TPVideoFrameBuffer buffer) {
            CorePlayerAdapter.this.onVideoFrame(buffer);
        }

        @Override
        public TPPostProcessFrameBuffer onPostProcessFrameB(TPPostProcessFrameBuffer buffer) {
            return CorePlayerAdapter.this.processPostFrameB(buffer);
        }

        @Override
        public void onPause() {
            CorePlayerAdapter.this.pauseInternal();
        }

        @Override
        public void onResume() {
            CorePlayerAdapter.this.resumeInternal();
        }

        @Override
        public void onDurationChanged() {
            CorePlayerAdapter.this.syncDuration();
        }
    }
}
