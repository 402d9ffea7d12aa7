package album.compress;

import apkmanager.stringen.v1.StringDecoder;

import collections.IterableOps;
import collections.ListOps;

import comparators.KeyedComparator;

import core.UnitValue;
import core.ValueTriple;

import coroutinebase.ContinuationHandle;

import dispatchers.DispatcherDefaults;

import functional.BinaryFunction;

import util.handlers.Dispatcher;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;
import io.trtc.tuikit.albumpickercore.api.AlbumModel;
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import scheduling.CoroutineScopeHandle;

import suspending.SuspendBlock;

public final class BuildAlbumsJob
    extends SuspendBlock
    implements BinaryFunction {
    public int label;
    public final ElneTiaViewModel viewModel;
    public final List mediaList;
    public final boolean multiSelect;
    public final boolean includeAll;

    public BuildAlbumsJob(ElneTiaViewModel viewmodel,
        List mediaList,
        boolean multiSelect,
        boolean includeAll,
        ContinuationHandle completion) {
        super(2, completion);
        this.viewModel = viewmodel;
        this.mediaList = mediaList;
        this.multiSelect = multiSelect;
        this.includeAll = includeAll;
    }

    @Override
    public final ContinuationHandle create(Object value, ContinuationHandle completion) {
        return new BuildAlbumsJob(this.viewModel,
            this.mediaList,
            this.multiSelect,
            this.includeAll,
            completion);
    }

    @Override
    public final Object invoke(Object p1,
        Object p2) {
        return ((BuildAlbumsJob) this.create((kotlinx.coroutines.t_2) p1, (ContinuationHandle) p2))
            .invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.a_2 suspended = kotlin.coroutines.intrinsics.a_2.COROUTINE_SUSPENDED;
        int state = this.label;
        if (state != 0) {
            if (state != 1) {
                throw new IllegalStateException(StringDecoder.decodeString("")
                    .intern());
            }
            com.bumptech.glide.e_2.T(result);
        } else {
            com.bumptech.glide.e_2.T(result);
            // Group the media by album name and split it into images and videos
            ArrayList images = new ArrayList();
            ArrayList videos = new ArrayList();
            LinkedHashMap map = new LinkedHashMap();
            for (AlbumMediaModel albumMediaModel : (Iterable<AlbumMediaModel>) this.mediaList) {
                String albumName = albumMediaModel.getAlbumName();
                Object group = map.get(albumName);
                if (group == null) {
                    group = new ArrayList();
                    map.put(albumName, group);
                }

                ((List) group).add(albumMediaModel);
                if (albumMediaModel.getType() == ElneTiaMediaType.VIDEO) {
                    videos.add(albumMediaModel);
                } else {
                    images.add(albumMediaModel);
                }
            }

            ValueTriple triple = new ValueTriple(images, videos, map);
            List imageList = (List) triple.first();
            List videoList = (List) triple.second();
            Map groupedMap = (Map) triple.third();
            List list = new ArrayList();
            if (this.multiSelect && this.includeAll) {
                AlbumMediaModel cover = (AlbumMediaModel) ListOps.firstOf(this.mediaList);
                String name = StringDecoder.decodeString("")
                    .intern();
                list.add(new AlbumModel(name, this.mediaList, cover));
            }

            if (this.multiSelect && !this.includeAll || !videoList.isEmpty()) {
                AlbumMediaModel cover = (AlbumMediaModel) ListOps.firstOf(videoList);
                String name = StringDecoder.decodeString("")
                    .intern();
                list.add(new AlbumModel(name, videoList, cover));
            }

            if (!this.multiSelect && this.includeAll || !imageList.isEmpty()) {
                AlbumMediaModel cover = (AlbumMediaModel) ListOps.firstOf(imageList);
                String name = StringDecoder.decodeString("")
                    .intern();
                list.add(new AlbumModel(name, imageList, cover));
            }

            Iterable entries = groupedMap.entrySet();
            ArrayList albums = new ArrayList(IterableOps.sizeOrDefault(entries, 10));
            for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
                String key = (String) entry.getKey();
                List value = (List) entry.getValue();
                AlbumMediaModel cover = (AlbumMediaModel) ListOps.firstOf(value);
                albums.add(new AlbumModel(key, value, cover));
            }

            list.addAll(ListOps.sortedWith(albums, new KeyedComparator(5)));
            CoroutineScopeHandle coroutineScopeHandle = kotlinx.coroutines.E_2.a;
            Dispatcher dispatcher = DispatcherDefaults.dispatcher;
            AlbumUpdateTask task = new AlbumUpdateTask(this.viewModel, list, null);
            this.label = 1;
            if (kotlinx.coroutines.x_2.t(dispatcher, task, this) == suspended) {
                return suspended;
            }
        }

        return UnitValue.INSTANCE;
    }
}
