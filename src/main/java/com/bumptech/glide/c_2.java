package com.bumptech.glide;

import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

public final class c_2
{
    private c_2()
    {
    }

    public static Handler n(Looper looper)
    {
        if(Build.VERSION.SDK_INT >= 28)
            return Handler.createAsync(looper);
        return new Handler(looper);
    }

    public static Pair<Integer, Integer> e(MediaFormat format)
    {
        int profile = format.containsKey(MediaFormat.KEY_PROFILE) ? format.getInteger(MediaFormat.KEY_PROFILE) : 0;
        int level = format.containsKey(MediaFormat.KEY_LEVEL) ? format.getInteger(MediaFormat.KEY_LEVEL) : 0;
        return new Pair<>(profile, level);
    }
}
