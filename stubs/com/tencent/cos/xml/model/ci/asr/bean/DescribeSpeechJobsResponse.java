// Stand-in for a model class of the COS Android SDK (com.qcloud.cos:cos-android), which the registry reached here does not serve.
package com.tencent.cos.xml.model.ci.asr.bean;

import java.util.List;

public class DescribeSpeechJobsResponse {
    public String nextToken;
    public List<SpeechJobsDetail> jobsDetail;
}
