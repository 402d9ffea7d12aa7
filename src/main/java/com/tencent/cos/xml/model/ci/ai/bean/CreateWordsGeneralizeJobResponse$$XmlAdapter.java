/*
 * Reads a CreateWordsGeneralizeJobResponse whose one bound child is a job-detail element. The
 * detail is parsed by delegating to the WordsGeneralizeJobDetail adapter through QCloudXml. Other
 * elements are walked past without being stored, but their descendants are still matched against
 * the map.
 */
package com.tencent.cos.xml.model.ci.ai.bean;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;
import com.tencent.qcloud.qcloudxml.core.QCloudXml;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CreateWordsGeneralizeJobResponse$$XmlAdapter extends IXmlAdapter<CreateWordsGeneralizeJobResponse> {

    private  HashMap<String, ChildElementBinder<CreateWordsGeneralizeJobResponse>> childElementBinders;

    {
        childElementBinders = new HashMap<>();

        ChildElementBinder<CreateWordsGeneralizeJobResponse> JobsDetailChildElementBinder = new ChildElementBinder<CreateWordsGeneralizeJobResponse>() {
            @Override
            public void fromXml(XmlPullParser xpp, CreateWordsGeneralizeJobResponse instance, String tagName) throws IOException, XmlPullParserException {
                // The nested parse is given a decoded closing-tag name, and it consumes events up
                // to that point on the shared parser.
                instance.jobsDetail = QCloudXml.fromXml(xpp, WordsGeneralizeJobDetail.class, StringDecoder.decodeString("").intern());
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), JobsDetailChildElementBinder);
    }

    @Override
    public CreateWordsGeneralizeJobResponse fromXml(XmlPullParser xpp, String tagName) throws IOException, XmlPullParserException {
        CreateWordsGeneralizeJobResponse target = new CreateWordsGeneralizeJobResponse();
        int eventType;
        eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT){
            switch (eventType){
                case XmlPullParser.START_TAG:
                    String xppName = xpp.getName();
                    ChildElementBinder<CreateWordsGeneralizeJobResponse> binder = childElementBinders.get(xppName);
                    if(binder != null){
                        binder.fromXml(xpp, target, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // A case-insensitive match against tagName, or the decoded default when
                    // tagName is null, ends parsing and returns the response.
                    if((tagName == null? StringDecoder.decodeString("").intern() : tagName).equalsIgnoreCase(xpp.getName())){
                        return target;
                    }
                    break;
            }
            eventType = xpp.next();
        }
        // This is reached only if the stream ends before the closing tag. jobsDetail then keeps
        // its constructor value when no detail element was seen.
        return target;
    }

}
