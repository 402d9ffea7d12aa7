// Stand-in for the ThumbPlayer SDK's rich-media feature description.
package com.tencent.thumbplayer.tcmedia.api.richmedia;

public class TPRichMediaFeature {
    private final String featureType;

    public TPRichMediaFeature(String featureType) {
        this.featureType = featureType;
    }

    public String getFeatureType() {
        return featureType;
    }
}
