/*
 * Reads a DescribeSpeechJobsResponse from XML: a nextToken string and a list of SpeechJobsDetail
 * entries. Each start tag is looked up by name in the binder map filled by the initializer. List
 * entries are parsed one element at a time through QCloudXml and appended in document order, and
 * parsing stops at the enclosing element's end tag.
 */
package com.tencent.cos.xml.model.ci.asr.bean;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;
import com.tencent.qcloud.qcloudxml.core.QCloudXml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DescribeSpeechJobsResponse$$XmlAdapter extends IXmlAdapter<DescribeSpeechJobsResponse> {

    private HashMap<String, ChildElementBinder<DescribeSpeechJobsResponse>> childElementBinders;

    {
        childElementBinders = new HashMap<>();
        ChildElementBinder<DescribeSpeechJobsResponse> binder;
        binder = new ChildElementBinder<DescribeSpeechJobsResponse>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeSpeechJobsResponse entity, String name) throws IOException, XmlPullParserException {
                parser.next();
                // nextToken is stored as read, with no trimming or conversion.
                entity.nextToken = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), binder);

        binder = new ChildElementBinder<DescribeSpeechJobsResponse>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeSpeechJobsResponse entity, String name) throws IOException, XmlPullParserException {
                // The list is created on the first job element only, so with no job elements
                // jobsDetail stays as constructed. Two job elements yield a two-entry list in
                // document order.
                if(entity.jobsDetail == null){
                    entity.jobsDetail = new ArrayList<>();
                }
                // Each nested parse starts on that element's start tag, and the outer loop then
                // continues from wherever the SpeechJobsDetail adapter leaves the parser.
                entity.jobsDetail.add(QCloudXml.fromXml(parser, SpeechJobsDetail.class, StringDecoder.decodeString("").intern()));
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), binder);

    }

    @Override
    public DescribeSpeechJobsResponse fromXml(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        DescribeSpeechJobsResponse entity = new DescribeSpeechJobsResponse();
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String key = parser.getName();
                    ChildElementBinder<DescribeSpeechJobsResponse> binder = childElementBinders.get(key);
                    if (binder != null) {
                        binder.fromXml(parser, entity, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // The case-insensitive match on the enclosing name, or on its default when
                    // name is null, is the normal exit; nested elements' end tags with other names
                    // let the loop continue.
                    if ((name == null ? StringDecoder.decodeString("").intern() : name).equalsIgnoreCase(parser.getName())) {
                        return entity;
                    }
                    break;
            }
            eventType = parser.next();
        }
        // Reached only when the document ends without a matching end tag; the entity may then be
        // partly filled.
        return entity;
    }

}
