/*
 * Turns player flow events into statistics reports. onPlayFlowEvent routes by event code: codes
 * 100, 101 and 102 store the codec type, the codec strings and the download URL in config2, and
 * code 6 builds and sends a seek report. To build the report, the handler copies the cached fields
 * and instance settings into config2.reportInfo and writes buffer and latency settings from the
 * play-flow params into extraParams as JSON. It then adds device data and turns the result into a
 * string map that goes to the listeners and to the common reporter.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.handler;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.thumbplayer.tcmedia.core.downloadproxy.api.TPDownloadProxyHelper;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;
import com.tencent.thumbplayer.tcmedia.event.flow.CodecEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.DownloadEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.MediaInfoEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.PlayerEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.SeekEvent;
import com.tencent.thumbplayer.tcmedia.tplayer.config.PlayerConfigBuilder;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

import java.util.Map;

import org.json.JSONObject;

public class PlayerEventHandler extends ReportManager {

    /**
     * Per-instance cache of the latest codec, media and download values, which flushCache reads on
     * each seek report.
     */
    private ReportData config2;

    {
        config2 = new ReportData();
    }

    /**
     * When playerInfo is null it only logs and copies nothing, so reportInfo keeps its earlier
     * values.
     */
    private void flushCache() {
        TPGeneralPlayFlowParams playFlowParams;
        String tag = StringDecoder._se_v1("").intern();
        if (playerInfo == null) {
            TPLogUtil.e(tag, StringDecoder._se_v1("").intern());
            return;
        }
        playFlowParams = playerInfo.getPlayFlowParams();

        config2.reportInfo.setAutoPlay(config.autoPlay);
        config2.reportInfo.setInstanceID(config.instanceId);
        config2.reportInfo.setInstanceKey(config.instanceKey);
        config2.reportInfo.setDownloadProxyVersion(TPDownloadProxyHelper.getNativeLibVersion());
        config2.reportInfo.setCodecType(config2.codecType);
        config2.reportInfo.setDownloadInfo(config2.downloadInfo);
        config2.reportInfo.setMediaDetail(config2.mediaDetail);
        config2.reportInfo.setMediaInfo(config2.mediaInfo);
        config2.reportInfo.setDownloadProxyVersion(config.downloadProxyVersion);

        // This is the extraParams map itself, not a copy, so these keys stay in it between reports
        // and each flush overwrites them with current values.
        Map<String, Object> map = extraParams;

        // Each entry mirrors one buffering or latency field of mPlayerConfigParams under its own
        // decoded key.
        Long minTotalDuration = playFlowParams.mPlayerConfigParams.mBufferMinTotalDurationMs;
        map.put(StringDecoder._se_v1("").intern(), minTotalDuration);
        Long maxTotalDuration = playFlowParams.mPlayerConfigParams.mBufferMaxTotalDurationMs;
        map.put(StringDecoder._se_v1("").intern(), maxTotalDuration);
        Long preloadDuration = playFlowParams.mPlayerConfigParams.mPreloadTotalDurationMs;
        map.put(StringDecoder._se_v1("").intern(), preloadDuration);
        Long minBufferingDuration = playFlowParams.mPlayerConfigParams.mMinBufferingDurationMs;
        map.put(StringDecoder._se_v1("").intern(), minBufferingDuration);
        Long minBufferingTime = playFlowParams.mPlayerConfigParams.mMinBufferingTimeMs;
        map.put(StringDecoder._se_v1("").intern(), minBufferingTime);
        Long maxBufferingTimeMs = playFlowParams.mPlayerConfigParams.mMaxBufferingTimeMs;
        map.put(StringDecoder._se_v1("").intern(), maxBufferingTimeMs);
        Integer reduceLatencyAction = playFlowParams.mPlayerConfigParams.mReduceLatencyAction;
        map.put(StringDecoder._se_v1("").intern(), reduceLatencyAction);
        Float reduceLatencyPlaySpeed = playFlowParams.mPlayerConfigParams.mReduceLatencyPlaySpeed;
        map.put(StringDecoder._se_v1("").intern(), reduceLatencyPlaySpeed);
        Integer bufferType = playFlowParams.mPlayerConfigParams.mBufferType;
        map.put(StringDecoder._se_v1("").intern(), bufferType);

        // Only a NullPointerException from building the JSON is caught, and in that case
        // reportInfo keeps its earlier extra params.
        try {
            JSONObject jsonObject = new JSONObject(extraParams);
            config2.reportInfo.setExtraParams(jsonObject.toString());
        } catch (NullPointerException e) {
            TPLogUtil.e(tag, e);
        }
    }

    private void handlePlayFlow(PlayerEvent event) {
        String tag = StringDecoder._se_v1("").intern();
        // Events of any other type are logged as errors and produce no report.
        if (event instanceof SeekEvent) {
            SeekEvent seekEvent = (SeekEvent) event;
            int seekFrom = seekEvent.getSeekFrom();
            int seekTo = seekEvent.getSeekTo();
            TPLogUtil.i(tag, StringDecoder._se_v1("").intern() + seekFrom + StringDecoder._se_v1("").intern() + seekTo);
            // A new builder for each seek, so no field carries over from an earlier report, and
            // seekTo is set before fillFrom adds the rest.
            PlayerConfigBuilder playerConfigBuilder = new PlayerConfigBuilder();
            playerConfigBuilder.setSeekTo(seekTo);
            // The order matters: flushCache refreshes reportInfo, fillExtendInfo and fillDeviceId
            // add to it, and only then is it copied into the builder.
            flushCache();
            fillExtendInfo(this.config2);

            storage.fillDeviceId(config2.reportInfo);
            playerConfigBuilder.fillFrom(config2.reportInfo);
            Map<String, String> reportMap = playerConfigBuilder.build();
            logReportMap(StringDecoder._se_v1("").intern(), reportMap);
            String eventKey = StringDecoder._se_v1("").intern();
            // The same map goes first to the local listeners and then to the common reporter,
            // under one event key.
            notifyListeners(eventKey, reportMap);
            reportCommonEvent(eventKey, reportMap);
            return;
        }
        TPLogUtil.e(tag, StringDecoder._se_v1("").intern());
    }

    private void handleSetMode(PlayerEvent payEvent) {
        String tag = StringDecoder._se_v1("").intern();
        if (payEvent instanceof CodecEvent) {
            int codecType = ((CodecEvent) payEvent).getCodecType();
            TPLogUtil.i(tag, StringDecoder._se_v1("").intern() + codecType);
            // Only stored here, and it reaches reportInfo at the next flushCache.
            this.config2.codecType = codecType;
            return;
        }
        TPLogUtil.e(tag, StringDecoder._se_v1("").intern());
    }

    private void handleStreamInfo(PlayerEvent playerEvent) {
        String tag = StringDecoder._se_v1("").intern();
        if (playerEvent instanceof MediaInfoEvent) {
            MediaInfoEvent mediaInfoEvent = (MediaInfoEvent) playerEvent;
            String str = mediaInfoEvent.getVideoCodec();
            String mediaDetail = mediaInfoEvent.getAudioCodec();
            TPLogUtil.i(tag, StringDecoder._se_v1("").intern() + str + StringDecoder._se_v1("").intern() + mediaDetail);
            // The video codec goes into mediaInfo and the audio codec into mediaDetail, which
            // flushCache passes to setMediaInfo and setMediaDetail.
            this.config2.mediaInfo = str;
            this.config2.mediaDetail = mediaDetail;
            return;
        }
        TPLogUtil.e(tag, StringDecoder._se_v1("").intern());
    }

    private void handleSetTag(PlayerEvent event) {
        String tag = StringDecoder._se_v1("").intern();
        if (event instanceof DownloadEvent) {
            DownloadEvent downloadEvent = (DownloadEvent) event;
            String str = downloadEvent.getDownloadUrl();
            TPLogUtil.i(tag, StringDecoder._se_v1("").intern() + str);
            // Kept until the next seek report, when flushCache copies it through setDownloadInfo.
            this.config2.downloadInfo = str;
            return;
        }
        TPLogUtil.e(tag, StringDecoder._se_v1("").intern());
    }

    @Override
    public void init(Context context, ReportConfig reportConfig) {
        super.init(context, reportConfig);
        // Runs after super.init, so reportInfo is filled from storage only once base
        // initialisation is done.
        storage.fillReport(this.config2.reportInfo);
    }

    @Override
    public void onPlayFlowEvent(int i, PlayerEvent event) {
        // Codes with no case are ignored silently. Code 6 with a SeekEvent sends one seek report,
        // while code 6 with a CodecEvent only logs an error.
        switch (i) {
            case 100:
                handleSetMode(event);
                return;
            case 101:
                handleStreamInfo(event);
                return;
            case 102:
                handleSetTag(event);
                return;
            default:
                if (i == 6) {
                    handlePlayFlow(event);
                    return;
                }
        }
    }

    @Override
    public void clear() {
        super.clear();
    }
}
