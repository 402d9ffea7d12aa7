// Stand-in for a model class of the COS Android SDK (com.qcloud.cos:cos-android), which the registry reached here does not serve.
package com.tencent.cos.xml.model.tag;

public class CallbackResult {
    public String status;
    public String callbackBody;
    public boolean callbackBodyNotBase64;
    public Error error;

    public static class Error {
        public String code;
        public String message;
    }
}
