/*
 * Maps a media stream element, which holds repeated video, audio and subtitle children, onto a
 * MediaInfoStream and back. Each binder registered in the initializer hands a whole child element
 * to QCloudXml, typed as MediaInfoStreamVideo, MediaInfoStreamAudio or MediaInfoStreamSubtitle,
 * and appends the result to the matching list. fromXml runs the same event loop as
 * MediaInfoFormat$$XmlAdapter. toXml writes every list entry back through QCloudXml inside one
 * root tag.
 */
package com.tencent.cos.xml.model.ci.common;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;
import com.tencent.qcloud.qcloudxml.core.QCloudXml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MediaInfoStream$$XmlAdapter extends IXmlAdapter<MediaInfoStream> {
    private HashMap<String, ChildElementBinder<MediaInfoStream>> childElementBinders;
    {
        childElementBinders = new HashMap<>();
        ChildElementBinder<MediaInfoStream> childBinder;
        childBinder = new ChildElementBinder<MediaInfoStream>() {
            public void fromXml(XmlPullParser parser, MediaInfoStream mediainfoStream, String elementName) throws IOException, XmlPullParserException {
                // The list is created on the first matching child, so a stream with no video
                // children keeps video null instead of an empty list.
                if (mediainfoStream.video == null) {
                    mediainfoStream.video = new ArrayList<com.tencent.cos.xml.model.ci.common.MediaInfoStreamVideo>();
                }
                // Each repeated child adds one entry, so entries sit in the list in document
                // order. A tag name from StringDecoder is passed as the element name for the
                // nested read.
                mediainfoStream.video.add(QCloudXml.fromXml(parser, MediaInfoStreamVideo.class, StringDecoder.decodeString("").intern()));
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStream>() {
            public void fromXml(XmlPullParser parser, MediaInfoStream mediainfoStream, String elementName) throws IOException, XmlPullParserException {
                if (mediainfoStream.audio == null) {
                    mediainfoStream.audio = new ArrayList<com.tencent.cos.xml.model.ci.common.MediaInfoStreamAudio>();
                }
                mediainfoStream.audio.add(QCloudXml.fromXml(parser, MediaInfoStreamAudio.class, StringDecoder.decodeString("").intern()));
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStream>() {
            public void fromXml(XmlPullParser parser, MediaInfoStream mediainfoStream, String elementName) throws IOException, XmlPullParserException {
                if (mediainfoStream.subtitle == null) {
                    mediainfoStream.subtitle = new ArrayList<com.tencent.cos.xml.model.ci.common.MediaInfoStreamSubtitle>();
                }
                mediainfoStream.subtitle.add(QCloudXml.fromXml(parser, MediaInfoStreamSubtitle.class, StringDecoder.decodeString("").intern()));
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), childBinder);
    }

    /**
     * Start tags that have a binder are delegated, and all others pass through. The read ends at
     * an end tag whose name matches the expected tag, ignoring case, or at the end of the
     * document.
     */
    public MediaInfoStream fromXml(XmlPullParser parser, String elementName) throws IOException, XmlPullParserException {
        MediaInfoStream instance = new MediaInfoStream();
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    ChildElementBinder<MediaInfoStream> childBinder = childElementBinders.get(tagName);
                    if (childBinder != null) {
                        // The binders take the element name argument but do not use it, so null is
                        // passed.
                        childBinder.fromXml(parser, instance, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    String tag = elementName == null ? StringDecoder.decodeString("").intern() : elementName;
                    if (tag.equalsIgnoreCase(parser.getName())) {
                        return instance;
                    }
                    break;
            }
            // Advances once per loop pass, including right after a delegated child read returns.
            eventType = parser.next();
        }
        return instance;
    }

    public void toXml(XmlSerializer serializer, MediaInfoStream instance, String rootElementName) throws IOException, XmlPullParserException {
        // A null instance produces no output at all.
        if (instance == null) {
            return;
        }
        String rootTag = rootElementName == null ? StringDecoder.decodeString("").intern() : rootElementName;
        serializer.startTag("", rootTag);
        // A null list is skipped, and an empty list writes nothing.
        if (instance.video != null) {
            // Entries are written in list order, all videos before all audios before all
            // subtitles, however they were interleaved in the source XML.
            for (int i = 0; i < instance.video.size(); i++) {
                // Each entry goes through QCloudXml under a child tag name from StringDecoder, so
                // the entry's own adapter writes its element.
                QCloudXml.toXml(serializer, instance.video.get(i), StringDecoder.decodeString("").intern());
            }
        }
        if (instance.audio != null) {
            for (int i = 0; i < instance.audio.size(); i++) {
                QCloudXml.toXml(serializer, instance.audio.get(i), StringDecoder.decodeString("").intern());
            }
        }
        if (instance.subtitle != null) {
            for (int i = 0; i < instance.subtitle.size(); i++) {
                QCloudXml.toXml(serializer, instance.subtitle.get(i), StringDecoder.decodeString("").intern());
            }
        }
        // Closes the root with the rootTag that was opened before the lists.
        serializer.endTag("", rootTag);
    }
}
