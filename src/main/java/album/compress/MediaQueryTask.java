package album.compress;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import core.UnitValue;

import coroutine.SuspendBlock;

import functions.TwoArgFunction;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import resume.Resumable;

public final class MediaQueryTask extends SuspendBlock implements TwoArgFunction
{

    public final AlbumMediaQuery loader;
    public final int limit;
    public final Uri uri;
    public final String[] projection;

    public MediaQueryTask(AlbumMediaQuery context, int i, Uri uri,
                          String[] array, Resumable continuation)
    {
        super(2, continuation);
        this.loader = context;
        this.limit = i;
        this.uri = uri;
        this.projection = array;
    }

    @Override
    public final Resumable create(Object obj, Resumable continuation)
    {
        return new MediaQueryTask(this.loader, this.limit,
                this.uri, this.projection, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion)
    {
        return ((MediaQueryTask) create((CoroutineScope) obj,
                (Resumable) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    final public Object invokeSuspend(Object obj)
    {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.e_2.T(obj);
        ContentResolver resolver = this.loader.context.getContentResolver();
        int sdk = Build.VERSION.SDK_INT;

        String tag = StringDecoder.decodeString("").intern();
        String separator = StringDecoder.decodeString("").intern();
        String messagePrefix = StringDecoder.decodeString("").intern();
        if (sdk >= 26)
            {
                Bundle bundle = new Bundle();
                bundle.putInt(StringDecoder.decodeString("").intern(), 1);
                int limit = this.limit;
                if (limit > 0)
                    {
                        bundle.putInt(StringDecoder.decodeString("").intern(), limit);
                        bundle.putInt(StringDecoder.decodeString("").intern(), 0);
                    }
                String[] array = new String[]{StringDecoder.decodeString("").intern()};
                bundle.putStringArray(StringDecoder.decodeString("").intern(), array);
                try
                    {
                        return androidx.compose.ui.autofill.f_2.a(resolver, uri, projection, bundle);
                    } catch (Throwable e)
                    {
                        StringBuilder sb = new StringBuilder(messagePrefix);
                        sb.append(uri);
                        sb.append(separator);
                        sb.append(e.getMessage());
                        Log.e(tag, sb.toString());
                        return null;
                    }
            }
        String sortOrder = this.limit > 0
                ? MiscHelpers.appendIntString(new StringBuilder(StringDecoder.decodeString("").intern()), this.limit,
                        StringDecoder.decodeString("").intern())
                : StringDecoder.decodeString("").intern();
        try
            {
                return resolver.query(uri, projection, null, null, sortOrder);
            } catch (Throwable e)
            {
                StringBuilder sb = new StringBuilder(messagePrefix);
                sb.append(uri);
                sb.append(separator);
                sb.append(e.getMessage());
                Log.e(tag, sb.toString());
                return null;
            }
    }
}
