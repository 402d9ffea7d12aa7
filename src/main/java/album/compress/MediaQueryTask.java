/*
 * Runs one content query for a given uri and projection and returns the Cursor; MediaCursorLoader
 * runs it inside withContext on the IO dispatcher. It never suspends: invokeSuspend makes the
 * blocking ContentResolver call directly. On API 26 and later, the limit and ordering go into a
 * Bundle of query arguments; on older versions they go into a sort-order string. A query that
 * throws is logged and gives null.
 */
package album.compress;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

public final class MediaQueryTask extends SuspendLambda implements Function2<Object, Object, Object>
{

    public final AlbumMediaQuery loader;
    public final int limit;
    /**
     * Collection to query; MediaCursorLoader passes either the image or the video uri of the same
     * AlbumMediaQuery.
     */
    public final Uri uri;
    public final String[] projection;

    public MediaQueryTask(AlbumMediaQuery context, int i, Uri uri,
                          String[] array, Continuation continuation)
    {
        super(2, continuation);
        this.loader = context;
        this.limit = i;
        this.uri = uri;
        this.projection = array;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation)
    {
        return new MediaQueryTask(this.loader, this.limit,
                this.uri, this.projection, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion)
    {
        return ((MediaQueryTask) create((CoroutineScope) obj,
                (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    final public Object invokeSuspend(Object obj)
    {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        ContentResolver resolver = this.loader.context.getContentResolver();
        // ContentResolver.query with a Bundle only exists from API 26, so older devices take the
        // string path below.
        int sdk = Build.VERSION.SDK_INT;

        String tag = StringDecoder.decodeString("").intern();
        String separator = StringDecoder.decodeString("").intern();
        String messagePrefix = StringDecoder.decodeString("").intern();
        if (sdk >= 26)
            {
                Bundle bundle = new Bundle();
                // This key is set to 1 on every call, whatever the limit.
                bundle.putInt(StringDecoder.decodeString("").intern(), 1);
                int limit = this.limit;
                // Limit entries are added only for a positive limit; with 0 or less, these query
                // arguments set no row limit.
                if (limit > 0)
                    {
                        bundle.putInt(StringDecoder.decodeString("").intern(), limit);
                        // Added together with the limit, always with the value 0.
                        bundle.putInt(StringDecoder.decodeString("").intern(), 0);
                    }
                String[] array = new String[]{StringDecoder.decodeString("").intern()};
                bundle.putStringArray(StringDecoder.decodeString("").intern(), array);
                try
                    {
                        // The resolver may also return null, which MediaCursorLoader treats the
                        // same as a failed query.
                        return resolver.query(uri, projection, bundle, null);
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
        // Example: a limit of 50 gives the decoded prefix, then 50, then the decoded suffix; a
        // limit of 0 uses a separate fixed string.
        String sortOrder = this.limit > 0
                ? MiscHelpers.appendIntString(new StringBuilder(StringDecoder.decodeString("").intern()), this.limit,
                        StringDecoder.decodeString("").intern())
                : StringDecoder.decodeString("").intern();
        try
            {
                return resolver.query(uri, projection, null, null, sortOrder);
            } catch (Throwable e)
            {
                // The log text is the prefix, the uri, the separator and the exception message,
                // the same layout as on the API 26 path.
                StringBuilder sb = new StringBuilder(messagePrefix);
                sb.append(uri);
                sb.append(separator);
                sb.append(e.getMessage());
                Log.e(tag, sb.toString());
                return null;
            }
    }
}
