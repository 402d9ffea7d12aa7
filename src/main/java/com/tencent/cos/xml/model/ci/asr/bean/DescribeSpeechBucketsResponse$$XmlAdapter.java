/*
 * Reads a DescribeSpeechBucketsResponse from XML: a request ID as text, three integer paging
 * fields and a list of DescribeBucket entries. The initializer registers one binder per element
 * name, and fromXml sends each start tag through that map until the enclosing element closes. Text
 * and integer fields take one child element each. List entries are parsed one element at a time by
 * QCloudXml and appended in document order.
 */
package com.tencent.cos.xml.model.ci.asr.bean;

import apkmanager.stringen.v1.StringDecoder;

import album.compress.MiscHelpers;

import com.tencent.cos.xml.model.tag.DescribeBucket;
import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;
import com.tencent.qcloud.qcloudxml.core.QCloudXml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DescribeSpeechBucketsResponse$$XmlAdapter extends IXmlAdapter<DescribeSpeechBucketsResponse> {

    private HashMap<String, ChildElementBinder<DescribeSpeechBucketsResponse>> childElementBinders;

    {
        childElementBinders = new HashMap<>();
        ChildElementBinder<DescribeSpeechBucketsResponse> binder;
        binder = new ChildElementBinder<DescribeSpeechBucketsResponse>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeSpeechBucketsResponse entity, String name) throws IOException, XmlPullParserException {
                parser.next();
                // The request ID is stored exactly as the text event reports it, without trimming.
                entity.requestId = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), binder);

        binder = new ChildElementBinder<DescribeSpeechBucketsResponse>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeSpeechBucketsResponse entity, String name) throws IOException, XmlPullParserException {
                // Integer conversion is left to MiscHelpers.readInt, which is called with the
                // parser still on the child's start tag. The pageNumber and pageSize binders work
                // the same way.
                entity.totalCount = MiscHelpers.readInt(parser);
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), binder);

        binder = new ChildElementBinder<DescribeSpeechBucketsResponse>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeSpeechBucketsResponse entity, String name) throws IOException, XmlPullParserException {
                entity.pageNumber = MiscHelpers.readInt(parser);
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), binder);

        binder = new ChildElementBinder<DescribeSpeechBucketsResponse>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeSpeechBucketsResponse entity, String name) throws IOException, XmlPullParserException {
                entity.pageSize = MiscHelpers.readInt(parser);
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), binder);

        binder = new ChildElementBinder<DescribeSpeechBucketsResponse>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeSpeechBucketsResponse entity, String name) throws IOException, XmlPullParserException {
                // The list is created on the first bucket element, so a response without any
                // bucket elements leaves asrBucketList as the constructor set it. For example,
                // three bucket elements give a list of three DescribeBucket objects in the order
                // they appear.
                if(entity.asrBucketList == null){
                    entity.asrBucketList = new ArrayList<>();
                }
                // Each entry is parsed by the DescribeBucket adapter, starting on its own start
                // tag and using a decoded element name.
                entity.asrBucketList.add(QCloudXml.fromXml(parser, DescribeBucket.class, StringDecoder.decodeString("").intern()));
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), binder);

    }

    @Override
    public DescribeSpeechBucketsResponse fromXml(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        DescribeSpeechBucketsResponse entity = new DescribeSpeechBucketsResponse();
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String key = parser.getName();
                    ChildElementBinder<DescribeSpeechBucketsResponse> binder = childElementBinders.get(key);
                    // Start tags with no registered binder are ignored, so unexpected elements do
                    // not stop parsing.
                    if (binder != null) {
                        binder.fromXml(parser, entity, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // The loop exits on the first end tag equal to the enclosing name, ignoring
                    // case; a null name uses the default name instead. If END_DOCUMENT comes
                    // first, the method returns whatever was read so far.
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
