/*
 * Parses an OpenBucketAiResponse that carries a request id as text and a bucket description as a
 * nested DescribeBucket. The per-instance map routes each recognised start tag to a binder. The
 * text binder reads the next event's text. The bucket binder delegates to the DescribeBucket
 * adapter via QCloudXml. Parsing returns at the matching end tag or the end of the document.
 */
package com.tencent.cos.xml.model.ci.ai.bean;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.cos.xml.model.tag.DescribeBucket;
import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;
import com.tencent.qcloud.qcloudxml.core.QCloudXml;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OpenBucketAiResponse$$XmlAdapter extends IXmlAdapter<OpenBucketAiResponse> {

    private  HashMap<String, ChildElementBinder<OpenBucketAiResponse>> childElementBinders;

    {
        childElementBinders = new HashMap<>();

        ChildElementBinder<OpenBucketAiResponse> RequestIdChildElementBinder = new ChildElementBinder<OpenBucketAiResponse>() {
            @Override
            public void fromXml(XmlPullParser xpp, OpenBucketAiResponse instance, String tagName) throws IOException, XmlPullParserException {
                // The parser moves from the start tag to its content. If the element is empty, the
                // parser lands on its end tag and getText yields null.
                xpp.next();
                instance.requestId = xpp.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), RequestIdChildElementBinder);
        ChildElementBinder<OpenBucketAiResponse> AiBucketChildElementBinder = new ChildElementBinder<OpenBucketAiResponse>() {
            @Override
            public void fromXml(XmlPullParser xpp, OpenBucketAiResponse instance, String tagName) throws IOException, XmlPullParserException {
                // The nested parse shares this parser, and the decoded name passed tells it which
                // end tag closes the bucket element.
                instance.aiBucket = QCloudXml.fromXml(xpp, DescribeBucket.class, StringDecoder.decodeString("").intern());
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), AiBucketChildElementBinder);
    }

    @Override
    public OpenBucketAiResponse fromXml(XmlPullParser xpp, String tagName) throws IOException, XmlPullParserException {
        OpenBucketAiResponse target = new OpenBucketAiResponse();
        int eventType;
        eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT){
            switch (eventType){
                case XmlPullParser.START_TAG:
                    String xppName = xpp.getName();
                    ChildElementBinder<OpenBucketAiResponse> binder = childElementBinders.get(xppName);
                    if(binder != null){
                        // Binders receive null for the tag name. Elements with no binder are not
                        // skipped, so a nested element whose name happens to be a key is still
                        // bound into this response.
                        binder.fromXml(xpp, target, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if((tagName == null? StringDecoder.decodeString("").intern() : tagName).equalsIgnoreCase(xpp.getName())){
                        return target;
                    }
                    break;
            }
            eventType = xpp.next();
        }
        // The loop exits here only at END_DOCUMENT, and the response is returned with whatever
        // fields were filled.
        return target;
    }

}
