/*
 * Reads AI job responses and writes a job operation through the shared XML helpers. Every binder
 * is filed under the empty name, so only the last binder of each model matches the hidden element.
 * Elements with real names, such as RequestId, are skipped.
 */
package com.tencent.cos.xml.model.ci.ai.bean;

import static com.tencent.cos.xml.model.CosXmlDocs.hidden;
import static com.tencent.cos.xml.model.CosXmlDocs.read;
import static com.tencent.cos.xml.model.CosXmlDocs.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.tencent.cos.xml.model.ci.ai.VocalScoreResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiJobsXmlTest {

    @Test
    public void readsAiResponsesIntoNestedModels() throws Exception {
        OpenBucketAiResponse bucket = read("<RequestId>r1</RequestId>" + hidden("2024-05-01"), OpenBucketAiResponse.class);
        // RequestId matches no binder, so the field stays null even though the element is present.
        assertNull(bucket.requestId);
        // The hidden element's text lands in createTime of the nested aiBucket model.
        assertEquals("2024-05-01", bucket.aiBucket.createTime);

        assertEquals("j9", read(hidden("j9"), DescribeWordsGeneralizeJobResponse.class).nonExistJobIds);
        assertEquals("n", read(hidden("n"), WordsGeneralizeJobDetail.WordsGeneralizeToken.class).pos);
        // Numeric text is converted to the field's number type.
        assertEquals(87, read(hidden("87"), VocalScoreResponse.VocalScoreResponseSentenceScores.class).score);
    }

    @Test
    public void writesJobOperationWithItsWordsGeneralize() throws Exception {
        WordsGeneralizeJobOperation operation = new WordsGeneralizeJobOperation();
        operation.wordsGeneralize = new WordsGeneralize();
        operation.wordsGeneralize.nerMethod = "NER";
        operation.jobLevel = 1;
        // Written elements have empty names: the nested wordsGeneralize element holds nerMethod,
        // then jobLevel follows as 1.
        assertEquals("<Request><><>NER</></><>1</></Request>", write(operation));
    }
}
