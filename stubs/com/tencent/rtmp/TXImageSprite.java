// Stand-in for the LiteAV SDK's public TXImageSprite, the seek-preview sprite that ThumbnailSprite implements.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public class TXImageSprite {

    public TXImageSprite(Context context) {
    }

    public void setVTTUrlAndImageUrls(String vttUrl, List<String> imageUrls) {
    }

    public Bitmap getThumbnail(float time) {
        return null;
    }

    public void release() {
    }
}
