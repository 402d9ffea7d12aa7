/*
 * Reads a CreateSpeechJobsResponse from XML, filling only its jobsDetail field. The single
 * registered binder hands the parser to QCloudXml, which parses a SpeechJobsDetail through that
 * type's own adapter. The surrounding fromXml loop then resumes from wherever the nested read
 * leaves the parser and stops at the enclosing element's end tag.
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

public class CreateSpeechJobsResponse$$XmlAdapter extends IXmlAdapter<CreateSpeechJobsResponse> {

    private HashMap<String, ChildElementBinder<CreateSpeechJobsResponse>> childElementBinders;

    {
        childElementBinders = new HashMap<>();
        ChildElementBinder<CreateSpeechJobsResponse> binder;
        binder = new ChildElementBinder<CreateSpeechJobsResponse>() {
            @Override
            public void fromXml(XmlPullParser parser, CreateSpeechJobsResponse entity, String name) throws IOException, XmlPullParserException {
                // There is no next() call here, so the nested parse starts on the child's start
                // tag itself. A second matching element replaces the earlier result instead of
                // adding to it.
                entity.jobsDetail = QCloudXml.fromXml(parser, SpeechJobsDetail.class, StringDecoder.decodeString("").intern());
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), binder);

    }

    @Override
    public CreateSpeechJobsResponse fromXml(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        CreateSpeechJobsResponse entity = new CreateSpeechJobsResponse();
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String key = parser.getName();
                    ChildElementBinder<CreateSpeechJobsResponse> binder = childElementBinders.get(key);
                    if (binder != null) {
                        // The binder's name argument is passed as null; the binder ignores it and
                        // uses its own decoded name for the nested parse.
                        binder.fromXml(parser, entity, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // The match is case-insensitive, and a null name falls back to a default
                    // element name.
                    if ((name == null ? StringDecoder.decodeString("").intern() : name).equalsIgnoreCase(parser.getName())) {
                        return entity;
                    }
                    break;
            }
            eventType = parser.next();
        }
        return entity;
    }

}
