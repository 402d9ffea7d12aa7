// Stand-in for a model class of the COS Android SDK (com.qcloud.cos:cos-android), which the registry reached here does not serve.
package com.tencent.cos.xml.model.tag;

import java.util.List;

public class DescribeMediaBucketsResult {
    public String requestId;
    public int totalCount;
    public int pageNumber;
    public int pageSize;
    public List<MediaBucketList> mediaBucketList;

    public static class MediaBucketList {
        public String bucketId;
        public String name;
        public String region;
        public String createTime;
    }
}
