// Stand-in for the ThumbPlayer SDK's extend-common report keys (none are known here).
package com.tencent.thumbplayer.tcmedia.api.reportv2;

public class TPExtendCommonKey {
}
