package com.tencent.cloud.tuikit.engine.extension.internal;

import android.content.Context;
import android.media.AudioManager;

import app.codec2.AbstractDecoder;
import app.exec.ResultHolder;

public final class q_2 implements Runnable {
    private final int kind;
    private final Object first;
    private final Object second;

    public q_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 13:
                AbstractDecoder.audioManager = (AudioManager) ((Context) first).getSystemService(Context.AUDIO_SERVICE);
                ((ResultHolder) second).open();
                break;
            default:
                break;
        }
    }
}
