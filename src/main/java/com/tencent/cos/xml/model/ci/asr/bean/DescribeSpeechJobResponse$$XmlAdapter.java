/*
 * Reads a DescribeSpeechJobResponse from XML with two fields: jobsDetail, parsed as a single
 * SpeechJobsDetail through QCloudXml, and nonExistJobIds, kept as raw text. Binders are registered
 * once in the initializer. fromXml sends child start tags to them until it reaches the enclosing
 * element's end tag, which it matches ignoring case.
 */
package com.tencent.cos.xml.model.ci.asr.bean;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;
import com.tencent.qcloud.qcloudxml.core.QCloudXml;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DescribeSpeechJobResponse$$XmlAdapter extends IXmlAdapter<DescribeSpeechJobResponse> {

    private HashMap<String, ChildElementBinder<DescribeSpeechJobResponse>> childElementBinders;

    {
        childElementBinders = new HashMap<>();
        ChildElementBinder<DescribeSpeechJobResponse> binder;
        binder = new ChildElementBinder<DescribeSpeechJobResponse>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeSpeechJobResponse entity, String name) throws IOException, XmlPullParserException {
                // jobsDetail holds one object here, so a repeated element overwrites the earlier
                // value instead of building a list.
                entity.jobsDetail = QCloudXml.fromXml(parser, SpeechJobsDetail.class, StringDecoder.decodeString("").intern());
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), binder);

        binder = new ChildElementBinder<DescribeSpeechJobResponse>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeSpeechJobResponse entity, String name) throws IOException, XmlPullParserException {
                // Steps onto the text event first. nonExistJobIds keeps the text unsplit, whatever
                // separators it contains.
                parser.next();
                entity.nonExistJobIds = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), binder);

    }

    @Override
    public DescribeSpeechJobResponse fromXml(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        DescribeSpeechJobResponse entity = new DescribeSpeechJobResponse();
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String key = parser.getName();
                    ChildElementBinder<DescribeSpeechJobResponse> binder = childElementBinders.get(key);
                    if (binder != null) {
                        // Only start tags found in the map reach a binder, and each binder is
                        // given a null name.
                        binder.fromXml(parser, entity, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ((name == null ? StringDecoder.decodeString("").intern() : name).equalsIgnoreCase(parser.getName())) {
                        return entity;
                    }
                    break;
            }
            eventType = parser.next();
        }
        // Returned when the document ends without a matching end tag, possibly only partly filled.
        return entity;
    }

}
