/*
 * Turns a DescribeWordsGeneralizeJobResponse element into an object holding a nested job detail
 * and a text field of job ids. Two binders are registered per instance. One delegates to the
 * WordsGeneralizeJobDetail adapter. The other steps onto the element's text and stores it
 * verbatim. fromXml dispatches start tags to them until the response's end tag or the document's
 * end.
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

public class DescribeWordsGeneralizeJobResponse$$XmlAdapter
        extends IXmlAdapter<DescribeWordsGeneralizeJobResponse> {

    private  HashMap<String, ChildElementBinder<DescribeWordsGeneralizeJobResponse>> childElementBinders;

    {
        childElementBinders = new HashMap<>();

        ChildElementBinder<DescribeWordsGeneralizeJobResponse> JobsDetailChildElementBinder = new ChildElementBinder<DescribeWordsGeneralizeJobResponse>() {
            @Override
            public void fromXml(XmlPullParser xpp, DescribeWordsGeneralizeJobResponse instance, String tagName) throws IOException, XmlPullParserException {
                // Each job-detail element yields a new object that replaces any earlier one, so
                // only the last detail in the response is kept.
                instance.jobsDetail = QCloudXml.fromXml(xpp, WordsGeneralizeJobDetail.class, StringDecoder.decodeString("").intern());
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), JobsDetailChildElementBinder);
        ChildElementBinder<DescribeWordsGeneralizeJobResponse> NonExistJobIdsChildElementBinder = new ChildElementBinder<DescribeWordsGeneralizeJobResponse>() {
            @Override
            public void fromXml(XmlPullParser xpp, DescribeWordsGeneralizeJobResponse instance, String tagName) throws IOException, XmlPullParserException {
                // This steps off the start tag to the element's content. For an empty element the
                // next event is its end tag, where XmlPullParser.getText returns null.
                xpp.next();
                // The raw text is stored without splitting or trimming. The parser is left on the
                // text event, and the outer loop's next call moves it to the child's end tag.
                instance.nonExistJobIds = xpp.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), NonExistJobIdsChildElementBinder);
    }

    @Override
    public DescribeWordsGeneralizeJobResponse fromXml(XmlPullParser xpp, String tagName) throws IOException, XmlPullParserException {
        DescribeWordsGeneralizeJobResponse target = new DescribeWordsGeneralizeJobResponse();
        int eventType;
        eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT){
            switch (eventType){
                case XmlPullParser.START_TAG:
                    String xppName = xpp.getName();
                    ChildElementBinder<DescribeWordsGeneralizeJobResponse> binder = childElementBinders.get(xppName);
                    if(binder != null){
                        binder.fromXml(xpp, target, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // The child's end tag closes parsing here only if its name matches the
                    // expected response name, ignoring case.
                    if((tagName == null? StringDecoder.decodeString("").intern() : tagName).equalsIgnoreCase(xpp.getName())){
                        return target;
                    }
                    break;
            }
            eventType = xpp.next();
        }
        return target;
    }

}
