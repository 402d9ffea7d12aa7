/*
 * Reads speech job responses and bucket lists and writes a speech recognition request through the
 * shared XML helpers, whose written element names all come out empty.
 */
package com.tencent.cos.xml.model.ci.asr.bean;

import static com.tencent.cos.xml.model.CosXmlDocs.hidden;
import static com.tencent.cos.xml.model.CosXmlDocs.read;
import static com.tencent.cos.xml.model.CosXmlDocs.write;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechXmlTest {

    @Test
    public void readsSpeechJobsAndBucketLists() throws Exception {
        // Each hidden element becomes one list entry in document order, while the Other element
        // matches no binder and is skipped.
        DescribeSpeechBucketsResponse buckets = read(hidden("t1") + "<Other>x</Other>" + hidden("t2"), DescribeSpeechBucketsResponse.class);
        assertEquals(2, buckets.asrBucketList.size());
        assertEquals("t1", buckets.asrBucketList.get(0).createTime);
        assertEquals("t2", buckets.asrBucketList.get(1).createTime);

        assertEquals("s7", read(hidden("s7"), DescribeSpeechJobResponse.class).nonExistJobIds);
        // The text 1 is read as a number into wordInfo.
        assertEquals(1, read(hidden("1"), SpeechRecognition.class).wordInfo);
    }

    @Test
    public void writesSpeechRecognitionWithEveryNumberAndTheSetTexts() throws Exception {
        SpeechRecognition recognition = new SpeechRecognition();
        recognition.engineModelType = "16k_zh";
        recognition.channelNum = 1;
        recognition.flashAsr = true;
        // Twelve elements: the set model type, channel number 1, every other number written as 0,
        // and flashAsr as true; text fields left unset produce no element.
        assertEquals("<Request><>16k_zh</><>1</><>0</><>0</><>0</><>0</><>0</><>0</><>0</><>true</><>0</><>0</></Request>",
                write(recognition));
    }
}
