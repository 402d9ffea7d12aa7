/*
 * Binds a video target template response object to XML in both directions using XmlPull. The
 * constructor registers one binder per child element. fromXml dispatches each start tag to the
 * matching binder and returns at the root's closing tag. toXml emits the root, the non-null string
 * fields, then the nested VideoTargetRec. That nested object is read and written through QCloudXml
 * with VideoTargetRec.class, so its inner fields are handled outside this adapter.
 */
package com.tencent.cos.xml.model.ci.common;

import apkmanager.stringen.v1.StringDecoder;

import album.compress.MiscHelpers;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;
import com.tencent.qcloud.qcloudxml.core.QCloudXml;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * adapter VideoTargetTempleteResponseTemplate
 */
public class VideoTargetTempleteResponseTemplate$$XmlAdapter extends IXmlAdapter<VideoTargetTempleteResponseTemplate > {

    /**
     * Lookup table from child element name to the binder for that field; it is created once per
     * adapter and never changed after the constructor. Keys are matched exactly, including case.
     */
    private HashMap<String, ChildElementBinder<VideoTargetTempleteResponseTemplate>> childElementBinders;

    /**
     * Seven binders read element text into String fields, and the eighth delegates the nested
     * VideoTargetRec element. Every key is an interned decoded name.
     */
    public VideoTargetTempleteResponseTemplate$$XmlAdapter() {
        childElementBinders = new HashMap<>();

        ChildElementBinder<VideoTargetTempleteResponseTemplate> templateIdBinder =
                new ChildElementBinder<VideoTargetTempleteResponseTemplate>() {
                    @Override
                    public void fromXml(XmlPullParser parser, VideoTargetTempleteResponseTemplate instance, String tagName) throws IOException, XmlPullParserException {
                        // next() lands on the event after the start tag, and that event's
                        // getText() is stored without parsing, so ids and timestamps are kept as
                        // text.
                        parser.next();
                        instance.templateId = parser.getText();
                    }
                };
        childElementBinders.put(StringDecoder.decodeString("").intern(), templateIdBinder);

        ChildElementBinder<VideoTargetTempleteResponseTemplate> nameBinder =
                new ChildElementBinder<VideoTargetTempleteResponseTemplate>() {
                    @Override
                    public void fromXml(XmlPullParser parser, VideoTargetTempleteResponseTemplate instance, String tagName) throws IOException, XmlPullParserException {
                        parser.next();
                        instance.name = parser.getText();
                    }
                };
        childElementBinders.put(StringDecoder.decodeString("").intern(), nameBinder);

        ChildElementBinder<VideoTargetTempleteResponseTemplate> bucketIdBinder =
                new ChildElementBinder<VideoTargetTempleteResponseTemplate>() {
                    @Override
                    public void fromXml(XmlPullParser parser, VideoTargetTempleteResponseTemplate instance, String tagName) throws IOException, XmlPullParserException {
                        parser.next();
                        instance.bucketId = parser.getText();
                    }
                };
        childElementBinders.put(StringDecoder.decodeString("").intern(), bucketIdBinder);

        ChildElementBinder<VideoTargetTempleteResponseTemplate> categoryBinder =
                new ChildElementBinder<VideoTargetTempleteResponseTemplate>() {
                    @Override
                    public void fromXml(XmlPullParser parser, VideoTargetTempleteResponseTemplate instance, String tagName) throws IOException, XmlPullParserException {
                        parser.next();
                        instance.category = parser.getText();
                    }
                };
        childElementBinders.put(StringDecoder.decodeString("").intern(), categoryBinder);

        ChildElementBinder<VideoTargetTempleteResponseTemplate> tagBinder =
                new ChildElementBinder<VideoTargetTempleteResponseTemplate>() {
                    @Override
                    public void fromXml(XmlPullParser parser, VideoTargetTempleteResponseTemplate instance, String tagName) throws IOException, XmlPullParserException {
                        parser.next();
                        instance.tag = parser.getText();
                    }
                };
        childElementBinders.put(StringDecoder.decodeString("").intern(), tagBinder);

        ChildElementBinder<VideoTargetTempleteResponseTemplate> updateTimeBinder =
                new ChildElementBinder<VideoTargetTempleteResponseTemplate>() {
                    @Override
                    public void fromXml(XmlPullParser parser, VideoTargetTempleteResponseTemplate instance, String tagName) throws IOException, XmlPullParserException {
                        parser.next();
                        instance.updateTime = parser.getText();
                    }
                };
        childElementBinders.put(StringDecoder.decodeString("").intern(), updateTimeBinder);

        ChildElementBinder<VideoTargetTempleteResponseTemplate> createTimeBinder =
                new ChildElementBinder<VideoTargetTempleteResponseTemplate>() {
                    @Override
                    public void fromXml(XmlPullParser parser, VideoTargetTempleteResponseTemplate instance, String tagName) throws IOException, XmlPullParserException {
                        parser.next();
                        instance.createTime = parser.getText();
                    }
                };
        childElementBinders.put(StringDecoder.decodeString("").intern(), createTimeBinder);

        ChildElementBinder<VideoTargetTempleteResponseTemplate> videoTargetRecBinder =
                new ChildElementBinder<VideoTargetTempleteResponseTemplate>() {
                    @Override
                    public void fromXml(XmlPullParser parser, VideoTargetTempleteResponseTemplate instance, String tagName) throws IOException, XmlPullParserException {
                        // There is no next() call here. The parser is left on the nested start
                        // tag, and QCloudXml.fromXml parses the VideoTargetRec element with the
                        // decoded name supplied, after which the outer loop resumes advancing.
                        instance.videoTargetRec = QCloudXml.fromXml(parser, VideoTargetRec.class, StringDecoder.decodeString("").intern());
                    }
                };
        childElementBinders.put(StringDecoder.decodeString("").intern(), videoTargetRecBinder);
    }

