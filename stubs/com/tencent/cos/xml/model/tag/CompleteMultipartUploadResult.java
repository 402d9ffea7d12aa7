// Stand-in for a model class of the COS Android SDK (com.qcloud.cos:cos-android), which the registry reached here does not serve.
package com.tencent.cos.xml.model.tag;

import com.tencent.cos.xml.model.tag.pic.ImageInfo;
import com.tencent.cos.xml.model.tag.pic.PicObject;
import java.util.List;

public class CompleteMultipartUploadResult {
    public String key;
    public String location;
    public String eTag;
    public ImageInfo imageInfo;
    public List<PicObject> processResults;
    public CallbackResult callbackResult;
}
