// Stand-in for a model class of the COS Android SDK (com.qcloud.cos:cos-android), which the registry reached here does not serve.
package com.tencent.cos.xml.model.ci.asr.bean;

import com.tencent.cos.xml.model.ci.ai.bean.WordsGeneralizeJobDetail;
import java.util.List;

public class SpeechJobsDetail {
    public static class FlashResult {
    }

    public static class SentenceDetail {
    }

    public static class SpeechRecognitionResult {
        public double audioTime;
        public String result;
        public List<FlashResult> flashResult;
        public List<SentenceDetail> resultDetail;
        public WordsGeneralizeJobDetail.WordsGeneralizeResult wordsGeneralizeResult;
    }
}
