/*
 * Converts a VideoTargetRec, which holds three string fields, between its object form and XML.
 * fromXml walks parser events and looks up the binders registered in the constructor by element
 * name, stopping at the root's end tag. toXml writes the root and one child per non-null field.
 */
package com.tencent.cos.xml.model.ci.common;

import apkmanager.stringen.v1.StringDecoder;

import album.compress.MiscHelpers;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * adapter VideoTargetRec
 */
public class VideoTargetRec$$XmlAdapter extends IXmlAdapter<VideoTargetRec > {

    /**
     * Exact, case-sensitive map from child element name to the binder that sets that field; it is
     * filled only in the constructor.
     */
    private HashMap<String, ChildElementBinder<VideoTargetRec>> childElementBinders;

    public VideoTargetRec$$XmlAdapter() {
        childElementBinders = new HashMap<>();

        ChildElementBinder<VideoTargetRec> bodyBinder =
                new ChildElementBinder<VideoTargetRec>() {
                    @Override
                    public void fromXml(XmlPullParser parser, VideoTargetRec instance, String tagName) throws IOException, XmlPullParserException {
                        // Moves off the start tag and keeps the next event's text unchanged, as a
                        // plain string.
                        parser.next();
                        instance.body = parser.getText();
                    }
                };
        childElementBinders.put(StringDecoder.decodeString("").intern(), bodyBinder);

        ChildElementBinder<VideoTargetRec> petBinder =
                new ChildElementBinder<VideoTargetRec>() {
                    @Override
                    public void fromXml(XmlPullParser parser, VideoTargetRec instance, String tagName) throws IOException, XmlPullParserException {
                        parser.next();
                        instance.pet = parser.getText();
                    }
                };
        childElementBinders.put(StringDecoder.decodeString("").intern(), petBinder);

        ChildElementBinder<VideoTargetRec> carBinder =
                new ChildElementBinder<VideoTargetRec>() {
                    @Override
                    public void fromXml(XmlPullParser parser, VideoTargetRec instance, String tagName) throws IOException, XmlPullParserException {
                        parser.next();
                        instance.car = parser.getText();
                    }
                };
        childElementBinders.put(StringDecoder.decodeString("").intern(), carBinder);
    }

    /**
     * Returns a new instance filled from the events up to the first end tag whose name equals the
     * root name, ignoring case, or up to END_DOCUMENT if none matches. Unrecognised start tags are
     * skipped, and absent elements leave their fields unset.
     */
    @Override
    public VideoTargetRec fromXml(XmlPullParser parser, String rootTagName) throws IOException,
            XmlPullParserException {
        VideoTargetRec instance = new VideoTargetRec();
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    ChildElementBinder<VideoTargetRec> adapter = childElementBinders.get(tag);
                    if (adapter != null) {
                        // The binders ignore the tagName argument, so null is passed.
                        adapter.fromXml(parser, instance, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Without a rootTagName, a decoded default is compared instead, so callers
                    // that read the standard element can pass null.
                    String endTag = rootTagName == null ? StringDecoder.decodeString("").intern() : rootTagName;
                    if (endTag.equalsIgnoreCase(parser.getName())) {
                        return instance;
                    }
                    break;
                default:
                    break;
            }
            // After a text binder runs, this step carries the parser past the text it read.
            event = parser.next();
        }

        return instance;
    }

    /**
     * A null instance produces no output. Text children follow the order body, pet, car, and any
     * null field is left out instead of being written as an empty element.
     */
    @Override
    public void toXml(XmlSerializer xml, VideoTargetRec instance,
            String rootTagName)
            throws IOException, XmlPullParserException {
        if (instance == null) {
            return;
        }

        // The resolved root name is kept in rootTagName so that endTag closes the same element
        // startTag opened.
        rootTagName = rootTagName == null ? StringDecoder.decodeString("").intern() : rootTagName;
        final String NAME_SPACE = "";
        xml.startTag(NAME_SPACE, rootTagName);
        if (instance.body != null) {
            String tag = StringDecoder.decodeString("").intern();
            xml.startTag(NAME_SPACE, tag);
            MiscHelpers.writeTextTag(instance.body, xml, NAME_SPACE, tag);
            
        }

        if (instance.pet != null) {
            String tag = StringDecoder.decodeString("").intern();
            xml.startTag(NAME_SPACE, tag);
            MiscHelpers.writeTextTag(instance.pet, xml, NAME_SPACE, tag);
            
        }

        if (instance.car != null) {
            String tag = StringDecoder.decodeString("").intern();
            xml.startTag(NAME_SPACE, tag);
            MiscHelpers.writeTextTag(instance.car, xml, NAME_SPACE, tag);
            
        }

        xml.endTag(NAME_SPACE, rootTagName);
    }
}
