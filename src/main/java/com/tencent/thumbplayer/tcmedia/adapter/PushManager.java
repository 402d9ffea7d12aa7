/*
 * Holds one playback source, chosen by whichever source setter ran last, plus optional HTTP
 * headers, ready to be handed to a player. Each source setter stores its value and switches
 * sourceType, but it leaves values stored by earlier setters in place. isValid and getSourceType
 * look only at the most recently chosen type, while the getters return whatever each field holds.
 */
package com.tencent.thumbplayer.tcmedia.adapter;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import com.tencent.thumbplayer.tcmedia.adapter.source.MediaSource;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAsset;

import java.util.Map;

public class PushManager {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ASSET = 1;
    public static final int TYPE_URL = 2;
    public static final int TYPE_MEDIA_SOURCE = 3;
    public static final int TYPE_FILE = 4;
    public static final int TYPE_MEDIA_ASSET = 5;

    /**
     * Starts as TYPE_NONE, so isValid is false until a source setter has run.
     */
    private int sourceType = TYPE_NONE;
    private String url;
    private Map<String, String> headers;
    private AssetFileDescriptor assetFileDescriptor;
    private ParcelFileDescriptor parcelFileDescriptor;
    private MediaSource mediaSource;
    private ITPMediaAsset mediaAsset;

    public void setUrl(String url) {
        this.url = url;
        this.sourceType = TYPE_URL;
    }

    /**
     * Does not change sourceType, so headers may be set before or after the URL.
     */
    public void setHttpHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setAssetFileDescriptor(AssetFileDescriptor afd) {
        this.assetFileDescriptor = afd;
        this.sourceType = TYPE_ASSET;
    }

    public void setParcelFileDescriptor(ParcelFileDescriptor pfd) {
        this.parcelFileDescriptor = pfd;
        this.sourceType = TYPE_FILE;
    }

    public void setMediaSource(MediaSource source) {
        this.mediaSource = source;
        this.sourceType = TYPE_MEDIA_SOURCE;
    }

    public void setMediaAsset(ITPMediaAsset asset) {
        this.mediaAsset = asset;
        this.sourceType = TYPE_MEDIA_ASSET;
    }

    /**
     * Checks only the field for the current type. For example, setUrl with a non-empty string
     * followed by setAssetFileDescriptor(null) gives TYPE_ASSET and false, even though the URL is
     * still stored. setUrl("") also gives false.
     */
    public boolean isValid() {
        switch (sourceType) {
            case TYPE_FILE:
                return parcelFileDescriptor != null;
            case TYPE_URL:
                return url != null && !url.isEmpty();
            case TYPE_MEDIA_SOURCE:
                return mediaSource != null;
            case TYPE_ASSET:
                return assetFileDescriptor != null;
            case TYPE_MEDIA_ASSET:
                return mediaAsset != null;
            default:
                return false;
        }
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * Returns the stored asset descriptor whatever the current sourceType is.
     */
    public AssetFileDescriptor fileUrl() {
        return assetFileDescriptor;
    }

    public ParcelFileDescriptor backupUrl() {
        return parcelFileDescriptor;
    }

    public String headerUrl() {
        return url;
    }

    public Map<String, String> headerValue() {
        return headers;
    }

    public MediaSource sourceInfo() {
        return mediaSource;
    }

    public ITPMediaAsset getMediaAsset() {
        return mediaAsset;
    }
}
