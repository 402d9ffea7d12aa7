/*
 * Loads album entries as one list, newest first. It can query the image collection, then the video
 * collection, each through a MediaQueryTask run on the IO dispatcher, turns each cursor into
 * AlbumMediaModel objects and sorts the merged list by modification date, descending. It is a
 * resumable two-argument suspend block: label records which query it is waiting on, and results
 * keeps the partial list across a suspension. Any failure is logged and yields null instead of a
 * list.
 */
package album.compress;

import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import kotlin.collections.CollectionsKt;

public final class MediaCursorLoader extends SuspendLambda
        implements Function2<Object, Object, Object>
{
    public int label;
    /**
     * Partial list kept across a suspension, so models from the first query survive until the
     * second query's cursor arrives.
     */
    public List results;
    /**
     * Row limit passed to each MediaQueryTask; zero or less means MediaQueryTask applies no limit.
     */
    public final int limit;
    public final AlbumMediaQuery source;
    /**
     * includeFirst selects the image query and includeSecond the video query; with both false the
     * result is an empty sorted list.
     */
    public final boolean includeFirst;
    public final boolean includeSecond;

    public MediaCursorLoader(boolean includeFirst, AlbumMediaQuery source,
                             int limit,
                             boolean includeSecond, Continuation continuation)
    {
        super(2, continuation);
        this.includeFirst = includeFirst;
        this.source = source;
        this.limit = limit;
        this.includeSecond = includeSecond;

    }


    @Override
    public final Continuation create(Object obj, Continuation continuation)
    {
        // Builds a fresh instance with the same captured options, bound to the new continuation,
        // so each start has its own label and results.
        MediaCursorLoader l = new MediaCursorLoader(this.includeFirst, this.source, this.limit,
                this.includeSecond, continuation);
        return l;
    }

    @Override
    public final Object invoke(Object obj, Object completion)
    {
        return ((MediaCursorLoader)create((CoroutineScope)obj, (Continuation)completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    final public Object invokeSuspend(Object obj)
    {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        // label: 0 = start, 1 = resumed after the first query, 2 = resumed after the second query
        int state = this.label;
        if (state == 0)
            {
                // A fresh start must not carry a failed result in.
                kotlin.ResultKt.throwOnFailure(obj);
            }
        else if (state != 1 && state != 2)
            {
                throw new IllegalStateException(StringDecoder.decodeString("").intern());
            }

        Throwable failure;
        try
        {
            List list;
            if (state == 0)
                {
                    list = new ArrayList();
                    if (includeFirst)
                        {
                            AlbumMediaQuery query = this.source;
                            int limit = this.limit;
                            // label and results are saved before withContext because, if it
                            // suspends, the next invokeSuspend call re-enters with only these
                            // fields to go on.
                            this.results = list;
                            this.label = 1;

                            Uri mixObj = query.imageUri;
                            String[] arr = query.imageProjection;
                            obj = BuildersKt.withContext(Dispatchers.getIO(), new MediaQueryTask(query, limit, mixObj, arr, null), this);
                            if (obj == suspended)
                                {
                                    return suspended;
                                }
                            // withContext finished without suspending; setting state to 1 lets
                            // this same call fall through to the cursor handling below.
                            state = 1;
                        }
                }
            else
                {
                    list = this.results;
                    // On resume, obj holds the query result or a failure; throwOnFailure rethrows
                    // a failure into the catch below.
                    kotlin.ResultKt.throwOnFailure(obj);
                }

            if (state == 1)
                {
                    Cursor cursor = (Cursor) obj;
                    // A null cursor from the first query makes the whole load return null, not a
                    // partial list.
                    if (cursor == null)
                        {
                            return null;
                        }
                    // Image rows are built with true as the third argument and video rows with
                    // false. The cursor is closed right after the models are built, before the
                    // second query runs.
                    ArrayList localcopy = AlbumMediaQuery.buildMediaModels(this.source, cursor, true);
                    cursor.close();
                    list.addAll(localcopy);
                }

            // Runs on a fresh start or after the first query; when resumed with label 2, obj
            // already holds the video cursor, so this block is skipped.
            if (state != 2)
                {
                    if (!includeSecond)
                        {
                            // Example: includeFirst true and includeSecond false return only image
                            // models; two entries modified at 200 and 100 come out with 200 first.
                            return CollectionsKt.sortedWith(list, Comparator.comparingLong(AlbumMediaModel::getDateModified).reversed());
                        }
                    AlbumMediaQuery query = this.source;
                    int limit = this.limit;
                    this.results = list;
                    this.label = 2;

                    Uri videoUri = query.videoUri;
                    String[] videoProjection = query.videoProjection;
                    obj = BuildersKt.withContext(Dispatchers.getIO(), new MediaQueryTask(query, limit, videoUri, videoProjection, null), this);
                    if (obj == suspended)
                        {
                            return suspended;
                        }
                }

            Cursor cursor = (Cursor) obj;
            // A null video cursor discards any image models already collected and returns null.
            if (cursor == null)
                {
                    return null;
                }
            ArrayList models = AlbumMediaQuery.buildMediaModels(this.source, cursor, false);
            cursor.close();
            list.addAll(models);
            return CollectionsKt.sortedWith(list, Comparator.comparingLong(AlbumMediaModel::getDateModified).reversed());
        } catch (Throwable e)
        {
            // Catches failures from either query, from model building or from a failed resumption;
            // the message is logged and the caller gets null.
            failure = e;
        }
        StringBuilder sb = new StringBuilder(StringDecoder.decodeString("").intern());
        sb.append(failure.getMessage());
        Log.e(StringDecoder.decodeString("").intern(), sb.toString());

        return null;
    }
}
