/*
 * Reads upload results, callback results and bucket lists, and writes bucket models, through the
 * shared XML helpers. One test calls QCloudXml directly on a parser to check where reading a
 * nested model leaves the parser, because any later reading continues from that point.
 */
package com.tencent.cos.xml.model.tag;

import static com.tencent.cos.xml.model.CosXmlDocs.hidden;
import static com.tencent.cos.xml.model.CosXmlDocs.parser;
import static com.tencent.cos.xml.model.CosXmlDocs.read;
import static com.tencent.cos.xml.model.CosXmlDocs.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.tencent.qcloud.qcloudxml.core.QCloudXml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagXmlTest {

    @Test
    public void readsCompleteMultipartUploadThroughItsCallbackResult() throws Exception {
        CompleteMultipartUploadResult result = read("<Key>k</Key>" + hidden("denied"), CompleteMultipartUploadResult.class);
        // Key matches no binder, so key stays null; the hidden element goes through callbackResult
        // and its error down to message.
        assertNull(result.key);
        assertEquals("denied", result.callbackResult.error.message);
    }

    @Test
    public void readsCallbackResultUpToTheClosingTagItsCallerNames() throws Exception {
        assertEquals("m", read(hidden("m"), CallbackResult.class).error.message);

        // The Error element wraps one hidden element, and a second hidden element follows it.
        XmlPullParser parser = parser("<Error>" + hidden("denied") + "</Error>" + hidden("later"));
        CallbackResult.Error error = QCloudXml.fromXml(parser, CallbackResult.Error.class, "error");
        assertEquals("denied", error.message);
        // Reading stops on the closing Error tag, so the later hidden element is left unread and
        // cannot overwrite message.
        assertEquals(XmlPullParser.END_TAG, parser.getEventType());
        assertEquals("Error", parser.getName());
    }

    @Test
    public void readsBucketLists() throws Exception {
        DescribeMediaBucketsResult media = read(hidden("t1") + hidden("t2"), DescribeMediaBucketsResult.class);
        assertEquals(2, media.mediaBucketList.size());
        // Two hidden elements give two list entries, the second holding t2.
        assertEquals("t2", media.mediaBucketList.get(1).createTime);

        DescribeDocProcessBuckets docs = read(hidden("b1"), DescribeDocProcessBuckets.class);
        assertEquals("b1", docs.docBucketList.get(0).BucketId);
        assertEquals("c", read(hidden("c"), DescribeBucket.class).createTime);
    }

    @Test
    public void writesBucketModels() throws Exception {
        DescribeBucket bucket = new DescribeBucket();
        bucket.bucketId = "b-1250000000";
        bucket.region = "ap-guangzhou";
        // Only the two set fields are written, bucketId first.
        assertEquals("<Request><>b-1250000000</><>ap-guangzhou</></Request>", write(bucket));

        Locator locator = new Locator();
        locator.object = "a.jpg";
        assertEquals("<Request><>a.jpg</></Request>", write(locator));
    }
}
