/*
 * Maps a MediaInfoStreamVideo to and from XML, with every field held as a string. The constructor
 * fills a map from element name to a small binder, one per field. fromXml walks pull-parser events
 * and passes each start tag with a known name to its binder, which reads the following text into
 * one field. It stops at the end tag whose name matches the wrapper name. toXml does the reverse:
 * a wrapper start tag, then one child per non-null field in a fixed order, then the closing
 * wrapper tag.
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

public class MediaInfoStreamVideo$$XmlAdapter extends IXmlAdapter<MediaInfoStreamVideo> {
    /**
     * Keyed by the element name that getName returns. It is filled in the constructor and only
     * read in fromXml, so the map does not change once the adapter is built. HashMap.put replaces
     * an earlier entry with an equal key, so each distinct name keeps only the last binder
     * registered for it.
     */
    private HashMap<String, ChildElementBinder<MediaInfoStreamVideo>> childElementBinders = new HashMap<>();

    /**
     * Registers one binder per field, from index through language. Every binder has the same
     * shape: it steps once and copies the current text into its field.
     */
    public MediaInfoStreamVideo$$XmlAdapter() {
        // Keys are decoded and interned here, but fromXml looks them up with HashMap.get on the
        // parser's name string. That lookup uses String equality, so it does not depend on
        // interning.
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                // The binder is entered with the parser on the child's START_TAG, and next() moves
                // to the content. For plain text content the parser is then on TEXT. For an empty
                // element, next() lands on END_TAG, and getText there gives null, so the field
                // ends up null.
                xmlPullParser.next();
                // Only the one event right after the start tag is read, and the parser is left on
                // it. fromXml's own next() then moves on, normally to this child's END_TAG.
                mediaInfoStreamVideo.index = xmlPullParser.getText();
            }
        });
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                mediaInfoStreamVideo.codecName = xmlPullParser.getText();
            }
        });
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                mediaInfoStreamVideo.codecLongName = xmlPullParser.getText();
            }
        });
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                mediaInfoStreamVideo.codecTimeBase = xmlPullParser.getText();
            }
        });
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                mediaInfoStreamVideo.codecTagString = xmlPullParser.getText();
            }
        });
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                mediaInfoStreamVideo.codecTag = xmlPullParser.getText();
            }
        });
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                mediaInfoStreamVideo.colorPrimaries = xmlPullParser.getText();
            }
        });
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                mediaInfoStreamVideo.colorRange = xmlPullParser.getText();
            }
        });
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                mediaInfoStreamVideo.colorTransfer = xmlPullParser.getText();
            }
        });
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                mediaInfoStreamVideo.profile = xmlPullParser.getText();
            }
        });
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                // Kept exactly as received, with no numeric parsing or range check. A height of
                // 1080 is stored as the string "1080", and malformed text passes through
                // unchanged.
                mediaInfoStreamVideo.height = xmlPullParser.getText();
            }
        });
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                mediaInfoStreamVideo.width = xmlPullParser.getText();
            }
        });
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                // Stored as raw text, with no conversion to a boolean, so any value the XML
                // carries is kept.
                mediaInfoStreamVideo.hasBFrame = xmlPullParser.getText();
            }
        });
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                mediaInfoStreamVideo.refFrames = xmlPullParser.getText();
            }
        });
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                mediaInfoStreamVideo.sar = xmlPullParser.getText();
            }
        });
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                mediaInfoStreamVideo.dar = xmlPullParser.getText();
            }
        });
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                mediaInfoStreamVideo.pixFormat = xmlPullParser.getText();
            }
        });
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                mediaInfoStreamVideo.fieldOrder = xmlPullParser.getText();
            }
        });
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                mediaInfoStreamVideo.level = xmlPullParser.getText();
            }
        });
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                mediaInfoStreamVideo.fps = xmlPullParser.getText();
            }
        });
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                mediaInfoStreamVideo.avgFps = xmlPullParser.getText();
            }
        });
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                mediaInfoStreamVideo.timebase = xmlPullParser.getText();
            }
        });
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                mediaInfoStreamVideo.startTime = xmlPullParser.getText();
            }
        });
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                mediaInfoStreamVideo.duration = xmlPullParser.getText();
            }
        });
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                mediaInfoStreamVideo.bitrate = xmlPullParser.getText();
            }
        });
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                mediaInfoStreamVideo.numFrames = xmlPullParser.getText();
            }
        });
        this.childElementBinders.put(StringDecoder._se_v1("").intern(), new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                // Last binder registered. A new field needs both a binder here and a block in
                // toXml; with only one of the two, it is either read but never written, or written
                // but never read back.
                mediaInfoStreamVideo.language = xmlPullParser.getText();
            }
        });
    }

    /**
     * Starts from whatever event the parser is on, without advancing first. str is the wrapper
     * element name at which parsing stops, and null selects a default decoded name. The result is
     * always a new object, even when no child matched.
     */
    @Override
    public MediaInfoStreamVideo fromXml(XmlPullParser xmlPullParser, String str) throws IOException, XmlPullParserException {
        MediaInfoStreamVideo mediaInfoStreamVideo = new MediaInfoStreamVideo();
        // getEventType reads the current event without consuming it, so the first event handled is
        // the one the caller left the parser on.
        int eventType = xmlPullParser.getEventType();
        // 1 is XmlPullParser.END_DOCUMENT. If the document ends before the wrapper's end tag, the
        // loop exits and returns the fields filled so far instead of throwing.
        while (eventType != 1) {
            switch (eventType) {
                // 2 is START_TAG. Names without a binder are passed over, but the loop keeps
                // walking inside them, so a nested element whose name matches a binder still sets
                // a field on this object.
                case 2:
                    String name = xmlPullParser.getName();
                    ChildElementBinder<MediaInfoStreamVideo> childElementBinder = this.childElementBinders.get(name);
                    if (childElementBinder != null) {
                        // The third argument is passed as null; the binders registered in this
                        // class do not read it.
                        childElementBinder.fromXml(xmlPullParser, mediaInfoStreamVideo, null);
                        break;
                    } else {
                        break;
                    }
                // 3 is END_TAG. An end tag stops the loop only when its name equals the wrapper
                // name, ignoring case; other end tags just advance.
                case 3:
                    // The default name is assigned the first time an end tag is seen, and str
                    // stays non-null for the rest of the loop.
                    if (str == null) {
                        str = StringDecoder._se_v1("").intern();
                    }
                    // The comparison ignores case, so an end tag differing from str only in letter
                    // case also ends parsing. For example, a wrapper holding one child with text
                    // 30 goes like this. The wrapper START_TAG has no binder, and next() reaches
                    // the child START_TAG. Its binder stores "30", and next() reaches the child
                    // END_TAG, whose name differs from str, so the loop goes on. The wrapper
                    // END_TAG then matches and the object is returned.
                    if (!str.equalsIgnoreCase(xmlPullParser.getName())) {
                        break;
                    }
                    // Returns with the parser still on the wrapper's END_TAG; any further
                    // advancing is up to the caller.
                    return mediaInfoStreamVideo;
            }
            // All other events, such as whitespace text between children, are skipped by this
            // single advance.
            eventType = xmlPullParser.next();
        }
        // Reached only through END_DOCUMENT, which means the wrapper's end tag never matched.
        return mediaInfoStreamVideo;
    }

    /**
     * A null object writes nothing, not even an empty wrapper. Otherwise the start and end of the
     * wrapper both use the same str, so the wrapper pair stays balanced whatever children are
     * written.
     */
    @Override
    public void toXml(XmlSerializer xmlSerializer, MediaInfoStreamVideo mediaInfoStreamVideo, String str) throws IOException, XmlPullParserException {
        if (mediaInfoStreamVideo == null) {
            return;
        }
        // The default name comes from the same decoder call that fromXml uses for its default, so
        // output written with a null name is matched by a read with a null name.
        if (str == null) {
            str = StringDecoder._se_v1("").intern();
        }
        // An empty string is passed as the namespace rather than null, here and for every child
        // tag.
        xmlSerializer.startTag("", str);
        // A null field is skipped entirely, while an empty string still produces a child element.
        // The order of these blocks fixes the child order in the output, independent of the map,
        // which plays no part in writing.
        if (mediaInfoStreamVideo.index != null) {
            // Decoded into a local so that the start tag and the helper get the same name.
            String tagName = StringDecoder._se_v1("").intern();
            xmlSerializer.startTag("", tagName);
            // This method opens the child tag but writes no endTag for it itself. The helper
            // receives the value together with the same namespace and tag name.
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.index, xmlSerializer, "", tagName);
        }
        if (mediaInfoStreamVideo.codecName != null) {
            String tagName = StringDecoder._se_v1("").intern();
            xmlSerializer.startTag("", tagName);
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.codecName, xmlSerializer, "", tagName);
        }
        if (mediaInfoStreamVideo.codecLongName != null) {
            String tagName = StringDecoder._se_v1("").intern();
            xmlSerializer.startTag("", tagName);
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.codecLongName, xmlSerializer, "", tagName);
        }
        if (mediaInfoStreamVideo.codecTimeBase != null) {
            String tagName = StringDecoder._se_v1("").intern();
            xmlSerializer.startTag("", tagName);
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.codecTimeBase, xmlSerializer, "", tagName);
        }
        if (mediaInfoStreamVideo.codecTagString != null) {
            String tagName = StringDecoder._se_v1("").intern();
            xmlSerializer.startTag("", tagName);
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.codecTagString, xmlSerializer, "", tagName);
        }
        if (mediaInfoStreamVideo.codecTag != null) {
            String tagName = StringDecoder._se_v1("").intern();
            xmlSerializer.startTag("", tagName);
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.codecTag, xmlSerializer, "", tagName);
        }
        if (mediaInfoStreamVideo.colorPrimaries != null) {
            String tagName = StringDecoder._se_v1("").intern();
            xmlSerializer.startTag("", tagName);
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.colorPrimaries, xmlSerializer, "", tagName);
        }
        if (mediaInfoStreamVideo.colorRange != null) {
            String tagName = StringDecoder._se_v1("").intern();
            xmlSerializer.startTag("", tagName);
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.colorRange, xmlSerializer, "", tagName);
        }
        if (mediaInfoStreamVideo.colorTransfer != null) {
            String tagName = StringDecoder._se_v1("").intern();
            xmlSerializer.startTag("", tagName);
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.colorTransfer, xmlSerializer, "", tagName);
        }
        if (mediaInfoStreamVideo.profile != null) {
            String tagName = StringDecoder._se_v1("").intern();
            xmlSerializer.startTag("", tagName);
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.profile, xmlSerializer, "", tagName);
        }
        // Written back exactly as stored, so text read by fromXml comes out unchanged, for example
        // "1080" as 1080.
        if (mediaInfoStreamVideo.height != null) {
            String tagName = StringDecoder._se_v1("").intern();
            xmlSerializer.startTag("", tagName);
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.height, xmlSerializer, "", tagName);
        }
        if (mediaInfoStreamVideo.width != null) {
            String tagName = StringDecoder._se_v1("").intern();
            xmlSerializer.startTag("", tagName);
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.width, xmlSerializer, "", tagName);
        }
        if (mediaInfoStreamVideo.hasBFrame != null) {
            String tagName = StringDecoder._se_v1("").intern();
            xmlSerializer.startTag("", tagName);
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.hasBFrame, xmlSerializer, "", tagName);
        }
        if (mediaInfoStreamVideo.refFrames != null) {
            String tagName = StringDecoder._se_v1("").intern();
            xmlSerializer.startTag("", tagName);
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.refFrames, xmlSerializer, "", tagName);
        }
        if (mediaInfoStreamVideo.sar != null) {
            String tagName = StringDecoder._se_v1("").intern();
            xmlSerializer.startTag("", tagName);
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.sar, xmlSerializer, "", tagName);
        }
        if (mediaInfoStreamVideo.dar != null) {
            String tagName = StringDecoder._se_v1("").intern();
            xmlSerializer.startTag("", tagName);
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.dar, xmlSerializer, "", tagName);
        }
        if (mediaInfoStreamVideo.pixFormat != null) {
            String tagName = StringDecoder._se_v1("").intern();
            xmlSerializer.startTag("", tagName);
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.pixFormat, xmlSerializer, "", tagName);
        }
        if (mediaInfoStreamVideo.fieldOrder != null) {
            String tagName = StringDecoder._se_v1("").intern();
            xmlSerializer.startTag("", tagName);
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.fieldOrder, xmlSerializer, "", tagName);
        }
        if (mediaInfoStreamVideo.level != null) {
            String tagName = StringDecoder._se_v1("").intern();
            xmlSerializer.startTag("", tagName);
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.level, xmlSerializer, "", tagName);
        }
        if (mediaInfoStreamVideo.fps != null) {
            String tagName = StringDecoder._se_v1("").intern();
            xmlSerializer.startTag("", tagName);
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.fps, xmlSerializer, "", tagName);
        }
        if (mediaInfoStreamVideo.avgFps != null) {
            String tagName = StringDecoder._se_v1("").intern();
            xmlSerializer.startTag("", tagName);
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.avgFps, xmlSerializer, "", tagName);
        }
        if (mediaInfoStreamVideo.timebase != null) {
            // From timebase onward the name is decoded twice, once for the start tag and once for
            // the helper, instead of through a local. Both calls pass the same argument.
            xmlSerializer.startTag("", StringDecoder._se_v1("").intern());
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.timebase, xmlSerializer, "", StringDecoder._se_v1("").intern());
        }
        if (mediaInfoStreamVideo.startTime != null) {
            xmlSerializer.startTag("", StringDecoder._se_v1("").intern());
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.startTime, xmlSerializer, "", StringDecoder._se_v1("").intern());
        }
        if (mediaInfoStreamVideo.duration != null) {
            xmlSerializer.startTag("", StringDecoder._se_v1("").intern());
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.duration, xmlSerializer, "", StringDecoder._se_v1("").intern());
        }
        if (mediaInfoStreamVideo.bitrate != null) {
            xmlSerializer.startTag("", StringDecoder._se_v1("").intern());
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.bitrate, xmlSerializer, "", StringDecoder._se_v1("").intern());
        }
        if (mediaInfoStreamVideo.numFrames != null) {
            xmlSerializer.startTag("", StringDecoder._se_v1("").intern());
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.numFrames, xmlSerializer, "", StringDecoder._se_v1("").intern());
        }
        // Last child written. Any field added to the model must also get a block here to appear in
        // the output.
        if (mediaInfoStreamVideo.language != null) {
            xmlSerializer.startTag("", StringDecoder._se_v1("").intern());
            MiscHelpers.writeTextTag(mediaInfoStreamVideo.language, xmlSerializer, "", StringDecoder._se_v1("").intern());
        }
        // Closes the wrapper with the same str given to startTag, after all the child blocks.
        xmlSerializer.endTag("", str);
    }
}
