/*
 * Wraps the application context and stores the objects handed to its constructor in fields for
 * later reads: an image pool, a memory cache, helpers, a request options factory, a map, a module
 * list, an engine and experiments. k is one shared no-animation transition option, created once.
 * The constructor only stores references and leaves j, a Registry, null.
 */
package com.bumptech.glide;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.collection.ArrayMap;

import app.imagepool.ImageTexturePool;
import app.support.PluginHelpers;

import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.request.transition.NoTransition;

import java.util.List;

public final class f_2 extends ContextWrapper {
    public static final GenericTransitionOptions<?> k;

    public final ArrayMap f;
    public final GlideExperiments h;
    public Registry j;
    public final List e;
    public final MemoryCache b;
    public final Glide.RequestOptionsFactory d;
    public final ImageTexturePool a;
    public final int i;
    public final PluginHelpers c;
    public final Engine g;

    static {
        k = GenericTransitionOptions.with(NoTransition.getFactory());
    }

    public f_2(Context context,
               ImageTexturePool pool,
               MemoryCache memoryCache,
               PluginHelpers helpers,
               Glide.RequestOptionsFactory fragmentHost,
               ArrayMap cache,
               List modules,
               Engine engine,
               GlideExperiments config)
    {
        // Using the application context keeps the wrapper from holding a shorter-lived context
        // such as an Activity.
        super(context.getApplicationContext());
        this.a = pool;
        this.b = memoryCache;
        this.c = helpers;
        this.d = fragmentHost;
        this.e = modules;
        this.f = cache;
        this.g = engine;
        this.h = config;
        // Fixed at 4 for every instance rather than taken as a parameter.
        this.i = 4;
    }

}
