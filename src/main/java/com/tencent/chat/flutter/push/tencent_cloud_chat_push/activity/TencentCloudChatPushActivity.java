/*
 * A Flutter host activity that chooses which cached Flutter engine to attach to and can send its
 * own task to the back, depending on a boolean extra in the launching or any later intent. It also
 * records in the application class that the main activity has been created.
 */
package com.tencent.chat.flutter.push.tencent_cloud_chat_push.activity;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.chat.flutter.push.tencent_cloud_chat_push.application.TencentCloudChatPushApplication;

import io.flutter.embedding.android.FlutterActivity;

public class TencentCloudChatPushActivity extends FlutterActivity {
    private void handleIntent(Intent intent) {
        // The extra defaults to true, so an intent without it leaves the activity in front; only
        // an explicit false moves the whole task behind others.
        if (!intent.getBooleanExtra(StringDecoder._se_v1("").intern(), true)) {
            moveTaskToBack(true);
        }
    }
    @Override
    public String getCachedEngineId(){
        // With the application-wide flag set, a fixed engine id is used; otherwise the id is read
        // from the current intent's extras, and any exception while reading it yields null.
        if(TencentCloudChatPushApplication.useCustomFlutterEngine){
            return StringDecoder._se_v1("").intern();
        }else{
            try{
                return getIntent().getStringExtra(StringDecoder._se_v1("").intern());
            }catch(Exception e){
                return null;
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        // Set only after super.onCreate and the intent check have both run.
        TencentCloudChatPushApplication.hadLaunchedMainActivity = true;
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
}
