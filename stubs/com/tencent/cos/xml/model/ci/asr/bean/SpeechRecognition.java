// Stand-in for a model class of the COS Android SDK (com.qcloud.cos:cos-android), which the registry reached here does not serve.
package com.tencent.cos.xml.model.ci.asr.bean;

public class SpeechRecognition {
    public String engineModelType;
    public String outputFileType;
    public boolean flashAsr;
    public String format;
    public int firstChannelOnly;
    public int wordInfo;
    public int channelNum;
    public int resTextFormat;
    public int filterDirty;
    public int filterModal;
    public int convertNumMode;
    public int speakerDiarization;
    public int speakerNumber;
    public int filterPunc;
}
