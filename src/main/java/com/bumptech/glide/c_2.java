package com.bumptech.glide;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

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
}
