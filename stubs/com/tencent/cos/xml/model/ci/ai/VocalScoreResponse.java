// Stand-in for a model class of the COS Android SDK (com.qcloud.cos:cos-android), which the registry reached here does not serve.
package com.tencent.cos.xml.model.ci.ai;

public class VocalScoreResponse {
    public static class VocalScoreResponsePitchScore {
    }

    public static class VocalScoreResponseRhythemScore {
    }

    public static class VocalScoreResponseRhythemScoreSentenceScores {
        public float startTime;
        public float endTime;
        public int score;
    }

    public static class VocalScoreResponseSentenceScores {
        public float startTime;
        public float endTime;
        public int score;
    }

    public static class VocalScoreResponseVocalScoreResult {
        public VocalScoreResponsePitchScore pitchScore;
        public VocalScoreResponseRhythemScore rhythemScore;
    }
}
