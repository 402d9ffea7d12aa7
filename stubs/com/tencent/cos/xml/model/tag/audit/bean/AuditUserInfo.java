// Stand-in for a model class of the COS Android SDK (com.qcloud.cos:cos-android), which the registry reached here does not serve.
package com.tencent.cos.xml.model.tag.audit.bean;

public class AuditUserInfo {
    public String tokenId;
    public String level;
    public String role;
    public String nickname;
    public String deviceId;
    public String appId;
    public String room;
    public String iP;
    public String type;
    public String receiveTokenId;
    public String gender;
}
