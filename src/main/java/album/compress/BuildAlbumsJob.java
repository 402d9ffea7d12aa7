/*
 * Turns a flat list of media items into album entries and hands them to the view model on the main
 * dispatcher, as a coroutine body. On its first run it walks the list once. It groups items by
 * album name in first-seen order and splits them into video and non-video lists. It then adds up
 * to three summary albums chosen by the two flags, followed by the per-name albums sorted by size,
 * largest first. Finally it switches to the main dispatcher with an AlbumUpdateTask, and label
 * records that this step has run.
 */
package album.compress;

import apkmanager.stringen.v1.StringDecoder;

import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;
import io.trtc.tuikit.albumpickercore.api.AlbumModel;
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BuildAlbumsJob
    extends SuspendLambda
    implements Function2<Object, Object, Object> {
    /**
     * 0 before the grouping step runs and 1 once the main-dispatcher update has been started; any
     * other value makes invokeSuspend throw.
     */
    public int label;
    public final ElneTiaViewModel viewModel;
    public final List mediaList;
    public final boolean multiSelect;
    public final boolean includeAll;

    public BuildAlbumsJob(ElneTiaViewModel viewmodel,
        List mediaList,
        boolean multiSelect,
        boolean includeAll,
        Continuation completion) {
        // Arity 2 matches the scope and continuation arguments that invoke receives.
        super(2, completion);
        this.viewModel = viewmodel;
        this.mediaList = mediaList;
        this.multiSelect = multiSelect;
        this.includeAll = includeAll;
    }

    /**
     * Builds a fresh instance with the same captured values so each start gets its own label; the
     * value argument is not used.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new BuildAlbumsJob(this.viewModel,
            this.mediaList,
            this.multiSelect,
            this.includeAll,
            completion);
    }

    @Override
    public final Object invoke(Object p1,
        Object p2) {
        return ((BuildAlbumsJob) this.create((CoroutineScope) p1, (Continuation) p2))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int state = this.label;
        if (state != 0) {
            // Resumption is only valid after the withContext call, which set the label to 1.
            if (state != 1) {
                throw new IllegalStateException(StringDecoder.decodeString("")
                    .intern());
            }
            // The update task already ran, so resuming only rethrows a failure carried in result
            // before returning Unit.
            ResultKt.throwOnFailure(result);
        } else {
            ResultKt.throwOnFailure(result);
            // Group the media by album name and split it into images and videos
            ArrayList images = new ArrayList();
            ArrayList videos = new ArrayList();
            LinkedHashMap map = new LinkedHashMap();
            for (AlbumMediaModel albumMediaModel : (Iterable<AlbumMediaModel>) this.mediaList) {
                String albumName = albumMediaModel.getAlbumName();
                Object group = map.get(albumName);
                // The LinkedHashMap keeps album names in first-seen order, which the stable sort
                // below preserves for albums of equal size.
                if (group == null) {
                    group = new ArrayList();
                    map.put(albumName, group);
                }

                ((List) group).add(albumMediaModel);
                // Any type other than VIDEO, not only images, goes into the image list.
                if (albumMediaModel.getType() == ElneTiaMediaType.VIDEO) {
                    videos.add(albumMediaModel);
                } else {
                    images.add(albumMediaModel);
                }
            }

            Triple triple = new Triple(images, videos, map);
            List imageList = (List) triple.getFirst();
            List videoList = (List) triple.getSecond();
            Map groupedMap = (Map) triple.getThird();
            List list = new ArrayList();
            // The all-media album needs both flags, the video album needs only multiSelect and the
            // image album needs only includeAll; e.g. multiSelect true, includeAll false gives at
            // most the video album before the named ones.
            if (this.multiSelect && this.includeAll) {
                // For an empty media list the cover is null and the album is still added with an
                // empty list.
                AlbumMediaModel cover = (AlbumMediaModel) CollectionsKt.firstOrNull(this.mediaList);
                String name = StringDecoder.decodeString("")
                    .intern();
                list.add(new AlbumModel(name, this.mediaList, cover));
            }

            if (this.multiSelect && !videoList.isEmpty()) {
                AlbumMediaModel cover = (AlbumMediaModel) CollectionsKt.firstOrNull(videoList);
                String name = StringDecoder.decodeString("")
                    .intern();
                list.add(new AlbumModel(name, videoList, cover));
            }

            if (this.includeAll && !imageList.isEmpty()) {
                AlbumMediaModel cover = (AlbumMediaModel) CollectionsKt.firstOrNull(imageList);
                String name = StringDecoder.decodeString("")
                    .intern();
                list.add(new AlbumModel(name, imageList, cover));
            }

            Iterable entries = groupedMap.entrySet();
            // Presized to the entry count; 10 is only the fallback for iterables whose size is
            // unknown.
            ArrayList albums = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));
            for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
                String key = (String) entry.getKey();
                List value = (List) entry.getValue();
                AlbumMediaModel cover = (AlbumMediaModel) CollectionsKt.firstOrNull(value);
                albums.add(new AlbumModel(key, value, cover));
            }

            // Sizes 3, 7, 5 end up as 7, 5, 3; the summary albums stay in front because they were
            // added first.
            list.addAll(CollectionsKt.sortedWith(albums, Comparator.comparingInt((AlbumModel album) -> album.getMediaModels().size()).reversed()));
            CoroutineDispatcher dispatcher = Dispatchers.getMain();
            AlbumUpdateTask task = new AlbumUpdateTask(this.viewModel, list, null);
            // Set before withContext so that a resumption after suspension enters the state-1
            // branch.
            this.label = 1;
            // When withContext suspends, the marker is returned and the job finishes on
            // resumption; otherwise it falls through to return Unit.
            if (BuildersKt.withContext(dispatcher, task, this) == suspended) {
                return suspended;
            }
        }

        return Unit.INSTANCE;
    }
}
