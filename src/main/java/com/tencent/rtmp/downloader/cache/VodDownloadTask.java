/*
 * Parcelable download task built on TXVodDownloadMediaInfo, adding a task id, bitrate, a vInfo
 * string and a fetcher. Setters fill inherited fields, and reset returns state, progress and id to
 * idle values. writeToParcel and CREATOR must stay field-for-field in the same order.
 */
package com.tencent.rtmp.downloader.cache;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.liteav.txcvodplayer.playinfo.HttpFetcher;
import com.tencent.rtmp.TXPlayerDrmBuilder;
import com.tencent.rtmp.downloader.TXVodDownloadDataSource;
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo;

public final class VodDownloadTask extends TXVodDownloadMediaInfo implements Parcelable {
    /**
     * -1 means no id assigned; reset restores it.
     */
    private int taskId = -1;
    private int bitrate;
    private String vInfo;
    /**
     * Neither the fetcher nor taskId is written to the parcel, so a task rebuilt by CREATOR has no
     * fetcher and taskId -1.
     */
    private HttpFetcher fetcher;

    public VodDownloadTask() {
    }

    public final void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public final void setDownloadState(String vInfo) {
        this.vInfo = vInfo;
    }

    public final String getVInfo() {
        return vInfo;
    }

    public final void setDataSource(TXVodDownloadDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public final void setPreferredResolution(long preferredResolution) {
        this.preferredResolution = preferredResolution;
    }

    public final void setDrmBuilder(TXPlayerDrmBuilder drmBuilder) {
        this.drmBuilder = drmBuilder;
    }

    public final void setPlayPath(String playPath) {
        this.playPath = playPath;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final void setEncryptedLevel(int encryptedLevel) {
        this.encryptedLevel = encryptedLevel;
    }

    public final void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public final int getTaskId() {
        return taskId;
    }

    public final void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public final void setFetcher(HttpFetcher fetcher) {
        this.fetcher = fetcher;
    }

    public final void reset() {
        // Size, bitrate, source and vInfo are kept, so only progress and id start over.
        downloadState = 0;
        downloadSize = 0;
        taskId = -1;
    }

    @Override
    public final int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // A 1 or 0 flag tells the reader whether a source follows; a null source or one of another
        // type writes 0 and comes back null.
        parcel.writeInt(dataSource instanceof VodDownloadDataSource ? 1 : 0);
        if (dataSource instanceof VodDownloadDataSource) {
            ((VodDownloadDataSource) dataSource).writeTo(parcel);
        }
        parcel.writeString(url);
        parcel.writeString(userName);
        parcel.writeLong(preferredResolution);
        parcel.writeString(playPath);
        parcel.writeInt(encryptedLevel);
        // Only the key license URL and play URL are written, behind the same kind of flag, and the
        // reader rebuilds the builder from those two strings.
        parcel.writeInt(drmBuilder != null ? 1 : 0);
        if (drmBuilder != null) {
            parcel.writeString(drmBuilder.getKeyLicenseUrl());
            parcel.writeString(drmBuilder.getPlayUrl());
        }
        parcel.writeInt(downloadState);
        parcel.writeLong(size);
        parcel.writeLong(downloadSize);
        parcel.writeInt(bitrate);
        parcel.writeString(vInfo);
    }

    public static final Creator<VodDownloadTask> CREATOR = new Creator<VodDownloadTask>() {
        @Override
        public VodDownloadTask createFromParcel(Parcel parcel) {
            VodDownloadTask task = new VodDownloadTask();
            // Reads must follow writeToParcel's order exactly; one mismatch shifts every later
            // field.
            if (parcel.readInt() == 1) {
                task.dataSource = VodDownloadDataSource.readFrom(parcel);
            }
            task.url = parcel.readString();
            task.userName = parcel.readString();
            task.preferredResolution = parcel.readLong();
            task.playPath = parcel.readString();
            task.encryptedLevel = parcel.readInt();
            if (parcel.readInt() == 1) {
                // The two strings are read left to right, license URL first, as written.
                task.drmBuilder = new TXPlayerDrmBuilder(parcel.readString(), parcel.readString());
            }
            task.downloadState = parcel.readInt();
            task.size = parcel.readLong();
            task.downloadSize = parcel.readLong();
            task.bitrate = parcel.readInt();
            task.vInfo = parcel.readString();
            return task;
        }

        @Override
        public VodDownloadTask[] newArray(int size) {
            // Required by Parcelable for arrays; elements start null.
            return new VodDownloadTask[size];
        }
    };
}
