// Stand-in for a model class of the COS Android SDK (com.qcloud.cos:cos-android), which the registry reached here does not serve.
package com.tencent.cos.xml.model.ci.common;

public class CreateWorkflowResponseMediaWorkflow {
    public String name;
    public String workflowId;
    public String state;
    public String createTime;
    public String updateTime;
}
