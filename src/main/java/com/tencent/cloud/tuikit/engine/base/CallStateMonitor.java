/*
 * Reports the start and end of phone calls to a CallStateListener as CALL_STATE_CONNECTED (3) or
 * CALL_STATE_DISCONNECTED (4). On API 31 and above it watches the AudioManager audio mode; below
 * that it listens to telephony call state and adds a five-second check that can report the end of
 * a call when the line is found idle. The constructor registers whichever listener applies and
 * destroy unregisters it, so each monitor should be destroyed once it is no longer needed.
 */
package com.tencent.cloud.tuikit.engine.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.liteav.base.ContextUtils;
import com.tencent.liteav.base.Log;

import java.util.concurrent.TimeUnit;

public class CallStateMonitor {

    private static final String TAG = "";

    /**
     * These are this class's own codes, passed to CallStateListener, and not TelephonyManager
     * constants.
     */
    private static final int CALL_STATE_CONNECTED = 3;
    private static final int CALL_STATE_DISCONNECTED = 4;

    /**
     * API level 31 is Android 12, the level at which the audio-mode listener is used instead of
     * PhoneStateListener.
     */
    private static final int ANDROID_BUILD_VERSION_S = 31;

    private AudioManager mAudioManager;
    private TelephonyManager mTelephonyManager;
    private AudioModeListener mAudioModeListener;
    private TelephonyStateListener mTelephonyStateListener;

    public interface CallStateListener {
        void onCallStateChanged(int state);
    }

    /**
     * The new-API warning is suppressed because the constructor only creates this listener behind
     * the SDK level 31 check.
     */
    @SuppressLint("NewApi")
    public static class AudioModeListener implements AudioManager.OnModeChangedListener {
        private final CallStateListener mListener;
        private boolean mInCall = false;

        public AudioModeListener(CallStateListener listener) {
            mListener = listener;
        }

        @Override
        public void onModeChanged(int mode) {
            // Ringtone or in-call mode reports connected every time it is seen, so repeats can
            // occur; any other mode reports disconnected only once after a connected, so normal
            // followed by normal stays silent.
            if (mode == AudioManager.MODE_RINGTONE || mode == AudioManager.MODE_IN_CALL) {
                mInCall = true;
                mListener.onCallStateChanged(CALL_STATE_CONNECTED);
            } else {
                if (mInCall) {
                    mListener.onCallStateChanged(CALL_STATE_DISCONNECTED);
                    mInCall = false;
                }
            }
        }
    }

    /**
     * Not static because the timeout task reads the enclosing monitor's mTelephonyManager.
     */
    public class TelephonyStateListener extends PhoneStateListener {
        private final CallStateListener mListener;
        private final long CALL_END_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(5);

        private Runnable mCallEndTimeoutTask;
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        public TelephonyStateListener(CallStateListener listener) {
            mListener = listener;
        }

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    mListener.onCallStateChanged(CALL_STATE_CONNECTED);
                    // Off-hook reports connected and arms the end-of-call check; ringing falls
                    // through to the default case and is ignored.
                    scheduleCallEndTimeout();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // The pending check is cancelled first so that it cannot report a second
                    // disconnect for this call.
                    cancelCallEndTimeout();
                    mListener.onCallStateChanged(CALL_STATE_DISCONNECTED);
                    break;
                default:
                    break;
            }
        }

        private void scheduleCallEndTimeout() {
            // Rearming cancels any earlier task, so at most one check is pending at a time.
            cancelCallEndTimeout();
            mCallEndTimeoutTask = new Runnable() {
                @Override
                public void run() {
                    // Runs once, five seconds after off-hook; if the line is idle it reports
                    // disconnected even without an IDLE callback, and if the call is still active
                    // nothing is rescheduled.
                    if (mTelephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                        cancelCallEndTimeout();
                        mListener.onCallStateChanged(CALL_STATE_DISCONNECTED);
                    }
                }
            };
            mHandler.postDelayed(mCallEndTimeoutTask, CALL_END_TIMEOUT_MS);
        }

        private void cancelCallEndTimeout() {
            if (mCallEndTimeoutTask != null) {
                mHandler.removeCallbacks(mCallEndTimeoutTask);
                mCallEndTimeoutTask = null;
            }
        }
    }

    public CallStateMonitor(CallStateListener listener) {
        Context context = ContextUtils.getApplicationContext();
        // With no context every field stays null, so destroy later returns early.
        if (context == null) {
            Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }
        mAudioManager = (AudioManager) context.getSystemService(StringDecoder._se_v1("").intern());
        if (Build.VERSION.SDK_INT >= ANDROID_BUILD_VERSION_S) {
            mAudioModeListener = new AudioModeListener(listener);
            mAudioManager.addOnModeChangedListener(context.getMainExecutor(), mAudioModeListener);
        } else {
            mTelephonyStateListener = new TelephonyStateListener(listener);
            mTelephonyManager = (TelephonyManager) context.getSystemService(StringDecoder._se_v1("").intern());
            mTelephonyManager.listen(mTelephonyStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public void destroy() {
        // A null AudioManager means the constructor stopped early and nothing was registered.
        if (mAudioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= ANDROID_BUILD_VERSION_S) {
            mAudioManager.removeOnModeChangedListener(mAudioModeListener);
        } else {
            mTelephonyManager.listen(mTelephonyStateListener, PhoneStateListener.LISTEN_NONE);
            // Drops any pending check so it cannot fire after the monitor is destroyed.
            mTelephonyStateListener.cancelCallEndTimeout();
        }
    }
}
