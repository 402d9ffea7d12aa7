// Stand-in for a model class of the COS Android SDK (com.qcloud.cos:cos-android), which the registry reached here does not serve.
package com.tencent.cos.xml.model.ci.common;

import java.util.List;

public class MediaInfoStream {
    public List<MediaInfoStreamVideo> video;
    public List<MediaInfoStreamAudio> audio;
    public List<MediaInfoStreamSubtitle> subtitle;
}
