// Stand-in for the LiteAV SDK's public TXScreenCapture: holds the screen-capture manager, and its assistant
// activity asks the user for consent and hands the MediaProjection on.
package com.tencent.rtmp.video;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;

import com.tencent.rtmp.video.capture.ScreenCaptureManager;

public class TXScreenCapture {
    private static ScreenCaptureManager captureManager;

    public static synchronized ScreenCaptureManager getCaptureManager() {
        if (captureManager == null) {
            captureManager = new ScreenCaptureManager();
        }
        return captureManager;
    }

    public static class TXScreenCaptureAssistantActivity extends Activity {
        private static final int REQUEST_CODE = 1001;
        private boolean stopped;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getCaptureManager().setActivity(this);
            MediaProjectionManager projectionManager = getSystemService(MediaProjectionManager.class);
            startActivityForResult(projectionManager.createScreenCaptureIntent(), REQUEST_CODE);
        }

        @Override
        protected void onStart() {
            super.onStart();
            stopped = false;
        }

        @Override
        protected void onStop() {
            super.onStop();
            stopped = true;
        }

        public boolean isStop() {
            return stopped;
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            MediaProjection projection = null;
            if (resultCode == RESULT_OK && data != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForegroundService(new Intent(this, ScreenCaptureService.class));
                }
                projection = getSystemService(MediaProjectionManager.class).getMediaProjection(resultCode, data);
            }
            getCaptureManager().setProjection(projection);
            finish();
        }
    }
}
