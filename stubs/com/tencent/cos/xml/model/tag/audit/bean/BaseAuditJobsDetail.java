// Stand-in for a model class of the COS Android SDK (com.qcloud.cos:cos-android), which the registry reached here does not serve.
package com.tencent.cos.xml.model.tag.audit.bean;

public class BaseAuditJobsDetail {
    public String jobId;
    public String state;
    public String creationTime;
    public String dataId;
}
