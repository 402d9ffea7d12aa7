/*
 * Turns player flow events into playback statistics reports. onPlayFlowEvent routes each event
 * code to a handler that either updates the shared PlaybackStats record or emits a report; that
 * record holds play time, buffering counts, codec, download URL and progress. A start event clears
 * the paused flag and schedules a one-minute periodic task that sends the accumulated play and
 * buffer figures and then zeroes them. A resume or seek event sets paused again, closes any open
 * buffer interval, adds the last play span and stops the task, then sends a stat report followed
 * by a play flow report. Each report builder stamps the shared report info with the next sequence
 * number from channelId and the device id before attaching it.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.handler;

import android.content.Context;
import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.thumbplayer.tcmedia.api.reportv2.ITPReportInfoGetter;
import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;
import com.tencent.thumbplayer.tcmedia.event.flow.BufferEndEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.BufferStartEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.CodecEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.DownloadEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.MediaInfoEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.PlayerEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.PositionEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.PrepareEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.SeekEvent;
import com.tencent.thumbplayer.tcmedia.tplayer.handler.report.info.PlayFlowInfo;
import com.tencent.thumbplayer.tcmedia.tplayer.handler.report.info.PlaybackStatInfo;
import com.tencent.thumbplayer.tcmedia.tplayer.handler.report.info.ProgressInfo;
import com.tencent.thumbplayer.tcmedia.tplayer.handler.report.info.StatInfo;
import com.tencent.thumbplayer.tcmedia.utils.ExecutorHolder;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Holds one PlaybackStats record that every handler reads and updates; the handlers take no lock,
 * and only reportTask is guarded by lock.
 */
public class PlayStatReporter extends ReportManager
{
  /**
   * Starts true, so a resume or seek before any start event is rejected, and a running periodic
   * task stops itself; onPlayStarted clears it, and the resume and seek handlers set it again.
   */
  private boolean paused = true;
  /**
   * Set by a buffer start and cleared by a buffer end; reportPlaySegment checks it so a segment
   * that ends during a stall closes the buffer interval first.
   */
  private boolean buffering = false;
  private PlaybackStats stats = new PlaybackStats();
  /**
   * Guards creation and cancellation of reportTask so flushCache and stopReportTimer do not act on
   * the handle at the same time.
   */
  private final Object lock = new Object();
  /**
   * Null while no periodic report is scheduled; flushCache schedules only when it is null, which
   * keeps one timer per instance.
   */
  private Future<?> reportTask = null;

