/*
 * Turns a stream of playback-flow events into report records and pushes each record to the log, to
 * registered listeners and to the common reporting channel inherited from ReportManager.
 * onPlayFlowEvent routes an integer code to one handler. Most handlers only update the shared
 * ReportState held in stats and the four boolean flags, while flow start, seek start, segment end,
 * long render waits and DRM info build a record at once. Every record builder attaches the same
 * stats.reportInfo object, fills its device id and stamps it with the next value of the inherited
 * channelId counter. A prepared event must clear sessionActive before a playback start or seek
 * start is accepted, and open buffering or render-wait intervals are closed by their end events or
 * by the next flow start.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.handler;

import android.content.Context;
import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.thumbplayer.tcmedia.api.TPDrmInfo;
import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;
import com.tencent.thumbplayer.tcmedia.event.flow.BufferEndEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.BufferEndEvent2;
import com.tencent.thumbplayer.tcmedia.event.flow.BufferStartEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.BufferStartEvent2;
import com.tencent.thumbplayer.tcmedia.event.flow.CodecEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.DownloadEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.DrmEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.MediaInfoEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.PauseEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.PlayerEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.PositionEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.PrepareEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.SeekEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.SegmentEndEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.SessionEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.TrackEvent;
import com.tencent.thumbplayer.tcmedia.tplayer.handler.report.record.DrmRecord;
import com.tencent.thumbplayer.tcmedia.tplayer.handler.report.record.PlayerRecord;
import com.tencent.thumbplayer.tcmedia.tplayer.handler.report.record.RebufferRecord;
import com.tencent.thumbplayer.tcmedia.tplayer.handler.report.record.SeekRecord;
import com.tencent.thumbplayer.tcmedia.tplayer.handler.report.record.StatRecord;
import com.tencent.thumbplayer.tcmedia.tplayer.handler.report.record.TrackRecord;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

import java.util.Map;

public class PlayFlowReporter extends ReportManager {

    /**
     * Starts true, so playback start and seek start are ignored and periodic reporting does
     * nothing until a prepared event clears it; each accepted start sets it again, so only one
     * flow start is reported per prepared event.
     */
    private boolean sessionActive = true;
    /**
     * True between a BufferStartEvent2 and its BufferEndEvent2; while it is set, render waits are
     * neither started nor measured.
     */
    private boolean seeking = false;
    /**
     * True between a render-wait event and its frame-rendered event; an open wait is also closed
     * when a buffer start or a new flow start arrives.
     */
    private boolean waitingFirstFrame = false;
    /**
     * Set by the first pause and cleared by a prepared event or a flow start; a repeated pause
     * while set is ignored, so the earliest pause time is kept.
     */
    private boolean paused = false;
    /**
     * Holds the counters, timestamps, segment map and the reportInfo object that every record
     * built in this class attaches.
     */
    private ReportState stats = new ReportState();

    /**
     * 上报播放流程
     *
     * @param timeMs 时间戳
     * @param eventType 事件类型
     * @param param 全局播放流程参数
     */
    private void reportFlow(long timeMs, int eventType, TPGeneralPlayFlowParams param) {
        // Building the player record also updates stats.elapsedTime and consumes one sequence
        // number.
        PlayerRecord report = buildPlayerRecord(timeMs, eventType, param);

        Map<String, String> reportData = report.toMap();
        String reportName = StringDecoder._se_v1("").intern();
        logReportMap(reportName, reportData);
        String msgType = StringDecoder._se_v1("").intern();
        // The same map goes to listeners and to the common event channel under one message type.
        notifyListeners(msgType, reportData);
        reportCommonEvent(msgType, reportData);
    }

    /**
     * 开始一次播放流程
     *
     * @param timeMs 事件时间戳
     * @param eventType 事件类型
     * @param param 全局播放流程参数
     * @param dynamicParam 动态统计参数
     */
    private void startPlayFlow(long timeMs, int eventType, TPGeneralPlayFlowParams param, TPDynamicStatisticParams dynamicParam) {
        // The first-frame wait is closed before the buffering interval: onFrameRendered returns
        // early while seeking is still true, so the wait is only timed, and possibly reported as a
        // long rebuffer, when no buffering interval is open.
        if (waitingFirstFrame) {
            // 结束等待首帧的流程
            onFrameRendered(new BufferEndEvent());
            waitingFirstFrame = false;
        }

        // Closing through onBufferEnd always increments bufferCount and may add a long buffer, and
        // this happens before the flow record below reads those counters.
        if (seeking) {
            // 结束未完成的seek
            onBufferEnd(new BufferEndEvent2());
            seeking = false;
        }

        // The paused span is measured against SystemClock.elapsedRealtime(), so it is only
        // meaningful when pauseStartTime came from the same clock; e.g. a pause at 40000 and a
        // flow start at 43000 add 3000 ms. A pauseStartTime of 0 counts as unset and adds nothing.
        if (paused) {
            // 退出暂停阶段并计入暂停时长
            if (stats.pauseStartTime > 0) {
                stats.pausedDuration += SystemClock.elapsedRealtime() - stats.pauseStartTime;
                stats.pauseStartTime = 0;
            }
            paused = false;
        }

        String timeAndEvent = StringDecoder._se_v1("").intern() + timeMs + StringDecoder._se_v1("").intern() + eventType;
        TPLogUtil.d(StringDecoder._se_v1("").intern(), timeAndEvent);

        // The statistics record is built and sent before the flow record, so it takes the lower of
        // the two sequence numbers.
        reportStatistics(param, dynamicParam);
        reportFlow(timeMs, eventType, param);
    }

    /**
     * 上报分片统计
     *
     * @param segmentId 分片id
     * @param timeMs 分片播放结束时间戳
     * @param eventType 事件类型
     */
    private void reportSegment(long segmentId, long timeMs, int eventType) {
        String tag = StringDecoder._se_v1("").intern();
        // An id that was never tracked, or was already reported and removed, only logs an error,
        // so a second end event for the same segment produces no record.
        if (!stats.segments.containsKey(segmentId)) {
            TPLogUtil.e(tag, "".concat(String.valueOf(segmentId)));
            return;
        }

        ReportState.SegmentInfo info = stats.segments.get(segmentId);
        // Measured from the time of the first track event kept for this id; e.g. a start of 5000
        // and an end of 12500 give 7500 ms.
        long duration = timeMs - info.startTime;
        TPLogUtil.d(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(segmentId).append(StringDecoder._se_v1("").intern()).append(duration).append(StringDecoder._se_v1("").intern())
                .append(info.index).toString());

        TrackRecord report = new TrackRecord();

        report.setEventType(eventType);
        report.setDurationMs(duration);
        report.setTrackType(info.track.getTrackType());
        // The boolean is sent as 1 or 0.
        report.setIsInternal(info.track.isInternal ? 1 : 0);

        storage.fillDeviceId(stats.reportInfo);
        // Like every record in this class, this one consumes the next channelId value; after it is
        // sent the entry is removed from the segment map.
        stats.reportInfo.setSeq(channelId++);
        report.setReportData(stats.reportInfo);

        Map<String, String> reportData = report.toMap();
        logReportMap("", reportData);
        notifyListeners("", reportData);
        reportCommonEvent("", reportData);

        // 上报后从map中删除
        stats.segments.remove(segmentId);
    }

    /**
     * 上报DRM加载过程信息
     *
     * @param info DRM信息
     */
    private void reportDrmInfo(TPDrmInfo info) {
        // The DRM info comes from the caller: the shared report info for flushCache and flow
        // starts, or the event itself for onError.
        DrmRecord report = buildDrmRecord(info);

        Map<String, String> reportData = report.toMap();
        String reportName = StringDecoder._se_v1("").intern();
        logReportMap(reportName, reportData);
        String msgType = StringDecoder._se_v1("").intern();
        notifyListeners(msgType, reportData);
        reportCommonEvent(msgType, reportData);
    }

    /**
     * 上报播放统计信息
     *
     * @param param 全局播放流程参数
     * @param dynamicParam 动态统计参数
     */
    private void reportStatistics(TPGeneralPlayFlowParams param, TPDynamicStatisticParams dynamicParam) {
        // Start, end and base times come from the inherited config, and the position time comes
        // from the last render-start event.
        StatRecord report = buildStatRecord(param, dynamicParam);

        Map<String, String> reportData = report.toMap();
        String reportName = StringDecoder._se_v1("").intern();
        logReportMap(reportName, reportData);
        String msgType = StringDecoder._se_v1("").intern();
        notifyListeners(msgType, reportData);
        reportCommonEvent(msgType, reportData);
    }

    /**
     * 给播放记录填充解码器配置
     *
     * @param report 播放记录
     * @param param 全局播放流程参数
     */
    private void applyDecoderConfig(PlayerRecord report, TPGeneralPlayFlowParams param) {
        // Copies the decoder, renderer and demuxer type values from mPlayerBaseMediaParams
        // unchanged; param and its nested object must not be null.
        report.setVideoDecoderType(param.mPlayerBaseMediaParams.mVideoDecoderType);
        report.setAudioDecoderType(param.mPlayerBaseMediaParams.mAudioDecoderType);
        report.setVideoRenderType(param.mPlayerBaseMediaParams.mVideoRenderType);
        report.setAudioRenderType(param.mPlayerBaseMediaParams.mAudioRenderType);
        report.setDemuxerType(param.mPlayerBaseMediaParams.mDemuxerType);
    }

    /**
     * 给统计记录填充动态统计参数
     *
     * @param report 统计记录
     * @param dynamicParam 动态统计参数
     */
    private void applyDynamicStats(StatRecord report, TPDynamicStatisticParams dynamicParam) {
        // Copies the bitrate and decode-cost minimum, average and maximum plus the decode and
        // render frame counts as given; nothing is computed here.
        report.setMaxVideoStreamBitrate(dynamicParam.mMaxVideoStreamBitrate);
        report.setAvgVideoStreamBitrate(dynamicParam.mAvgVideoStreamBitrate);
        report.setMinVideoStreamBitrate(dynamicParam.mMinVideoStreamBitrate);

        report.setMaxVideoDecodeCostTimeMs(dynamicParam.mMaxVideoDecodeCostTimeMs);
        report.setAvgVideoDecodeCostTimeMs(dynamicParam.mAvgVideoDecodeCostTimeMs);
        report.setMinVideoDecodeCostTimeMs(dynamicParam.mMinVideoDecodeCostTimeMs);

        report.setVideoDecodeFrameCount(dynamicParam.mVideoDecodeFrameCount);
        report.setVideoRenderFrameCount(dynamicParam.mVideoRenderFrameCount);
    }

    /**
     * Copies each preparation and first-frame timestamp from mPlayerGeneralTrackingParams one to
     * one; source fields ending in STimeMs and ETimeMs feed the StartTimeMs and EndTimeMs setters.
     */
    private void applyTrackingTimes(StatRecord report, TPGeneralPlayFlowParams param) {
        report.setCoreApiPrepareTimeMs(param.mPlayerGeneralTrackingParams.mCoreApiPrepareTimeMs);
        report.setCoreSchedulingThreadPrepareTimeMs(param.mPlayerGeneralTrackingParams.mCoreSchedulingThreadPrepareTimeMs);
        report.setDemuxerThreadPrepareTimeMs(param.mPlayerGeneralTrackingParams.mDemuxerThreadPrepareTimeMs);
        report.setDemuxerOpenFileStartTimeMs(param.mPlayerGeneralTrackingParams.mDemuxerOpenFileSTimeMs);
        report.setDemuxerOpenFileEndTimeMs(param.mPlayerGeneralTrackingParams.mDemuxerOpenFileETimeMs);
        report.setInitFirstClipPositionEndTimeMs(param.mPlayerGeneralTrackingParams.mInitFirstClipPositionETimeMs);
        report.setFirstVideoPacketReadEndTimeMs(param.mPlayerGeneralTrackingParams.mFirstVideoPacketReadETimeMs);
        report.setFirstAudioPacketReadEndTimeMs(param.mPlayerGeneralTrackingParams.mFirstAudioPacketReadETimeMs);
        report.setDemuxerThreadOnPreparedTimeMs(param.mPlayerGeneralTrackingParams.mDemuxerThreadOnPreparedTimeMs);
        report.setCoreSchedulingThreadOnPreparedTimeMs(param.mPlayerGeneralTrackingParams.mCoreSchedulingThreadOnPreparedTimeMs);
        report.setVideoDecoderOpenedTimeMs(param.mPlayerGeneralTrackingParams.mVideoDecoderOpenedTimeMs);
        report.setFirstVideoFrameRenderEndTimeMs(param.mPlayerGeneralTrackingParams.mFirstVideoFrameRenderETimeMs);
        report.setAudioDecoderOpenedTimeMs(param.mPlayerGeneralTrackingParams.mAudioDecoderOpenedTimeMs);
        report.setFirstAudioFrameRenderEndTimeMs(param.mPlayerGeneralTrackingParams.mFirstAudioFrameRenderETimeMs);
    }

    private DrmRecord buildDrmRecord(TPDrmInfo info) {
        DrmRecord report = new DrmRecord();

        // Capability fields first, then the start and end timestamps of each DRM stage: prepare,
        // session open, provisioning request and response, key request and response.
        report.setDrmAbility(info.drmAbility);
        report.setSupportSecureDecoder(info.drmSupportSecureDecoder);
        report.setSupportSecureDecrypt(info.drmSupportSecureDecrypt);
        report.setSecureLevel(info.drmSecureLevel);
        report.setComponentName(info.drmComponentName);
        report.setDrmType(info.drmType);

        report.setPrepareStartTimeMs(info.drmPrepareStartTimeMs);
        report.setPrepareEndTimeMs(info.drmPrepareEndTimeMs);
        report.setOpenSessionStartTimeMs(info.drmOpenSessionStartTimeMs);
        report.setOpenSessionEndTimeMs(info.drmOpenSessionEndTimeMs);
        report.setGetProvisionReqStartTimeMs(info.drmGetProvisionReqStartTimeMs);
        report.setGetProvisionReqEndTimeMs(info.drmGetProvisionReqEndTimeMs);
        report.setSendProvisionReqTimeMs(info.drmSendProvisionReqTimeMs);
        report.setRecvProvisionRespTimeMs(info.drmRecvProvisionRespTimeMs);
        report.setProvideProvisionRespStartTimeMs(info.drmProvideProvisionRespStartTimeMs);
        report.setProvideProvisionRespEndTimeMs(info.drmProvideProvisionRespEndTimeMs);
        report.setGetKeyReqStartTimeMs(info.drmGetKeyReqStartTimeMs);
        report.setGetKeyReqEndTimeMs(info.drmGetKeyReqEndTimeMs);
        report.setSendKeyReqTimeMs(info.drmSendKeyReqTimeMs);
        report.setRecvKeyRespTimeMs(info.drmRecvKeyRespTimeMs);
        report.setProvideKeyRespStartTimeMs(info.drmProvideKeyRespStartTimeMs);
        report.setProvideKeyRespEndTimeMs(info.drmProvideKeyRespEndTimeMs);

        // The device id is filled into the shared report info before it is attached with a fresh
        // sequence number.
        storage.fillDeviceId(stats.reportInfo);
        stats.reportInfo.setSeq(channelId++);
        report.setReportData(stats.reportInfo);

        return report;
    }

    private PlayerRecord buildPlayerRecord(long timeMs, int eventType, TPGeneralPlayFlowParams param) {
        PlayerRecord report = new PlayerRecord();

        // Elapsed time is counted from the first prepared event; e.g. prepared at 1000 and a flow
        // start at 4000 give 3000. The result is also kept in stats, so it always holds the value
        // of the latest player record.
        stats.elapsedTime = timeMs - stats.startTime;
        report.setElapsedTimeMs(stats.elapsedTime);
        report.setEventType(eventType);
        // The counters are cumulative for the life of stats; nothing in this class resets them.
        report.setBufferCount(stats.bufferCount);
        report.setLongBufferCount(stats.longBufferCount);
        report.setLongBufferTimeMs(stats.longBufferTime);
        report.setLongRebufferCount(stats.longRebufferCount);
        report.setLongRebufferTimeMs(stats.longRebufferTime);
        applyDecoderConfig(report, param);

        // Here the sequence number is stamped before the device id, the reverse of the other
        // builders; both calls change the same reportInfo before it is attached.
        stats.reportInfo.setSeq(channelId++);
        storage.fillDeviceId(stats.reportInfo);
        report.setReportData(stats.reportInfo);

        return report;
    }

    private StatRecord buildStatRecord(TPGeneralPlayFlowParams param, TPDynamicStatisticParams dynamicParam) {
        StatRecord report = new StatRecord();

        report.setStartTimeMs(config.startTime);
        report.setEndTimeMs(config.endTime);
        report.setBaseTimeMs(config.baseTime);
        // positionTime is the absolute time of the last render-start event, not the
        // baseTime-relative value sent in the SeekRecord.
        report.setPositionTimeMs(stats.positionTime);

        applyTrackingTimes(report, param);
        applyDynamicStats(report, dynamicParam);

        storage.fillDeviceId(stats.reportInfo);
        stats.reportInfo.setSeq(channelId++);
        report.setReportData(stats.reportInfo);

        return report;
    }

    /**
     * 上报当前的DRM信息
     */
    private void flushCache() {
        TPLogUtil.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // Sends whatever DRM info the shared report info holds at this moment; reached through
        // code 1001, which ignores the event.
        reportDrmInfo(stats.reportInfo.getDrmInfo());
    }

    /**
     * 渲染开始
     */
    private void handleRenderStart(PlayerEvent event) {
        // Any event that is not a PositionEvent only logs an error and is otherwise dropped.
        if (!(event instanceof PositionEvent)) {
            TPLogUtil.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }

        PositionEvent positionEvent = (PositionEvent) event;

        // Relative to config.baseTime; e.g. an event at 9000 with baseTime 4000 gives 5000.
        long timeMs = positionEvent.getTimeMs() - config.baseTime;
        // The absolute time is kept so later statistics records built by buildStatRecord can
        // report it.
        stats.positionTime = positionEvent.getTimeMs();

        // Unlike the record builders, this path first refreshes the shared report info and its
        // extended info from stats before attaching it.
        fillReportInfo(stats);
        stats.reportInfo.setSeq(channelId++);
        storage.fillDeviceId(stats.reportInfo);
        fillExtendInfo(stats);

        SeekRecord report = new SeekRecord();
        report.setTimeMs(timeMs);    // 相对于baseTime的时间
        report.setReportData(stats.reportInfo);

        Map<String, String> reportData = report.toMap();
        String reportName = StringDecoder._se_v1("").intern();
        logReportMap(reportName, reportData);
        String msgType = StringDecoder._se_v1("").intern();
        notifyListeners(msgType, reportData);
        reportCommonEvent(msgType, reportData);
    }

    /**
     * 定时上报事件
     */
    private void reportPeriodic() {
        TPLogUtil.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());

        // Only continues while sessionActive is false, that is after a prepared event and before
        // the next playback or seek start.
        if (sessionActive)
            return;

        // Both records go to cacheEvent instead of being sent right away; they use the current
        // play-flow parameters, and each one consumes a sequence number.
        StatRecord report = buildStatRecord(getPlayFlowParams(), getDynamicStatisticParams(false));
        cacheEvent(StringDecoder._se_v1("").intern(), report);

        // Uses event type 0 and the SystemClock.elapsedRealtime() time, so elapsed time is only
        // consistent if event times come from the same clock.
        PlayerRecord report2 = buildPlayerRecord(SystemClock.elapsedRealtime(), 0, getPlayFlowParams());
        cacheEvent(StringDecoder._se_v1("").intern(), report2);
    }

    /**
     * 准备完毕
     */
    private void onPrepared(PlayerEvent event) {
        if (!(event instanceof PrepareEvent)) {
            TPLogUtil.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }

        PrepareEvent prepareEvent = (PrepareEvent) event;
        // Clearing sessionActive re-arms playback start and seek start and lets periodic reporting
        // run.
        sessionActive = false;
        paused = false;

        // startTime keeps the first prepared time; later prepared events only update prepareTime.
        if (stats.startTime == 0)
            stats.startTime = prepareEvent.getTimeMs();
        stats.prepareTime = prepareEvent.getTimeMs();
        // A pause still open when preparation completes is closed with the event time; e.g. a
        // pause at 20000 and prepared at 26000 add 6000 ms.
        if (stats.pauseStartTime > 0) {
            stats.pausedDuration += prepareEvent.getTimeMs() - stats.pauseStartTime;
            stats.pauseStartTime = 0;
        }
    }

    /**
     * 暂停
     */
    private void onPaused(PlayerEvent event) {
        String tag = StringDecoder._se_v1("").intern();
        if (!(event instanceof PauseEvent)) {
            TPLogUtil.e(tag, "");
            return;
        }

        PauseEvent pauseEvent = (PauseEvent) event;

        // 已处于暂停状态
        if (paused) {
            TPLogUtil.e(tag, "");
            return;
        }

        // Only the start is recorded here; pausedDuration grows later in onPrepared or
        // startPlayFlow.
        paused = true;
        stats.pauseStartTime = pauseEvent.getTimeMs();
        TPLogUtil.d(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(stats.pauseStartTime).toString());
    }

    /**
     * 启动播放session
     */
    private void onPlaybackStart(PlayerEvent event) {
        // A start that arrives while a flow is already active only logs an error.
        if (sessionActive) {
            TPLogUtil.e("", StringDecoder._se_v1("").intern());
            return;
        }

        // Set before reporting, so a second start is ignored until another prepared event clears
        // the flag.
        sessionActive = true;

        // Both parameter sets come from the event through inherited helpers; the flow is reported
        // with event type 0 and followed by the current DRM info.
        TPGeneralPlayFlowParams param = getPlayFlowParams(event);
        TPDynamicStatisticParams dynamicParam = extractDynamicParams(event);
        startPlayFlow(event.getTimeMs(), 0, param, dynamicParam);
        reportDrmInfo(stats.reportInfo.getDrmInfo());
    }

    /**
     * 跳转播放
     */
    private void onSeekStart(PlayerEvent event) {
        String tag = StringDecoder._se_v1("").intern();
        if (sessionActive) {
            TPLogUtil.e(tag, "");
            return;
        }

        sessionActive = true;

        if (!(event instanceof SeekEvent)) {
            TPLogUtil.e(tag, "");
            return;
        }

        SeekEvent seekEvent = (SeekEvent) event;
        // The seek event's own type becomes the flow record's event type, whereas onPlaybackStart
        // always passes 0.
        int eventType = seekEvent.getEventType();

        TPGeneralPlayFlowParams param = getPlayFlowParams(seekEvent);
        TPDynamicStatisticParams dynamicParam = extractDynamicParams(seekEvent);
        startPlayFlow(seekEvent.getTimeMs(), eventType, param, dynamicParam);
        reportDrmInfo(stats.reportInfo.getDrmInfo());
    }

    /**
     * 缓冲开始
     */
    private void onBufferStart(PlayerEvent event) {
        String tag = StringDecoder._se_v1("").intern();
        if (!(event instanceof BufferStartEvent2)) {
            TPLogUtil.e(tag, "");
            return;
        }

        BufferStartEvent2 bufferEvent = (BufferStartEvent2) event;

        // A render wait still open when buffering starts is closed first; it is only timed if no
        // earlier buffering interval is open, because onFrameRendered checks seeking.
        if (waitingFirstFrame)
            onFrameRendered(new BufferEndEvent());

        // An earlier buffering interval without an end event is closed and counted before the new
        // one starts, so at most one interval is open at a time.
        if (seeking)    // 结束掉上一次未完成的计算
            onBufferEnd(new BufferEndEvent2());

        seeking = true;
        // The start time is overwritten on every buffer start; onBufferEnd measures from it.
        stats.rebufferStartTime = bufferEvent.getTimeMs();
        TPLogUtil.d(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(stats.rebufferStartTime).toString());
    }

    /**
     * 缓冲结束
     */
    private void onBufferEnd(PlayerEvent event) {
        String tag = StringDecoder._se_v1("").intern();
        if (!(event instanceof BufferEndEvent2)) {
            TPLogUtil.e(tag, StringDecoder._se_v1("").intern());
            return;
        }

        BufferEndEvent2 bufferEvent = (BufferEndEvent2) event;

        // Cleared before the duration check, so a later render wait can be measured again.
        seeking = false;

        // E.g. a start at 10000 and an end at 11500 give 1500 ms, which adds one long buffer and
        // 1500 ms of long-buffer time; exactly 1200 ms does not count as long.
        long bufferElapsed = bufferEvent.getTimeMs() - stats.rebufferStartTime;
        // 超过1200ms计为一次长缓冲
        if (bufferElapsed > 1200) {
            ++stats.longBufferCount;
            stats.longBufferTime += bufferElapsed;
        }
        // Counted for every end event, including the ones synthesized by startPlayFlow and
        // onBufferStart.
        ++stats.bufferCount;
        TPLogUtil.d(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(bufferElapsed).append(StringDecoder._se_v1("").intern()).append(stats.bufferCount)
                .append(StringDecoder._se_v1("").intern()).append(stats.longBufferCount).append(StringDecoder._se_v1("").intern()).append(stats.longBufferTime).toString());
    }

    /**
     * 渲染等待
     */
    private void onRenderWait(PlayerEvent event) {
        String tag = StringDecoder._se_v1("").intern();
        if (!(event instanceof BufferStartEvent)) {
            TPLogUtil.e(tag, "");
            return;
        }

        BufferStartEvent bufferEvent = (BufferStartEvent) event;

        // The flag is set even while buffering, but the start time is only recorded outside a
        // buffering interval.
        waitingFirstFrame = true;
        if (seeking)
            return;

        stats.bufferStartTime = bufferEvent.getTimeMs();
        TPLogUtil.d(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(stats.bufferStartTime).toString());
    }

    /**
     * 渲染完毕
     */
    private void onFrameRendered(PlayerEvent event) {
        String tag = StringDecoder._se_v1("").intern();
        if (!(event instanceof BufferEndEvent)) {
            TPLogUtil.e(tag, StringDecoder._se_v1("").intern());
            return;
        }

        BufferEndEvent bufferEvent = (BufferEndEvent) event;

        // Cleared before the seeking check, so the wait counts as closed whether or not it is
        // measured.
        waitingFirstFrame = false;

        // Waits that end while a buffering interval is open are not measured, so that stall is
        // counted only as a buffer.
        if (seeking)
            return;

        // E.g. a wait starting at 2000 and a frame rendered at 3500 give 1500 ms, above 1200, so
        // longRebufferCount and longRebufferTime grow and a RebufferRecord is sent at once.
        long timeElapsed = bufferEvent.getTimeMs() - stats.bufferStartTime;
        TPLogUtil.d(tag, StringDecoder._se_v1("").intern() + String.valueOf(timeElapsed));

        // 超过1200ms计为一次卡顿并上报
        if (timeElapsed > 1200) {
            ++stats.longRebufferCount;
            stats.longRebufferTime += timeElapsed;

            // 上报卡顿
            RebufferRecord report = new RebufferRecord();
            // The session id is whatever the last session event stored in stats.
            report.setSessionId(stats.sessionId);
            report.setDurationMs(timeElapsed);

            storage.fillDeviceId(stats.reportInfo);
            stats.reportInfo.setSeq(channelId++);
            report.setReportData(stats.reportInfo);

            Map<String, String> reportData = report.toMap();
            String reportName = StringDecoder._se_v1("").intern();
            logReportMap(reportName, reportData);
            String msgType = StringDecoder._se_v1("").intern();
            notifyListeners(msgType, reportData);
            reportCommonEvent(msgType, reportData);
        }
    }

    /**
     * 收到会话信息
     */
    private void onSessionInfo(PlayerEvent event) {
        String tag = StringDecoder._se_v1("").intern();
        if (!(event instanceof SessionEvent)) {
            TPLogUtil.e(tag, StringDecoder._se_v1("").intern());
            return;
        }

        SessionEvent sessionEvent = (SessionEvent) event;
        // Replaces any earlier value; later RebufferRecords carry it.
        stats.sessionId = sessionEvent.getSessionId();
        TPLogUtil.d(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(stats.sessionId).toString());
    }

    /**
     * 收到轨道切换信息
     */
    private void onTrackEvent(PlayerEvent event) {
        String tag = StringDecoder._se_v1("").intern();
        if (!(event instanceof TrackEvent)) {
            TPLogUtil.e(tag, StringDecoder._se_v1("").intern());
            return;
        }

        TrackEvent trackEvent = (TrackEvent) event;
        int segmentIndex = trackEvent.getIndex();
        long segmentUid = trackEvent.getSegmentUid();
        TPLogUtil.d(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(segmentIndex).append(StringDecoder._se_v1("").intern()).append(segmentUid).toString());

        // Only the first track event per segment uid is kept, so its time stays the segment start
        // even if the event repeats.
        if (stats.segments.containsKey(segmentUid)) {
            // 已记录过该分片，不处理
            return;
        }

        // Entries stay in the map until reportSegment reports and removes them; a segment that
        // never gets an end event stays in it.
        ReportState.SegmentInfo info = new ReportState.SegmentInfo();
        info.index = segmentIndex;
        info.track = trackEvent.getTrackInfo();
        info.startTime = trackEvent.getTimeMs();
        stats.segments.put(trackEvent.getSegmentUid(), info);
    }

    /**
     * 收到分片播放结束的信息
     */
    private void onSegmentEnd(PlayerEvent event) {
        String tag = StringDecoder._se_v1("").intern();
        if (!(event instanceof SegmentEndEvent)) {
            TPLogUtil.e(tag, "");
            return;
        }

        SegmentEndEvent segmentEvent = (SegmentEndEvent) event;
        int eventType = segmentEvent.getEventType();
        long segmentUid = segmentEvent.getSegmentUid();
        TPLogUtil.d(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(eventType).append(StringDecoder._se_v1("").intern()).append(segmentUid).toString());

        // The end time and event type of the segment-end event are passed on; the duration is
        // computed in reportSegment.
        reportSegment(segmentUid, segmentEvent.getTimeMs(), eventType);
    }

    private void onError(PlayerEvent event) {
        // Only DrmEvent is handled; its own DRM info is reported rather than the info held in
        // stats.reportInfo.
        if (!(event instanceof DrmEvent)) {
            TPLogUtil.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }

        DrmEvent drmEvent = (DrmEvent) event;
        reportDrmInfo(drmEvent.getDrmInfo());
    }

    /**
     * 视频解码器种类
     */
    private void onCodecInfo(PlayerEvent event) {
        String tag = StringDecoder._se_v1("").intern();
        if (!(event instanceof CodecEvent)) {
            TPLogUtil.e(tag, StringDecoder._se_v1("").intern());
            return;
        }

        CodecEvent codecEvent = (CodecEvent) event;
        int codecType = codecEvent.getCodecType();
        TPLogUtil.d(tag, StringDecoder._se_v1("").intern() + String.valueOf(codecType));
        // Only stored in stats; this handler sends nothing.
        stats.codecType = codecType;
    }

    /**
     * 视音轨编码信息
     */
    private void onUrlInfo(PlayerEvent event) {
        String tag = StringDecoder._se_v1("").intern();
        if (!(event instanceof MediaInfoEvent)) {
            TPLogUtil.e(tag, StringDecoder._se_v1("").intern());
            return;
        }

        MediaInfoEvent mediaEvent = (MediaInfoEvent) event;
        String videoCodec = mediaEvent.getVideoCodec();
        String audioCodec = mediaEvent.getAudioCodec();
        TPLogUtil.d(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(videoCodec).append(StringDecoder._se_v1("").intern()).append(audioCodec).toString());

        // The codec fields are written through the BaseReportState type, so they are accessible on
        // that type.
        BaseReportState state = stats;
        state.videoCodec = videoCodec;
        state.audioCodec = audioCodec;
    }

    /**
     * 下载地址
     */
    private void onDownloadUrl(PlayerEvent event) {
        String tag = StringDecoder._se_v1("").intern();
        if (!(event instanceof DownloadEvent)) {
            TPLogUtil.e(tag, StringDecoder._se_v1("").intern());
            return;
        }

        DownloadEvent mediaEvent = (DownloadEvent) event;
        String downloadUrl = mediaEvent.getDownloadUrl();
        TPLogUtil.d(tag, StringDecoder._se_v1("").intern() + String.valueOf(downloadUrl));

        // Only stored in stats; this handler sends nothing.
        stats.downloadUrl = downloadUrl;
    }

    /* ============== public interfaces ================== */
    @Override
    public void clear() {
        // Only the base state is cleared here; the flags and stats of this class keep their
        // values.
        super.clear();
    }

    /**
     * 初始化
     *
     * @param context 应用上下文
     * @param config 上报配置
     */
    @Override
    public void init(Context context, ReportConfig config) {
        // The base initialization runs first, then the shared report info is seeded from storage
        // before any record uses it.
        super.init(context, config);
        storage.fillReport(stats.reportInfo);
    }

    /**
     * TPPlayFlow事件处理
     *
     * @param eventType 事件类型
     * @param event TPPlayFlow事件
     */
    @Override
    public void onPlayFlowEvent(int eventType, PlayerEvent event) {
        // Codes not listed are ignored. Each handler checks the runtime event type itself and logs
        // an error on a mismatch, except the playback-start handler, which uses the event without
        // a type check; codes 1001 and 1002 ignore the event.
        switch (eventType) {
            case 1001:
                flushCache();
                break;
            case 1002:
                reportPeriodic();
                break;
            case 2:
                handleRenderStart(event);
                break;
            case 3:
                onPrepared(event);
                break;
            case 4:
                onPaused(event);
                break;
            case 5:
                onPlaybackStart(event);
                break;
            case 6:
                onSeekStart(event);
                break;
            case 7:
                onBufferStart(event);
                break;
            case 8:
                onBufferEnd(event);
                break;
            case 9:
                onRenderWait(event);
                break;
            case 10:
                onFrameRendered(event);
                break;
            case 11:
                onTrackEvent(event);
                break;
            case 12:
                onSegmentEnd(event);
                break;
            case 13:
                onSessionInfo(event);
                break;
            case 14:
                onError(event);
                break;
            case 100:
                onCodecInfo(event);
                break;
            case 101:
                onUrlInfo(event);
                break;
            case 102:
                onDownloadUrl(event);
                break;
            default:
                break;
        }
    }
}
