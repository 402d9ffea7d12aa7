/*
 * Collects per-session playback statistics for a video-on-demand player and sends them as event
 * reports. Callers feed it lifecycle signals such as onPlayStart, setFirstFrame, onPause, onRetry,
 * setError and setPlaybackSpeed, which update public counters and private state. reportStart emits
 * a start event, and reset closes a started session: it folds elapsed time into totalPlaySeconds,
 * sends the summary report and rotates the session id. Both reports get device, app and session
 * fields from fillBaseEvent, each on a freshly built Event4XReporter, while dauReporter, created
 * once in the constructor, makes single reportDau calls on pause, speed change, background and
 * retry. isStarted gates whether reset sends anything, so a summary goes out only after
 * onPlayStart.
 */
package com.tencent.liteav.txcvodplayer.stats;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.liteav.LiveSettingJni;
import com.tencent.liteav.base.datareport.Event4XReporter;
import com.tencent.liteav.base.system.LiteavSystemInfo;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.sdk.common.HouseBuilder;
import com.tencent.liteav.txcplayer.common.PlayerStatus;
import com.tencent.liteav.txcplayer.util.DigestHelper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Module:   PlayerStats
 * <p>
 * Function: 播放事件统计数据
 */
public final class PlayerStats {

    /**
     * Copied as-is into both event payloads and the logs; stays null until a caller assigns it.
     */
    public String domain = null;
    // 播放起始的时间戳。在起播时赋值
    public long startTime = 0;
    public long prepareTime = 0;
    /**
     * Start of the current unreported play interval in wall-clock milliseconds; zero means no
     * interval has begun, which makes updatePlayDuration return without counting.
     */
    public long lastPlayTime = 0;
    public long lastBufferTime = 0;
    /**
     * When true, reset first moves lastPlayTime to now, so the interval it then closes adds almost
     * nothing to playDuration.
     */
    public boolean isActive = true;
    public boolean isFinished = false;
    public boolean hasError = false;
    public int stallCount = 0;
    public int switchCount = 0;
    /**
     * Milliseconds gathered since the last fold into totalPlaySeconds; reset zeroes it after
     * converting it to whole seconds.
     */
    public long playDuration = 0;
    // 播放开始到第一帧画面的耗时
    public int firstFrameCost = -1;
    // 缓冲次数
    public int bufferCount = 0;
    // 缓冲总时长
    public int totalBufferTime = 0;
    public boolean hasPaused = false;
    public boolean hasSeeked = false;
    public boolean hasStarted = false;
    public String extraInfo;
    public int seekCount;
    public String streamType = "";
    public String playerId = StringDecoder._se_v1("").intern();
    public String errorMessage = "";
    /**
     * Sent unchanged, so the default -1 reaches the report if no caller sets a bitrate.
     */
    public int bitrate = -1;
    /**
     * The summary report clamps both bitrate bounds to 0 when they are not positive.
     */
    public int maxBitrate = 0;
    public int minBitrate = 0;
    public int cacheCount = 0;
    public int videoDecodeType = 0;
    public int audioDecodeType = 0;
    // 暂停次数
    private int pauseCount = 0;
    /**
     * Whole seconds only; each fold in reset drops the sub-second remainder.
     */
    private int totalPlaySeconds = 0;
    // 重试次数
    private int retryCount;
    private int errorCode;
    private int backgroundFlag;
    private String playUrl;
    /**
     * Replaced by a new instance for every report, so fillBaseEvent and the field setters must run
     * after that assignment and before sendReport.
     */
    private Event4XReporter eventReporter;
    private Event4XReporter dauReporter;
    // 是否播放过程中
    private boolean isStarted = false;
    private Context context;
    private String appId = "";
    private String appVersion;
    public int rebufferCount = 0;
    // 播放速度
    private float playbackSpeed = 1.0f;
    // 每次播放唯一标识id
    private String sessionId;
    // 补充参数
    private Map<String, String> extraParams;

