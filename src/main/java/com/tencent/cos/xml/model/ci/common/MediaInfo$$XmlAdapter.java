/*
 * Reads and writes a media info element whose two children, format and stream, are complex
 * elements handled through QCloudXml with their own classes. The local loop only dispatches those
 * two start tags to binders that run a nested parse. Writing delegates each non-null child, format
 * first and then stream, inside the wrapper.
 */
package com.tencent.cos.xml.model.ci.common;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;
import com.tencent.qcloud.qcloudxml.core.QCloudXml;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MediaInfo$$XmlAdapter extends IXmlAdapter<MediaInfo> {

    private HashMap<String,ChildElementBinder<MediaInfo>> childElementBinders;

    public MediaInfo$$XmlAdapter() {
        childElementBinders = new HashMap<>();
        ChildElementBinder<MediaInfo> childElementBinder;

        childElementBinder = new ChildElementBinder<MediaInfo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfo object, String name) throws IOException, XmlPullParserException {
                // Unlike the text binders, there is no next call here. QCloudXml.fromXml receives
                // the parser while it is still on the child's start tag, along with the name that
                // child should end on.
                object.format = QCloudXml.fromXml(parser, MediaInfoFormat.class, StringDecoder._se_v1("").intern());
            }
        };
        childElementBinders.put(StringDecoder._se_v1("").intern(),childElementBinder);

        childElementBinder = new ChildElementBinder<MediaInfo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfo object, String name) throws IOException, XmlPullParserException {
                // Only one stream field is kept, so if several such elements appear, each parse
                // overwrites the previous one and the last wins.
                object.stream = QCloudXml.fromXml(parser, MediaInfoStream.class, StringDecoder._se_v1("").intern());
            }
        };
        childElementBinders.put(StringDecoder._se_v1("").intern(),childElementBinder);

    }
    @Override
    public MediaInfo fromXml(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        MediaInfo object = new MediaInfo();
        int eventType = parser.getEventType();
        while(eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.END_TAG:
                    if ((name == null ? StringDecoder._se_v1("").intern() : name).equalsIgnoreCase(parser.getName())) {
                        return object;
                    }
                    break;
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    ChildElementBinder childElementBinder = childElementBinders.get(tagName);
                    if (childElementBinder != null) {
                        childElementBinder.fromXml(parser, object, null);
                    }
                    break;

            }
            eventType = parser.next();
        }
        return object;
    }
    @Override
    public void toXml(XmlSerializer serializer, MediaInfo object, String name) throws IOException, XmlPullParserException {
        if (object == null) {
            return;
        }

        String tagName = name;
        if (tagName == null) {
            // This is the same StringDecoder fallback that fromXml compares end tags against when
            // its name is null.
            tagName = StringDecoder._se_v1("").intern();
        }

        serializer.startTag("",tagName);

        if (object.format != null) {
            // No startTag is written here. The child's name is passed to QCloudXml.toXml, which
            // writes the nested element for the format object.
            QCloudXml.toXml(serializer, object.format, StringDecoder._se_v1("").intern());
        }


        if (object.stream != null) {
            QCloudXml.toXml(serializer, object.stream, StringDecoder._se_v1("").intern());
        }

        serializer.endTag("",tagName);
    }
}
