package com.bumptech.glide;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.compose.animation.core.N_2;
import androidx.fragment.app.S_2;

import app.cache.MemoryCache;
import app.engine.Engine;
import app.imagepool.ImageTexturePool;
import app.registry.Registry;
import app.support.PluginHelpers;
import app.transition.TransitionFactory;

import java.util.List;

public final class f_2 extends ContextWrapper {
    public static final a_2 k;

    public final androidx.collection.f_2 f;
    public final N_2 h;
    public Registry j;
    public final List e;
    public final MemoryCache b;
    public final S_2 d;
    public final ImageTexturePool a;
    public final int i;
    public final PluginHelpers c;
    public final Engine g;

    static {
        a_2 options = new a_2();
        options.b = TransitionFactory.INSTANCE;
        k = options;
    }

    public f_2(Context context,
               ImageTexturePool pool,
               MemoryCache memoryCache,
               PluginHelpers helpers,
               S_2 fragmentHost,
               androidx.collection.f_2 cache,
               List modules,
               Engine engine,
               N_2 config)
    {
        super(context.getApplicationContext());
        this.a = pool;
        this.b = memoryCache;
        this.c = helpers;
        this.d = fragmentHost;
        this.e = modules;
        this.f = cache;
        this.g = engine;
        this.h = config;
        this.i = 4;
    }

}