    /**
     * Builds a new instance from events, starting at the parser's current position. Parsing stops
     * at the first end tag equal to the root name regardless of case. Reaching END_DOCUMENT
     * instead still returns the instance with whatever fields were set. Unknown children are
     * passed over.
     */
    @Override
    public VideoTargetTempleteResponseTemplate fromXml(XmlPullParser parser, String rootTagName) throws IOException,
            XmlPullParserException {
        VideoTargetTempleteResponseTemplate instance = new VideoTargetTempleteResponseTemplate();
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    // A start tag with no registered binder, such as the root itself, gets null
                    // here and is skipped.
                    ChildElementBinder<VideoTargetTempleteResponseTemplate> adapter = childElementBinders.get(tag);
                    if (adapter != null) {
                        // null is passed for tagName because the binders never use it.
                        adapter.fromXml(parser, instance, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // When rootTagName is null, a decoded default root name is used. The check is
                    // case-insensitive, whereas the start-tag lookup is exact. Any end tag, at any
                    // depth, that matches this name finishes the parse.
                    String endTag = rootTagName == null ? StringDecoder.decodeString("").intern() : rootTagName;
                    if (endTag.equalsIgnoreCase(parser.getName())) {
                        return instance;
                    }
                    break;
                default:
                    break;
            }
            // Moves to the next event after each one is handled, including after a binder has
            // returned.
            event = parser.next();
        }

        return instance;
    }

    /**
     * Emits nothing for a null instance, not even the root. Otherwise the root wraps text children
     * in the fixed order of the checks below, skipping null fields instead of writing empty
     * elements.
     */
    @Override
    public void toXml(XmlSerializer xml, VideoTargetTempleteResponseTemplate instance,
            String rootTagName)
            throws IOException, XmlPullParserException {
        if (instance == null) {
            return;
        }

        // The null fallback matches fromXml. Storing it back into rootTagName keeps the closing
        // endTag consistent with the opening tag.
        rootTagName = rootTagName == null ? StringDecoder.decodeString("").intern() : rootTagName;
        final String NAME_SPACE = "";
        xml.startTag(NAME_SPACE, rootTagName);
        if (instance.templateId != null) {
            // The decoded child name is used both to open the element and as the tag argument to
            // MiscHelpers.writeTextTag, which also receives the field value.
            String tag = StringDecoder.decodeString("").intern();
            xml.startTag(NAME_SPACE, tag);
            MiscHelpers.writeTextTag(instance.templateId, xml, NAME_SPACE, tag);
            
        }

        if (instance.name != null) {
            String tag = StringDecoder.decodeString("").intern();
            xml.startTag(NAME_SPACE, tag);
            MiscHelpers.writeTextTag(instance.name, xml, NAME_SPACE, tag);
            
        }

        if (instance.bucketId != null) {
            String tag = StringDecoder.decodeString("").intern();
            xml.startTag(NAME_SPACE, tag);
            MiscHelpers.writeTextTag(instance.bucketId, xml, NAME_SPACE, tag);
            
        }

        if (instance.category != null) {
            String tag = StringDecoder.decodeString("").intern();
            xml.startTag(NAME_SPACE, tag);
            MiscHelpers.writeTextTag(instance.category, xml, NAME_SPACE, tag);
            
        }

        if (instance.tag != null) {
            String tag = StringDecoder.decodeString("").intern();
            xml.startTag(NAME_SPACE, tag);
            MiscHelpers.writeTextTag(instance.tag, xml, NAME_SPACE, tag);
            
        }

        if (instance.updateTime != null) {
            String tag = StringDecoder.decodeString("").intern();
            xml.startTag(NAME_SPACE, tag);
            MiscHelpers.writeTextTag(instance.updateTime, xml, NAME_SPACE, tag);
            
        }

        if (instance.createTime != null) {
            String tag = StringDecoder.decodeString("").intern();
            xml.startTag(NAME_SPACE, tag);
            MiscHelpers.writeTextTag(instance.createTime, xml, NAME_SPACE, tag);
            
        }

        // The nested VideoTargetRec comes last in the output and is written by QCloudXml.toXml
        // under its own decoded name; a null reference produces no element.
        VideoTargetRec videoTargetRec = instance.videoTargetRec;
        if (videoTargetRec != null) {
            QCloudXml.toXml(xml, videoTargetRec, StringDecoder.decodeString("").intern());
        }

        xml.endTag(NAME_SPACE, rootTagName);
    }
}
