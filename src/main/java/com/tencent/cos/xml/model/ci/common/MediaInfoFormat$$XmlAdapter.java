/*
 * Maps a media-format XML element onto a MediaInfoFormat object, and writes one back out. An
 * instance initializer fills childElementBinders with one binder per text field, each keyed by a
 * tag name that StringDecoder produces. fromXml walks the parser events and hands each start tag
 * that has a matching binder to that binder. It stops at the end tag of the enclosing element.
 * toXml writes a root tag, then one child element for each non-null field in a fixed order, then
 * closes the root. Every field is read and written as a raw string, with no numeric parsing.
 */
package com.tencent.cos.xml.model.ci.common;

import album.compress.MiscHelpers;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MediaInfoFormat$$XmlAdapter extends IXmlAdapter<MediaInfoFormat> {
    /**
     * Maps each child tag name to the code that stores that tag's text. It is built once per
     * adapter by the initializer below, and afterwards only fromXml reads it.
     */
    private HashMap<String, ChildElementBinder<MediaInfoFormat>> childElementBinders;
    {
        childElementBinders = new HashMap<>();
        ChildElementBinder<MediaInfoFormat> childBinder;
        // Each binder steps the parser once, from the start tag onto its content, and stores
        // getText() unchanged. For an empty element the next event is already the end tag, and
        // XmlPullParser's getText() returns null for END_TAG, so the field stays null.
        childBinder = new ChildElementBinder<MediaInfoFormat>() {
            public void fromXml(XmlPullParser parser, MediaInfoFormat mediainfoFormat, String elementName) throws IOException, XmlPullParserException {
                parser.next();
                mediainfoFormat.numStream = parser.getText();
            }
        };
        // Registers the binder under the decoded tag name. HashMap lookup compares keys with
        // equals, so the name a parser reports only has to match by content.
        childElementBinders.put(StringDecoder.decodeString("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoFormat>() {
            public void fromXml(XmlPullParser parser, MediaInfoFormat mediainfoFormat, String elementName) throws IOException, XmlPullParserException {
                parser.next();
                mediainfoFormat.numProgram = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoFormat>() {
            public void fromXml(XmlPullParser parser, MediaInfoFormat mediainfoFormat, String elementName) throws IOException, XmlPullParserException {
                parser.next();
                mediainfoFormat.formatName = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoFormat>() {
            public void fromXml(XmlPullParser parser, MediaInfoFormat mediainfoFormat, String elementName) throws IOException, XmlPullParserException {
                parser.next();
                mediainfoFormat.formatLongName = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoFormat>() {
            public void fromXml(XmlPullParser parser, MediaInfoFormat mediainfoFormat, String elementName) throws IOException, XmlPullParserException {
                parser.next();
                mediainfoFormat.startTime = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoFormat>() {
            public void fromXml(XmlPullParser parser, MediaInfoFormat mediainfoFormat, String elementName) throws IOException, XmlPullParserException {
                parser.next();
                mediainfoFormat.duration = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoFormat>() {
            public void fromXml(XmlPullParser parser, MediaInfoFormat mediainfoFormat, String elementName) throws IOException, XmlPullParserException {
                parser.next();
                mediainfoFormat.bitrate = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoFormat>() {
            public void fromXml(XmlPullParser parser, MediaInfoFormat mediainfoFormat, String elementName) throws IOException, XmlPullParserException {
                parser.next();
                mediainfoFormat.size = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), childBinder);
    }

    /**
     * Reads from the parser's current event onward, so it can be called while the parser sits on
     * the element's own start tag. It always returns a fresh MediaInfoFormat, even when no known
     * child appears; fields whose tags never occur stay null.
     */
    public MediaInfoFormat fromXml(XmlPullParser parser, String elementName) throws IOException, XmlPullParserException {
        MediaInfoFormat instance = new MediaInfoFormat();
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                // Unknown tags are not skipped as a whole, because their nested start tags are
                // still looked up, so a known tag inside an unknown element is bound as well.
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    ChildElementBinder<MediaInfoFormat> childBinder = childElementBinders.get(tagName);
                    if (childBinder != null) {
                        childBinder.fromXml(parser, instance, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // When no element name is given, a default tag from StringDecoder is used. The
                    // comparison ignores case, so an end tag that differs only in case also ends
                    // the read.
                    String tag = elementName == null ? StringDecoder.decodeString("").intern() : elementName;
                    if (tag.equalsIgnoreCase(parser.getName())) {
                        return instance;
                    }
                    break;
            }
            // Example with a child element named Size holding the text 12: START_TAG Size runs the
            // binder, which moves to TEXT and stores "12". This advance then reaches END_TAG Size,
            // which ends the read only if Size matches the enclosing tag.
            eventType = parser.next();
        }
        // Reached only when the document ends before the enclosing end tag; the partly filled
        // instance is still returned.
        return instance;
    }

    /**
     * A null instance writes nothing, not even the root tag.
     */
    public void toXml(XmlSerializer serializer, MediaInfoFormat instance, String rootElementName) throws IOException, XmlPullParserException {
        if (instance == null) {
            return;
        }
        // A non-null rootElementName replaces the default root tag.
        String rootTag = rootElementName == null ? StringDecoder.decodeString("").intern() : rootElementName;
        serializer.startTag("", rootTag);
        String tag;
        // Null fields are left out instead of being written as empty elements. Output order comes
        // from the order of these blocks, not from the order in which the fields were read.
        if (instance.numStream != null) {
            tag = StringDecoder.decodeString("").intern();
            serializer.startTag("", tag);
            // The child tag is opened just above, and the same tag name is passed to
            // MiscHelpers.writeTextTag together with the value.
            MiscHelpers.writeTextTag(instance.numStream, serializer,"", tag);
        }

        if (instance.numProgram != null) {
            tag = StringDecoder.decodeString("").intern();
            serializer.startTag("", tag);
            MiscHelpers.writeTextTag(instance.numProgram, serializer,"", tag);
        }

        if (instance.formatName != null) {
            tag = StringDecoder.decodeString("").intern();
            serializer.startTag("", tag);
            MiscHelpers.writeTextTag(instance.formatName, serializer,"", tag);
        }

        if (instance.formatLongName != null) {
            tag = StringDecoder.decodeString("").intern();
            serializer.startTag("", tag);
            MiscHelpers.writeTextTag(instance.formatLongName, serializer,"", tag);
        }

        if (instance.startTime != null) {
            tag = StringDecoder.decodeString("").intern();
            serializer.startTag("", tag);
            MiscHelpers.writeTextTag(instance.startTime, serializer,"", tag);
        }

        if (instance.duration != null) {
            tag = StringDecoder.decodeString("").intern();
            serializer.startTag("", tag);
            MiscHelpers.writeTextTag(instance.duration, serializer,"", tag);
        }

        if (instance.bitrate != null) {
            tag = StringDecoder.decodeString("").intern();
            serializer.startTag("", tag);
            MiscHelpers.writeTextTag(instance.bitrate, serializer,"", tag);
        }

        if (instance.size != null) {
            tag = StringDecoder.decodeString("").intern();
            serializer.startTag("", tag);
            MiscHelpers.writeTextTag(instance.size, serializer,"", tag);
        }

        // Closes the root with the same rootTag that was opened at the start.
        serializer.endTag("", rootTag);
    }
}