    /**
     * The session id exists before the first onPlayStart, and the appId read here may be empty; in
     * that case setAppId can fill it later.
     */
    public PlayerStats(Context context) {
        this.context = context;
        this.appVersion = LiteavSystemInfo.getAppVersion();
        this.sessionId = generateSessionId();
        this.appId = HouseBuilder.getInstance().getAppId();
        LiteavLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + appId);
        // 补充参数
        this.extraParams = new HashMap<String, String>();
        dauReporter = new Event4XReporter(49999, 1004, "", true, 1);
        logInfo(StringDecoder._se_v1("").intern());
    }

    /**
     * Fills metrics from the default display, and when the OS version is above 8 also invokes a
     * reflectively looked-up method on the display with the same metrics object; returns width and
     * height joined by a decoded separator, or an empty string if any step throws.
     */
    private static String getScreenSize(Context context) {

        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder._se_v1("").intern());
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        Display display = windowManager.getDefaultDisplay();
        try {

            Class<?> c = Class.forName(StringDecoder._se_v1("").intern());
            if (LiteavSystemInfo.getSystemOSVersionInt() > 8) {
                Method method = c.getMethod(StringDecoder._se_v1("").intern(), DisplayMetrics.class);
                method.invoke(display, dm);
            }
            return dm.widthPixels + StringDecoder._se_v1("").intern() + dm.heightPixels;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * 填充事件统计公共字段
     */
    private void fillBaseEvent() {
        // Writes the fields both report types share; eventReporter must already hold the new
        // reporter for the event being sent.
        eventReporter.setEventStringValue(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String brand = LiteavSystemInfo.getBrand();
        eventReporter.setEventStringValue(StringDecoder._se_v1("").intern(), brand);
        String windowSize = getScreenSize(context);
        eventReporter.setEventStringValue(StringDecoder._se_v1("").intern(), windowSize);
        String model = LiteavSystemInfo.getModel();
        eventReporter.setEventStringValue(StringDecoder._se_v1("").intern(), model);
        int network = LiteavSystemInfo.getNetworkType();
        eventReporter.setEventIntValue(StringDecoder._se_v1("").intern(), network);
        String deviceName = LiteavSystemInfo.getDeviceUuid();
        eventReporter.setEventStringValue(StringDecoder._se_v1("").intern(), deviceName);
        eventReporter.setEventStringValue(StringDecoder._se_v1("").intern(), appVersion);
        String appName = LiteavSystemInfo.getAppName();
        eventReporter.setEventStringValue(StringDecoder._se_v1("").intern(), appName);
        eventReporter.setEventStringValue(StringDecoder._se_v1("").intern(), String.valueOf(LiteavSystemInfo.getSystemOSVersionInt()));
        eventReporter.setEventStringValue(StringDecoder._se_v1("").intern(), domain);
        eventReporter.setEventStringValue(StringDecoder._se_v1("").intern(), sessionId);
        String userId = LiveSettingJni.getUserId();
        // TextUtils.isEmpty treats null and "" alike, so either falls back to a decoded prefix
        // plus the device UUID.
        if (TextUtils.isEmpty(userId)) {
            // 降级为UUID
            userId = StringDecoder._se_v1("").intern() + deviceName;
        }
        eventReporter.setEventStringValue(StringDecoder._se_v1("").intern(), userId);
        // 上报包名
        String packageName = LiteavSystemInfo.getAppPackageName();
        eventReporter.setEventStringValue(StringDecoder._se_v1("").intern(), packageName);
        eventReporter.setEventStringValue(StringDecoder._se_v1("").intern(), appId);
        // Sends the caller-added parameters as a JSON string, or an empty string when none exist.
        eventReporter.setEventStringValue(StringDecoder._se_v1("").intern(), buildExtraParams());
    }

    /**
     * 构造包含自定义参数且符合json格式的String对象
     */
    private String buildExtraParams() {
        // 无私有参数，上传一个空字符串
        if (extraParams.isEmpty()) {
            return "";
        }
        // Key order in the output follows HashMap iteration, so it is not fixed between runs.
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> param : extraParams.entrySet()) {
            String key = param.getKey();
            String value = param.getValue();
            // Entries with a null or empty key or value are dropped; for example {a:"1", b:""}
            // yields {"a":"1"}.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    /**
     * 发送播放统计事件
     */
    private void sendPlayStatReport() {

        // Builds a fresh reporter, then fills the base fields before the summary fields, because
        // fillBaseEvent writes into whatever eventReporter currently holds.
        eventReporter = new Event4XReporter(40304, 1011, "", true, 1);
        fillBaseEvent();
        eventReporter.setEventIntValue(StringDecoder._se_v1("").intern(), totalPlaySeconds);//播放时长
        eventReporter.setEventIntValue(StringDecoder._se_v1("").intern(), stallCount);
        // Average buffer time in integer division, guarded against zero: 900 total over 3 buffers
        // gives 300, and 1000 over 3 gives 333.
        eventReporter.setEventIntValue(StringDecoder._se_v1("").intern(), bufferCount == 0 ? 0 : totalBufferTime / bufferCount);
        eventReporter.setEventIntValue(StringDecoder._se_v1("").intern(), bufferCount);
        eventReporter.setEventIntValue(StringDecoder._se_v1("").intern(), seekCount);
        eventReporter.setEventIntValue(StringDecoder._se_v1("").intern(), totalBufferTime);//卡顿时长
        eventReporter.setEventIntValue(StringDecoder._se_v1("").intern(), rebufferCount);
        // Non-positive bitrate bounds and cache counts are sent as 0 rather than as their raw
        // values.
        eventReporter.setEventIntValue(StringDecoder._se_v1("").intern(), minBitrate > 0 ? minBitrate : 0); // 最低码率
        eventReporter.setEventIntValue(StringDecoder._se_v1("").intern(), maxBitrate > 0 ? maxBitrate : 0); // 最高码率
        eventReporter.setEventIntValue(StringDecoder._se_v1("").intern(), cacheCount > 0 ? cacheCount : 0);
        // Still -1 here if neither a first frame nor an error was recorded during the session.
        eventReporter.setEventIntValue(StringDecoder._se_v1("").intern(), firstFrameCost);
        eventReporter.setEventStringValue(StringDecoder._se_v1("").intern(), playUrl);
        eventReporter.setEventStringValue(StringDecoder._se_v1("").intern(), extraInfo);
        eventReporter.setEventStringValue(StringDecoder._se_v1("").intern(), streamType);
        eventReporter.setEventStringValue(StringDecoder._se_v1("").intern(), playerId);
        eventReporter.setEventIntValue(StringDecoder._se_v1("").intern(), errorCode);
        eventReporter.setEventStringValue(StringDecoder._se_v1("").intern(), errorMessage);
        eventReporter.setEventIntValue(StringDecoder._se_v1("").intern(), bitrate);
        // 播放速度（100:1.0x倍速）
        eventReporter.setEventIntValue(StringDecoder._se_v1("").intern(), (int) (playbackSpeed * 100));
        // 视频解码类型
        eventReporter.setEventIntValue(StringDecoder._se_v1("").intern(), videoDecodeType);
        // 音频解码类型
        eventReporter.setEventIntValue(StringDecoder._se_v1("").intern(), audioDecodeType);
        eventReporter.sendReport();

        // The log mirrors the report, except that non-positive maxBitrate and cacheCount appear
        // here as -1 where the report sends 0, and the speed is logged unrounded.
        logInfo(new StringBuilder(StringDecoder._se_v1("").intern()).append(sessionId).append(StringDecoder._se_v1("").intern())
                .append(LiteavSystemInfo.getDeviceUuid()).append(StringDecoder._se_v1("").intern())
                .append(appVersion).append(StringDecoder._se_v1("").intern())
                .append(LiteavSystemInfo.getSystemOSVersionInt()).append(StringDecoder._se_v1("").intern())
                .append(domain).append(StringDecoder._se_v1("").intern())
                .append(totalPlaySeconds).append(StringDecoder._se_v1("").intern())
                .append(stallCount).append(StringDecoder._se_v1("").intern())
                .append(bufferCount == 0 ? 0 : totalBufferTime / bufferCount).append(StringDecoder._se_v1("").intern())
                .append(bufferCount).append(StringDecoder._se_v1("").intern())
                .append(seekCount).append(StringDecoder._se_v1("").intern())
                .append(totalBufferTime).append(StringDecoder._se_v1("").intern())
                .append(rebufferCount).append(StringDecoder._se_v1("").intern())
                .append(minBitrate).append(StringDecoder._se_v1("").intern())
                .append(maxBitrate > 0 ? maxBitrate : -1).append(StringDecoder._se_v1("").intern())
                .append(cacheCount > 0 ? cacheCount : -1).append(StringDecoder._se_v1("").intern())
                .append(firstFrameCost).append(StringDecoder._se_v1("").intern())
                .append(playUrl).append(StringDecoder._se_v1("").intern())
                .append(extraInfo).append(StringDecoder._se_v1("").intern())
                .append(streamType).append(StringDecoder._se_v1("").intern())
                .append(playerId).append(StringDecoder._se_v1("").intern())
                .append(errorCode).append(StringDecoder._se_v1("").intern())
                .append(errorMessage).append(StringDecoder._se_v1("").intern())
                .append(playbackSpeed * 100).append(StringDecoder._se_v1("").intern())
                .append(appId).append(StringDecoder._se_v1("").intern())
                .append(bitrate).append(StringDecoder._se_v1("").intern())
                .append(buildExtraParams()).append(StringDecoder._se_v1("").intern())
                .append(videoDecodeType).append(StringDecoder._se_v1("").intern())
                .append(audioDecodeType).toString());
    }

    /**
     * 生成ID
     */
    private static String generateSessionId() {
        // Builds an id from time bytes plus a digest, so two calls in different milliseconds or on
        // different devices give different prefixes or suffixes.
        long tx = System.currentTimeMillis();
        long uptimeMillis = SystemClock.uptimeMillis();
        String str = "";
        String format = StringDecoder._se_v1("").intern();
        // Takes bytes 5 down to 0 of the wall-clock millis, the low 48 bits with the most
        // significant byte first, and formats each with the decoded format string.
        for (int i = 5; i >= 0; i--) {
            byte b = (byte) (0xff & (tx >> (i * 8)));
            str = LogUtil.ErrorLogger.newBuilder(str).append(String.format(format, b)).toString();
        }
        // Adds the low four bytes of uptime in the same order, separating ids created in the same
        // wall-clock millisecond after a reboot.
        for (int i = 3; i >= 0; i--) {
            byte b = (byte) (0xff & (uptimeMillis >> (i * 8)));
            str = LogUtil.ErrorLogger.newBuilder(str).append(String.format(format, b)).toString();
        }
        // Appends a digest of the time prefix plus the device UUID, so the suffix depends on the
        // device as well as the time.
        return LogUtil.ErrorLogger.newBuilder(str).append(DigestHelper.digest(LogUtil.ErrorLogger.newBuilder(str).append(LiteavSystemInfo.getDeviceUuid()).toString())).toString();
    }

    /**
     * 发送播放事件
     */
    public final void reportStart() {
        // A new reporter with its own event id; it carries the base fields plus the stream type
        // and any start-check error.
        eventReporter = new Event4XReporter(40303, 1011, "", true, 1);
        fillBaseEvent();
        eventReporter.setEventStringValue(StringDecoder._se_v1("").intern(), streamType);
        HouseBuilder.CheckResult checkResult = PlayerStatus.getCheckResult();
        // On a failed check the error code and message are also stored in the fields, so the
        // summary sent later by reset carries them; otherwise the previous errorCode is left as it
        // was.
        if (checkResult != HouseBuilder.CheckResult.OK) {
            int errorCode = checkResult.value;
            this.errorCode = errorCode;
            errorMessage = StringDecoder._se_v1("").intern();
            eventReporter.setEventStringValue(StringDecoder._se_v1("").intern(), String.valueOf(errorCode));
            eventReporter.setEventStringValue(StringDecoder._se_v1("").intern(), errorMessage);
        }
        eventReporter.sendReport();
        logInfo(new StringBuilder(StringDecoder._se_v1("").intern()).append(sessionId).append(StringDecoder._se_v1("").intern())
                .append(appId).append(StringDecoder._se_v1("").intern())
                .append(streamType).append(StringDecoder._se_v1("").intern())
                .append(domain).append(StringDecoder._se_v1("").intern())
                .append(this.errorCode).append(StringDecoder._se_v1("").intern())
                .append(errorMessage).toString());
    }

    /**
     * 设置播放速度
     */
    public final void setPlaybackSpeed(float speed) {
        // Stored for the summary report; the reportDau call fires on every call, even if the speed
        // is unchanged.
        this.playbackSpeed = speed;
        dauReporter.reportDau(1552, 0, "");
        logInfo(new StringBuilder(StringDecoder._se_v1("").intern()).append(this.playbackSpeed).toString());
    }

    /**
     * 设置错误码
     */
    public final void setError(int errCode, String errMsg) {
        logInfo(new StringBuilder(StringDecoder._se_v1("").intern()).append(errCode).append(StringDecoder._se_v1("").intern()).append(errMsg).toString());
        // Before the first frame the message is stored plainly and firstFrameCost becomes 0; after
        // it, the message is built from the code, two decoded pieces and errMsg.
        if (firstFrameCost == -1) {
            this.errorCode = errCode;
            this.errorMessage = errMsg == null ? "" : errMsg;
            this.firstFrameCost = 0;
        } else {
            this.errorCode = errCode;
            this.errorMessage = LogUtil.ErrorLogger.newIntBuilder(errCode, StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern())
                    .append(errMsg == null ? "" : errMsg).toString();
        }
        // reset sends the summary before it clears errorCode and errorMessage, so the error set
        // just above is included in that report.
        if (isStarted) {
            this.reset();
        }
    }

    /**
     * 设置播放的url
     */
    public final void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
        // Normalizes null to "" so the report and log never receive null for the URL.
        if (playUrl == null) {
            this.playUrl = "";
        }

    }

    /**
     * 添加自定义参数
     */
    public final void addExtraParam(String key, String value) {
        String separator = StringDecoder._se_v1("").intern();
        String suffix = StringDecoder._se_v1("").intern();
        logInfo(LogUtil.ErrorLogger.concat(StringDecoder._se_v1("").intern(), key, separator, value, suffix));
        // A duplicate key overwrites the earlier value; empty values are kept here but skipped in
        // buildExtraParams, and reset clears the whole map.
        this.extraParams.put(key, value);
    }

    /**
     * 处理播放统计信息
     */
    public final void onPlayStart(boolean isActive) {
        // Setting isStarted is what later lets reset send a summary for this session.
        isStarted = true;
        // startTime and lastPlayTime share one timestamp, so the first-frame cost and the play
        // duration are measured from the same instant.
        this.lastPlayTime = this.startTime = System.currentTimeMillis();
        this.prepareTime = System.currentTimeMillis();
        this.totalPlaySeconds = 0;
        this.playDuration = 0;
        this.switchCount = 0;
        this.lastBufferTime = 0;
        // Only these counters restart here; stallCount, rebufferCount, pauseCount, cacheCount and
        // the bitrate fields are not cleared by this method or by reset.
        this.bufferCount = 0;
        this.totalBufferTime = 0;
        this.seekCount = 0;
        // A true argument clears isActive; a false one sets isFinished, which makes reset skip the
        // summary for this session.
        if (isActive) {
            this.isActive = false;
        } else {
            this.isFinished = true;
        }
        logInfo(new StringBuilder(StringDecoder._se_v1("").intern()).append(lastPlayTime).append(StringDecoder._se_v1("").intern())
                .append(this.isActive).append(StringDecoder._se_v1("").intern())
                .append(this.isFinished).toString());
    }

    /**
     * 更新播放时长
     */
    public final void updatePlayDuration() {

        // Without a started interval there is nothing to add, so the call only logs.
        if (0 == lastPlayTime) {
            logInfo(StringDecoder._se_v1("").intern());
            return;
        }
        logInfo(new StringBuilder(StringDecoder._se_v1("").intern()).append(this.playDuration).append(StringDecoder._se_v1("").intern())
                .append(lastPlayTime).toString());
        // Adds the elapsed milliseconds and moves the interval start to now, so repeated calls
        // never count the same time twice: lastPlayTime 10000 and now 13500 adds 3500.
        this.playDuration += (int) (System.currentTimeMillis() - this.lastPlayTime);
        this.lastPlayTime = System.currentTimeMillis();

    }

    /**
     * 更新appid
     */
    public final void setAppId(String appid) {
        // Fills the id only while it is null or empty, so a value obtained in the constructor is
        // never overwritten.
        if (TextUtils.isEmpty(this.appId)) {
            this.appId = appid;
        }
    }

    /**
     * 是否后台播放
     */
    public final void setBackground(boolean isBackground) {
        // Only the switch into background triggers a reportDau call; returning to the foreground
        // just clears the flag.
        if (isBackground) {
            this.backgroundFlag = 1;
            dauReporter.reportDau(1553, 0, "");
        } else {
            this.backgroundFlag = 0;
        }
        logInfo(new StringBuilder(StringDecoder._se_v1("").intern()).append(this.backgroundFlag).toString());
    }

    /**
     * 重置参数
     */
    public final void reset() {
        logInfo(new StringBuilder(StringDecoder._se_v1("").intern()).append(this.playDuration).append(StringDecoder._se_v1("").intern())
                .append(this.isActive).append(StringDecoder._se_v1("").intern())
                .append(this.isStarted).append(StringDecoder._se_v1("").intern())
                .append(this.isFinished).toString());
        if (this.isActive) {
            lastPlayTime = System.currentTimeMillis();
        }
        // Sends a summary only for a session that onPlayStart opened and that is not marked
        // finished; otherwise only the per-session flags below are cleared.
        if (this.isStarted && !this.isFinished) {
            // 更新播放时长
            updatePlayDuration();
            // 更新至已经的总时长
            this.totalPlaySeconds += this.playDuration / 1000;
            logInfo(new StringBuilder(StringDecoder._se_v1("").intern()).append(this.totalPlaySeconds).append(StringDecoder._se_v1("").intern()).toString());
            this.playDuration = 0;
            // 发送播放统计事件
            sendPlayStatReport();
            // The id rotates after sending, so the report carries the old id and the next session
            // gets a new one.
            sessionId = generateSessionId();
            this.isStarted = false;
        }
        // These fields are cleared on every call, whether or not a summary was sent.
        this.errorCode = 0;
        this.errorMessage = "";
        this.hasPaused = false;
        this.hasSeeked = false;
        this.isActive = false;
        this.isFinished = false;
        this.hasError = false;
        // 首帧耗时重置
        this.firstFrameCost = -1;
        this.extraParams.clear();
    }

    /**
     * 统一输出日志的格式
     */
    public final void logInfo(String str) {
        // The instance hashCode is prefixed so that log lines from several concurrent players can
        // be told apart.
        str = new StringBuilder(StringDecoder._se_v1("").intern()).append(hashCode()).append(StringDecoder._se_v1("").intern()).append(str).toString();
        LiteavLog.i(StringDecoder._se_v1("").intern(), str);
    }

    /**
     * 记录重试
     */
    public final void onRetry(boolean isPreloadPlay) {
        // Preload retries still increment retryCount and make a reportDau call, but do not set
        // hasError.
        if (!isPreloadPlay) {
            this.hasError = true;
        }
        this.retryCount++;
        dauReporter.reportDau(1554, 0, "");
        logInfo(new StringBuilder(StringDecoder._se_v1("").intern()).append(this.retryCount).toString());
    }

    /**
     * 设置首帧打点
     */
    public final void setFirstFrame() {
        // Only the first call per session is recorded, measured from the startTime set in
        // onPlayStart.
        if (firstFrameCost == -1) {
            this.firstFrameCost = (int) (System.currentTimeMillis() - startTime);
        }
    }

    public final void onResume() {
        // Clears the error flag that onRetry sets for non-preload retries.
        logInfo(StringDecoder._se_v1("").intern());
        this.hasError = false;
    }

    /**
     * 记录暂停
     */
    public final void onPause() {
        // pauseCount keeps growing across sessions because neither onPlayStart nor reset zeroes
        // it; hasPaused is per session.
        this.hasPaused = true;
        this.pauseCount++;
        dauReporter.reportDau(1551, 0, "");
        logInfo(new StringBuilder(StringDecoder._se_v1("").intern()).append(this.pauseCount).toString());
    }
}
