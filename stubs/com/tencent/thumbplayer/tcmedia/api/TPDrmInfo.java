// Stand-in for the ThumbPlayer SDK's DRM session description.
package com.tencent.thumbplayer.tcmedia.api;

public class TPDrmInfo {
}
