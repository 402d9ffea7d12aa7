// Stand-in for the ThumbPlayer SDK rich-media synchronizer interface.
package com.tencent.thumbplayer.tcmedia.api.richmedia;

public interface ITPRichMediaSynchronizer {
}
