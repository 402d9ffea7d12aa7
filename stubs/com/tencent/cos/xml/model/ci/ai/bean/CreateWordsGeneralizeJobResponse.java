// Stand-in for a model class of the COS Android SDK (com.qcloud.cos:cos-android), which the registry reached here does not serve.
package com.tencent.cos.xml.model.ci.ai.bean;

public class CreateWordsGeneralizeJobResponse {
    public WordsGeneralizeJobDetail jobsDetail;
}