  // Periodic task: reports playback statistics while playing, cancels itself once paused
  private Runnable reportRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      // Checked on each tick: after a resume or seek, the next tick cancels its own future and
      // clears the handle, so a later start event can schedule a fresh task.
      if (paused)
      {
        TPLogUtil.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        reportTask.cancel(true);
        reportTask = null;
        return;
      }
      // While playing, each tick sends a period report, which also restarts the play-time span.
      reportPlaybackStats();
    }
  };

  /**
   * Builds the flow record for the given time and play type, logs it, then notifies listeners and
   * sends it as a common event under the same key.
   */
  private void reportPlayFlow(long paramLong, int paramInt, TPGeneralPlayFlowParams paramTPGeneralPlayFlowParams)
  {
    Map<String, String> localMap = buildPlayFlowInfo(paramLong, paramInt, paramTPGeneralPlayFlowParams).toMap();
    logReportMap(StringDecoder._se_v1("").intern(), localMap);
    String str = StringDecoder._se_v1("").intern();
    notifyListeners(str, localMap);
    reportCommonEvent(str, localMap);
  }

  private void reportPlaySegment(long paramLong, int paramInt, TPGeneralPlayFlowParams paramTPGeneralPlayFlowParams, TPDynamicStatisticParams paramTPDynamicStatisticParams)
  {
    // onBufferEnd also sets resumeTimeMs to the current clock, so after an open stall the span
    // added on the next lines is close to zero.
    if (this.buffering)
    {
      onBufferEnd(new BufferEndEvent());
      this.buffering = false;
    }
    // Adds the play span since the last resume or buffer end; for example, resumeTimeMs 10000 and
    // a clock of 25000 add 15000 ms.
    long l = SystemClock.elapsedRealtime() - this.stats.resumeTimeMs;
    PlaybackStats localPlaybackStats = this.stats;
    localPlaybackStats.playTimeMs += l;
    // The timer is stopped before the segment reports go out, so the periodic task does not keep
    // running past the end of the segment.
    stopReportTimer();
    StringBuilder localStringBuilder = new StringBuilder(StringDecoder._se_v1("").intern());
    localStringBuilder.append(paramLong);
    localStringBuilder.append(StringDecoder._se_v1("").intern());
    localStringBuilder.append(paramInt);
    TPLogUtil.i(StringDecoder._se_v1("").intern(), localStringBuilder.toString());
    // The stat report is built and sent before the flow report, and both take a sequence number,
    // so the stat report gets the lower one.
    reportPlayerParams(paramTPGeneralPlayFlowParams, paramTPDynamicStatisticParams);
    reportPlayFlow(paramLong, paramInt, paramTPGeneralPlayFlowParams);
  }

  /**
   * Same send path as reportPlayFlow, with a StatInfo built from the config times, the last
   * progress position and the core tracking times.
   */
  private void reportPlayerParams(TPGeneralPlayFlowParams paramTPGeneralPlayFlowParams, TPDynamicStatisticParams paramTPDynamicStatisticParams)
  {
    Map<String, String> localMap = buildStatInfo(paramTPGeneralPlayFlowParams, paramTPDynamicStatisticParams).toMap();
    logReportMap(StringDecoder._se_v1("").intern(), localMap);
    String str = StringDecoder._se_v1("").intern();
    notifyListeners(str, localMap);
    reportCommonEvent(str, localMap);
  }

  /**
   * Copies the decoder, renderer and demuxer type fields from the base media params;
   * mPlayerBaseMediaParams must be non-null or this throws.
   */
  private void fillDecoderInfo(PlayFlowInfo paramPlayFlowInfo, TPGeneralPlayFlowParams paramTPGeneralPlayFlowParams)
  {
    paramPlayFlowInfo.setVideoDecoderType(paramTPGeneralPlayFlowParams.mPlayerBaseMediaParams.mVideoDecoderType);
    paramPlayFlowInfo.setAudioDecoderType(paramTPGeneralPlayFlowParams.mPlayerBaseMediaParams.mAudioDecoderType);
    paramPlayFlowInfo.setVideoRenderType(paramTPGeneralPlayFlowParams.mPlayerBaseMediaParams.mVideoRenderType);
    paramPlayFlowInfo.setAudioRenderType(paramTPGeneralPlayFlowParams.mPlayerBaseMediaParams.mAudioRenderType);
    paramPlayFlowInfo.setDemuxerType(paramTPGeneralPlayFlowParams.mPlayerBaseMediaParams.mDemuxerType);
  }

  /**
   * Copies each core tracking timestamp one to one; mDemuxerOpenFileSTimeMs feeds
   * setDemuxerOpenFileTimeMs, and the E-suffixed fields feed setters without the suffix.
   */
  private void fillTrackingTimes(StatInfo paramStatInfo, TPGeneralPlayFlowParams paramTPGeneralPlayFlowParams)
  {
    paramStatInfo.setCoreApiPrepareTimeMs(paramTPGeneralPlayFlowParams.mPlayerGeneralTrackingParams.mCoreApiPrepareTimeMs);
    paramStatInfo.setCoreSchedulingThreadPrepareTimeMs(paramTPGeneralPlayFlowParams.mPlayerGeneralTrackingParams.mCoreSchedulingThreadPrepareTimeMs);
    paramStatInfo.setDemuxerThreadPrepareTimeMs(paramTPGeneralPlayFlowParams.mPlayerGeneralTrackingParams.mDemuxerThreadPrepareTimeMs);
    paramStatInfo.setDemuxerOpenFileTimeMs(paramTPGeneralPlayFlowParams.mPlayerGeneralTrackingParams.mDemuxerOpenFileSTimeMs);
    paramStatInfo.setDemuxerOpenFileEndTimeMs(paramTPGeneralPlayFlowParams.mPlayerGeneralTrackingParams.mDemuxerOpenFileETimeMs);
    paramStatInfo.setInitFirstClipPositionTimeMs(paramTPGeneralPlayFlowParams.mPlayerGeneralTrackingParams.mInitFirstClipPositionETimeMs);
    paramStatInfo.setFirstVideoPacketReadTimeMs(paramTPGeneralPlayFlowParams.mPlayerGeneralTrackingParams.mFirstVideoPacketReadETimeMs);
    paramStatInfo.setFirstAudioPacketReadTimeMs(paramTPGeneralPlayFlowParams.mPlayerGeneralTrackingParams.mFirstAudioPacketReadETimeMs);
    paramStatInfo.setDemuxerThreadOnPreparedTimeMs(paramTPGeneralPlayFlowParams.mPlayerGeneralTrackingParams.mDemuxerThreadOnPreparedTimeMs);
    paramStatInfo.setCoreSchedulingOnPreparedTimeMs(paramTPGeneralPlayFlowParams.mPlayerGeneralTrackingParams.mCoreSchedulingThreadOnPreparedTimeMs);
    paramStatInfo.setVideoDecoderOpenedTimeMs(paramTPGeneralPlayFlowParams.mPlayerGeneralTrackingParams.mVideoDecoderOpenedTimeMs);
    paramStatInfo.setFirstVideoFrameRenderTimeMs(paramTPGeneralPlayFlowParams.mPlayerGeneralTrackingParams.mFirstVideoFrameRenderETimeMs);
    paramStatInfo.setAudioDecoderOpenedTimeMs(paramTPGeneralPlayFlowParams.mPlayerGeneralTrackingParams.mAudioDecoderOpenedTimeMs);
    paramStatInfo.setFirstAudioFrameRenderTimeMs(paramTPGeneralPlayFlowParams.mPlayerGeneralTrackingParams.mFirstAudioFrameRenderETimeMs);
  }

  /**
   * Besides building the record, this advances the running flow time and the shared sequence
   * counter, so every call changes state.
   */
  private PlayFlowInfo buildPlayFlowInfo(long paramLong, int paramInt, TPGeneralPlayFlowParams paramTPGeneralPlayFlowParams)
  {
    PlayFlowInfo localPlayFlowInfo = new PlayFlowInfo();
    PlaybackStats localPlaybackStats = this.stats;
    long l = localPlaybackStats.flowStartMs;
    // Flow time accumulates across calls, each adding the time from startTimeMs to paramLong. With
    // startTimeMs 1000 and flowStartMs 0, a call at 5000 stores 4000; a later call at 7000 stores
    // 7000 - 1000 + 4000 = 10000.
    localPlaybackStats.flowStartMs = (paramLong - localPlaybackStats.startTimeMs + l);
    localPlayFlowInfo.setFlowTimeMs(localPlaybackStats.flowStartMs);
    localPlayFlowInfo.setPlayType(paramInt);
    fillDecoderInfo(localPlayFlowInfo, paramTPGeneralPlayFlowParams);
    // The sequence number is post-incremented from the shared counter, so each built report gets
    // the next value.
    this.stats.reportInfo.setSeq(channelId++);
    // The device id is written into the shared report info before it is attached, so the attached
    // data carries it.
    storage.fillDeviceId(this.stats.reportInfo);
    localPlayFlowInfo.setReportData(this.stats.reportInfo);
    return localPlayFlowInfo;
  }

  /**
   * Start, prepare and first-frame times come from the config's startTime, endTime and baseTime;
   * the playback end time is whatever progressTimeMs last received from onProgressEvent.
   */
  private StatInfo buildStatInfo(TPGeneralPlayFlowParams paramTPGeneralPlayFlowParams, TPDynamicStatisticParams paramTPDynamicStatisticParams)
  {
    StatInfo localStatInfo = new StatInfo();
    localStatInfo.setStartTime(config.startTime);
    localStatInfo.setPrepareTime(config.endTime);
    localStatInfo.setFirstFrameTime(config.baseTime);
    localStatInfo.setPlaybackEndTime(this.stats.progressTimeMs);
    fillTrackingTimes(localStatInfo, paramTPGeneralPlayFlowParams);
    this.stats.reportInfo.setSeq(channelId++);
    storage.fillDeviceId(this.stats.reportInfo);
    localStatInfo.setReportData(this.stats.reportInfo);
    return localStatInfo;
  }

  /**
   * Schedules reportRunnable at a fixed rate with no initial delay and a 60000 ms period, so the
   * first period report runs at once and then once a minute.
   */
  private void flushCache()
  {
    TPLogUtil.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    synchronized (this.lock)
    {
      // Scheduling happens only when no task exists, so repeated start events keep a single timer.
      if (this.reportTask == null)
      {
        this.reportTask = ExecutorHolder.getInstance().getScheduler().scheduleAtFixedRate(this.reportRunnable, 0L, 60000L, TimeUnit.MILLISECONDS);
      }
    }
  }

  private void onProgressEvent(PlayerEvent paramPlayerEvent)
  {
    String str = StringDecoder._se_v1("").intern();
    if (!(paramPlayerEvent instanceof PositionEvent))
    {
      TPLogUtil.e(str, StringDecoder._se_v1("").intern());
      return;
    }
    paramPlayerEvent = (PositionEvent)paramPlayerEvent;
    // Reported progress is relative to config.baseTime; an event at 90000 with baseTime 30000
    // reports 60000, while the raw 90000 is kept for buildStatInfo.
    long l = paramPlayerEvent.getTimeMs() - config.baseTime;
    this.stats.progressTimeMs = paramPlayerEvent.getTimeMs();
    TPLogUtil.i(str, StringDecoder._se_v1("").intern().concat(String.valueOf(l)));
    // Report info and extend info are refreshed on the stats record before the sequence number and
    // device id are set and the progress record is built.
    fillReportInfo(this.stats);
    this.stats.reportInfo.setSeq(channelId++);
    storage.fillDeviceId(this.stats.reportInfo);
    fillExtendInfo(this.stats);
    ProgressInfo localProgressInfo = new ProgressInfo();
    localProgressInfo.setProgressMs(l);
    localProgressInfo.setReportData(this.stats.reportInfo);
    Map<String, String> localMap = localProgressInfo.toMap();
    logReportMap(StringDecoder._se_v1("").intern(), localMap);
    String str1 = StringDecoder._se_v1("").intern();
    notifyListeners(str1, localMap);
    reportCommonEvent(str1, localMap);
  }

  /**
   * Copies the getter's period extras into the report info, split into base and report extras;
   * does nothing when no getter is set, and logs and returns when the getter gives null.
   */
  private void applyExtendReportInfo(ReportData paramReportData)
  {
    ITPReportInfoGetter localInfoGetter = infoGetter;
    if (localInfoGetter == null) {
      return;
    }
    Map<String, String> localMap = localInfoGetter.getPeriodExtendReportInfo();
    if (localMap == null)
    {
      TPLogUtil.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
      return;
    }
    HashMap<String, String> localHashMap1 = new HashMap<>();
    HashMap<String, String> localHashMap2 = new HashMap<>();
    // splitReportInfo fills two fresh maps from the getter's map; reportPlaybackStats sets both
    // extras back to null after sending, so extras last one period.
    ReportManager.splitReportInfo(localMap, localHashMap1, localHashMap2);
    paramReportData.reportInfo.setBaseExtras(localHashMap1);
    paramReportData.reportInfo.setReportExtras(localHashMap2);
  }

  /**
   * Cancels with interruption and clears the handle; when nothing is scheduled it only logs.
   */
  private synchronized void stopReportTimer()
  {
    TPLogUtil.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    synchronized (this.lock)
    {
      if (this.reportTask != null)
      {
        this.reportTask.cancel(true);
        this.reportTask = null;
      }
    }
  }

  private void onPlayStarted(PlayerEvent paramPlayerEvent)
  {
    String str = StringDecoder._se_v1("").intern();
    if (!(paramPlayerEvent instanceof PrepareEvent))
    {
      TPLogUtil.e(str, StringDecoder._se_v1("").intern());
      return;
    }
    paramPlayerEvent = (PrepareEvent)paramPlayerEvent;
    // Clearing paused lets the resume, seek and snapshot handlers do work and keeps the periodic
    // task reporting.
    this.paused = false;
    // startTimeMs is set only by the first start, while it is still 0, and it anchors the flow
    // time; resumeTimeMs moves on every start and anchors play-time spans.
    if (this.stats.startTimeMs == 0L) {
      this.stats.startTimeMs = paramPlayerEvent.getTimeMs();
    }
    this.stats.resumeTimeMs = paramPlayerEvent.getTimeMs();
    StringBuilder localStringBuilder = new StringBuilder(StringDecoder._se_v1("").intern());
    localStringBuilder.append(this.stats.startTimeMs);
    localStringBuilder.append(StringDecoder._se_v1("").intern());
    localStringBuilder.append(this.stats.resumeTimeMs);
    TPLogUtil.i(str, localStringBuilder.toString());
    // Scheduling comes last, so the immediate first tick already sees paused as false.
    flushCache();
  }

  /**
   * Sends whatever event the report info currently holds, without building a new record or
   * changing paused.
   */
  private void reportCurrentFlow()
  {
    TPLogUtil.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    reportEvent(this.stats.reportInfo.getEvent());
  }

  private void onPlayResumed(PlayerEvent paramPlayerEvent)
  {
    // A second stop without a start in between is ignored, so one play span is not added twice.
    if (this.paused)
    {
      TPLogUtil.e("", StringDecoder._se_v1("").intern());
      return;
    }
    // Setting paused first also makes the next periodic tick cancel itself.
    this.paused = true;
    TPGeneralPlayFlowParams localTPGeneralPlayFlowParams = getPlayFlowParams(paramPlayerEvent);
    TPDynamicStatisticParams localTPDynamicStatisticParams = extractDynamicParams(paramPlayerEvent);
    // This path passes play type 0, while a seek passes the seek event's type.
    reportPlaySegment(paramPlayerEvent.getTimeMs(), 0, localTPGeneralPlayFlowParams, localTPDynamicStatisticParams);
    reportEvent(this.stats.reportInfo.getEvent());
  }

  /**
   * While playing, caches a stat record and a flow record built at the current clock instead of
   * sending them; the flow build still advances flowStartMs and the sequence counter.
   */
  private void reportSnapshot()
  {
    TPLogUtil.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    if (this.paused) {
      return;
    }
    StatInfo localStatInfo = buildStatInfo(getPlayFlowParams(), getDynamicStatisticParams(false));
    cacheEvent(StringDecoder._se_v1("").intern(), localStatInfo);
    PlayFlowInfo localPlayFlowInfo = buildPlayFlowInfo(SystemClock.elapsedRealtime(), 0, getPlayFlowParams());
    cacheEvent(StringDecoder._se_v1("").intern(), localPlayFlowInfo);
  }

  private void onSeekEvent(PlayerEvent paramPlayerEvent)
  {
    String str = StringDecoder._se_v1("").intern();
    // A seek is handled like a resume: it is ignored when already paused, otherwise it ends the
    // current segment.
    if (this.paused)
    {
      TPLogUtil.e(str, "");
      return;
    }
    this.paused = true;
    if (!(paramPlayerEvent instanceof SeekEvent))
    {
      TPLogUtil.e(str, "");
      return;
    }
    SeekEvent localSeekEvent = (SeekEvent)paramPlayerEvent;
    // The seek event's type becomes the play type of the flow record.
    int i = localSeekEvent.getEventType();
    TPGeneralPlayFlowParams localTPGeneralPlayFlowParams = getPlayFlowParams(localSeekEvent);
    TPDynamicStatisticParams localTPDynamicStatisticParams = extractDynamicParams(localSeekEvent);
    reportPlaySegment(localSeekEvent.getTimeMs(), i, localTPGeneralPlayFlowParams, localTPDynamicStatisticParams);
    reportEvent(this.stats.reportInfo.getEvent());
  }

  /**
   * Runs on the scheduler's thread through reportRunnable once per period.
   */
  private void reportPlaybackStats()
  {
    TPLogUtil.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    long l1 = SystemClock.elapsedRealtime();
    PlaybackStats localPlaybackStats = this.stats;
    // Closes the current span and starts a new one at the clock; resumeTimeMs 40000 at a clock of
    // 100000 adds 60000 and moves resumeTimeMs to about 100000.
    long l2 = l1 - localPlaybackStats.resumeTimeMs;
    localPlaybackStats.playTimeMs += l2;
    localPlaybackStats.resumeTimeMs = SystemClock.elapsedRealtime();
    PlaybackStatInfo localPlaybackStatInfo = new PlaybackStatInfo();
    localPlaybackStatInfo.setBufferCount(this.stats.bufferCount);
    localPlaybackStatInfo.setBufferTotalMs(this.stats.bufferTotalMs);
    localPlaybackStatInfo.setPlayTimeMs(this.stats.playTimeMs);
    // Dynamic figures are read fresh from playerInfo each period with true, whereas the snapshot
    // path asks for them with false.
    TPDynamicStatisticParams localTPDynamicStatisticParams = playerInfo.getDynamicStatisticParams(true);
    localPlaybackStatInfo.setMaxVideoBitrate(localTPDynamicStatisticParams.mMaxVideoStreamBitrate);
    localPlaybackStatInfo.setAvgVideoBitrate(localTPDynamicStatisticParams.mAvgVideoStreamBitrate);
    localPlaybackStatInfo.setMinVideoBitrate(localTPDynamicStatisticParams.mMinVideoStreamBitrate);
    localPlaybackStatInfo.setMaxVideoDecodeCostTimeMs(localTPDynamicStatisticParams.mMaxVideoDecodeCostTimeMs);
    localPlaybackStatInfo.setAvgVideoDecodeCostTimeMs(localTPDynamicStatisticParams.mAvgVideoDecodeCostTimeMs);
    localPlaybackStatInfo.setMinVideoDecodeCostTimeMs(localTPDynamicStatisticParams.mMinVideoDecodeCostTimeMs);
    localPlaybackStatInfo.setMaxVideoGopSize(localTPDynamicStatisticParams.mMaxVideoGopSize);
    localPlaybackStatInfo.setAvgVideoGopSize(localTPDynamicStatisticParams.mAvgVideoGopSize);
    localPlaybackStatInfo.setMinVideoGopSize(localTPDynamicStatisticParams.mMinVideoGopSize);
    localPlaybackStatInfo.setVideoDecodeFrameCount(localTPDynamicStatisticParams.mVideoDecodeFrameCount);
    localPlaybackStatInfo.setVideoRenderFrameCount(localTPDynamicStatisticParams.mVideoRenderFrameCount);
    localPlaybackStatInfo.setVideoBufferedDurationMs(localTPDynamicStatisticParams.mVideoBufferedDurationMs);
    localPlaybackStatInfo.setAudioBufferedDurationMs(localTPDynamicStatisticParams.mAudioBufferedDurationMs);
    // Period extras are attached before the sequence number and device id are set, so the sent map
    // includes them.
    applyExtendReportInfo(this.stats);
    this.stats.reportInfo.setSeq(channelId++);
    storage.fillDeviceId(this.stats.reportInfo);
    localPlaybackStatInfo.setReportData(this.stats.reportInfo);
    Map<String, String> localMap = localPlaybackStatInfo.toMap();
    logReportMap(StringDecoder._se_v1("").intern(), localMap);
    String str = StringDecoder._se_v1("").intern();
    notifyListeners(str, localMap);
    reportCommonEvent(str, localMap);
    // counters are per reporting period
    this.stats.bufferCount = 0;
    this.stats.bufferTotalMs = 0L;
    this.stats.playTimeMs = 0L;
    this.stats.reportInfo.setReportExtras(null);
    this.stats.reportInfo.setBaseExtras(null);
  }

  private void onBufferStart(PlayerEvent paramPlayerEvent)
  {
    String str = StringDecoder._se_v1("").intern();
    if (!(paramPlayerEvent instanceof BufferStartEvent))
    {
      TPLogUtil.e(str, "");
      return;
    }
    paramPlayerEvent = (BufferStartEvent)paramPlayerEvent;
    this.buffering = true;
    this.stats.bufferStartMs = paramPlayerEvent.getTimeMs();
    TPLogUtil.i(str, StringDecoder._se_v1("").intern() + this.stats.bufferStartMs);
    PlaybackStats localPlaybackStats = this.stats;
    // Play time up to the stall is added; resumeTimeMs 20000 and a stall at 32000 add 12000, and
    // onBufferEnd later moves resumeTimeMs past the stall.
    long l = localPlaybackStats.bufferStartMs - localPlaybackStats.resumeTimeMs;
    localPlaybackStats.playTimeMs += l;
  }

  private void onBufferEnd(PlayerEvent paramPlayerEvent)
  {
    String str = StringDecoder._se_v1("").intern();
    if (!(paramPlayerEvent instanceof BufferEndEvent))
    {
      TPLogUtil.e(str, StringDecoder._se_v1("").intern());
      return;
    }
    this.buffering = false;
    long l1 = paramPlayerEvent.getTimeMs();
    // The stall length is the end event's time minus the recorded start time.
    long l2 = l1 - this.stats.bufferStartMs;
    // resumeTimeMs is reset even for short stalls, so the stalled time is left out of the next
    // play span.
    this.stats.resumeTimeMs = SystemClock.elapsedRealtime();
    TPLogUtil.i(str, StringDecoder._se_v1("").intern().concat(String.valueOf(l2)));
    // short stalls are not counted as buffering
    if (l2 <= 1200L) {
      return;
    }
    // Only stalls over 1200 ms count: a 1500 ms stall adds one buffer and 1500 ms to the total,
    // while exactly 1200 ms adds nothing and leaves bufferStartMs set.
    PlaybackStats localPlaybackStats = this.stats;
    localPlaybackStats.bufferCount += 1;
    localPlaybackStats.bufferTotalMs += l2;
    localPlaybackStats.bufferStartMs = 0L;
  }

  private void onDecoderInfo(PlayerEvent paramPlayerEvent)
  {
    String str = StringDecoder._se_v1("").intern();
    if (!(paramPlayerEvent instanceof CodecEvent))
    {
      TPLogUtil.e(str, StringDecoder._se_v1("").intern());
      return;
    }
    // Only the last codec type is kept; each later event overwrites it.
    int i = ((CodecEvent)paramPlayerEvent).getCodecType();
    TPLogUtil.i(str, StringDecoder._se_v1("").intern().concat(String.valueOf(i)));
    this.stats.decoderType = i;
  }

  private void onMediaInfo(PlayerEvent paramPlayerEvent)
  {
    String str = StringDecoder._se_v1("").intern();
    if (!(paramPlayerEvent instanceof MediaInfoEvent))
    {
      TPLogUtil.e(str, StringDecoder._se_v1("").intern());
      return;
    }
    MediaInfoEvent localMediaInfoEvent = (MediaInfoEvent)paramPlayerEvent;
    String str1 = localMediaInfoEvent.getVideoCodec();
    String str2 = localMediaInfoEvent.getAudioCodec();
    StringBuilder localStringBuilder = new StringBuilder(StringDecoder._se_v1("").intern());
    localStringBuilder.append(str1);
    localStringBuilder.append(StringDecoder._se_v1("").intern());
    localStringBuilder.append(str2);
    TPLogUtil.i(str, localStringBuilder.toString());
    // The video codec is stored as codecName and the audio codec as codecProfile, overwriting
    // earlier values.
    this.stats.codecName = str1;
    this.stats.codecProfile = str2;
  }

  private void onStreamInfo(PlayerEvent paramPlayerEvent)
  {
    String str = StringDecoder._se_v1("").intern();
    if (!(paramPlayerEvent instanceof DownloadEvent))
    {
      TPLogUtil.e(str, StringDecoder._se_v1("").intern());
      return;
    }
    String str1 = ((DownloadEvent)paramPlayerEvent).getDownloadUrl();
    TPLogUtil.i(str, StringDecoder._se_v1("").intern().concat(String.valueOf(str1)));
    // The last download URL received replaces any earlier one.
    this.stats.downloadUrl = str1;
  }

  @Override
  public void clear()
  {
    // The periodic task is stopped after the base clear, so the timer does not outlive the cleared
    // state.
    super.clear();
    stopReportTimer();
  }

  @Override
  public void onPlayFlowEvent(int paramInt, PlayerEvent paramPlayerEvent)
  {
    // Dispatch by event code: 2 is progress, 3 is a start, 5 and 6 end a segment, 9 and 10 are
    // buffering, 100 to 102 carry decoder, media and stream info, and 1001 and 1002 trigger the
    // current-flow and snapshot reports; any other code is ignored.
    if (paramInt != 2)
    {
      if (paramInt != 3)
      {
        if (paramInt != 5)
        {
          if (paramInt != 6)
          {
            switch (paramInt)
            {
            default: 
              break;
            case 9: 
              onBufferStart(paramPlayerEvent);
              break;
            case 10: 
              onBufferEnd(paramPlayerEvent);
              break;
            case 102: 
              onStreamInfo(paramPlayerEvent);
              break;
            case 101: 
              onMediaInfo(paramPlayerEvent);
              break;
            case 100: 
              onDecoderInfo(paramPlayerEvent);
              break;
            case 1002: 
              reportSnapshot();
              break;
            case 1001: 
              reportCurrentFlow();
              break;
            }
          }
          else
          {
            onSeekEvent(paramPlayerEvent);
          }
        }
        else {
          onPlayResumed(paramPlayerEvent);
        }
      }
      else {
        onPlayStarted(paramPlayerEvent);
      }
    }
    else {
      onProgressEvent(paramPlayerEvent);
    }
  }

  @Override
  public void init(Context paramContext, ReportConfig paramReportConfig)
  {
    // Base init runs first, then the stats report info is filled from storage.
    super.init(paramContext, paramReportConfig);
    storage.fillReport(this.stats.reportInfo);
  }
}
