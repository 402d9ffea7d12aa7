/*
 * Maps a speech-recognition template response object to and from XML through an XmlPull parser and
 * serializer. The constructor fills a table of per-element binders once. fromXml walks parser
 * events, hands each recognised start tag to its binder, and stops at the matching end of the root
 * element. toXml does the reverse: it opens the root, emits one child per non-null field in a
 * fixed order, and closes the root. Seven fields are plain strings, while the nested
 * SpeechRecognition object is parsed and written through QCloudXml rather than by this adapter.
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
 * adapter SpeechRecognitionTempleteResponseTemplate
 */
public class SpeechRecognitionTempleteResponseTemplate$$XmlAdapter extends IXmlAdapter<SpeechRecognitionTempleteResponseTemplate > {

    /**
     * Maps an element name to the binder that fills one field of the instance; it is built once in
     * the constructor and afterwards only read by fromXml. HashMap lookups are exact and
     * case-sensitive, so a child tag spelled with different case finds no binder and is skipped.
     */
    private HashMap<String, ChildElementBinder<SpeechRecognitionTempleteResponseTemplate>> childElementBinders;

    /**
     * Registers eight binders, each keyed by an interned decoded element name. Seven of them copy
     * the element's text into a String field, and one delegates to QCloudXml for the nested
     * object.
     */
    public SpeechRecognitionTempleteResponseTemplate$$XmlAdapter() {
        childElementBinders = new HashMap<>();

        ChildElementBinder<SpeechRecognitionTempleteResponseTemplate> templateIdBinder =
                new ChildElementBinder<SpeechRecognitionTempleteResponseTemplate>() {
                    @Override
                    public void fromXml(XmlPullParser parser, SpeechRecognitionTempleteResponseTemplate instance, String tagName) throws IOException, XmlPullParserException {
                        // Steps from the start tag to the following event and stores its text
                        // as-is, with no trimming or type conversion, so times and ids stay
                        // strings. The outer loop's own next() then moves on past that text.
                        parser.next();
                        instance.templateId = parser.getText();
                    }
                };
        childElementBinders.put(StringDecoder.decodeString("").intern(), templateIdBinder);

        ChildElementBinder<SpeechRecognitionTempleteResponseTemplate> nameBinder =
                new ChildElementBinder<SpeechRecognitionTempleteResponseTemplate>() {
                    @Override
                    public void fromXml(XmlPullParser parser, SpeechRecognitionTempleteResponseTemplate instance, String tagName) throws IOException, XmlPullParserException {
                        parser.next();
                        instance.name = parser.getText();
                    }
                };
        childElementBinders.put(StringDecoder.decodeString("").intern(), nameBinder);

        ChildElementBinder<SpeechRecognitionTempleteResponseTemplate> bucketIdBinder =
                new ChildElementBinder<SpeechRecognitionTempleteResponseTemplate>() {
                    @Override
                    public void fromXml(XmlPullParser parser, SpeechRecognitionTempleteResponseTemplate instance, String tagName) throws IOException, XmlPullParserException {
                        parser.next();
                        instance.bucketId = parser.getText();
                    }
                };
        childElementBinders.put(StringDecoder.decodeString("").intern(), bucketIdBinder);

        ChildElementBinder<SpeechRecognitionTempleteResponseTemplate> categoryBinder =
                new ChildElementBinder<SpeechRecognitionTempleteResponseTemplate>() {
                    @Override
                    public void fromXml(XmlPullParser parser, SpeechRecognitionTempleteResponseTemplate instance, String tagName) throws IOException, XmlPullParserException {
                        parser.next();
                        instance.category = parser.getText();
                    }
                };
        childElementBinders.put(StringDecoder.decodeString("").intern(), categoryBinder);

        ChildElementBinder<SpeechRecognitionTempleteResponseTemplate> tagBinder =
                new ChildElementBinder<SpeechRecognitionTempleteResponseTemplate>() {
                    @Override
                    public void fromXml(XmlPullParser parser, SpeechRecognitionTempleteResponseTemplate instance, String tagName) throws IOException, XmlPullParserException {
                        parser.next();
                        instance.tag = parser.getText();
                    }
                };
        childElementBinders.put(StringDecoder.decodeString("").intern(), tagBinder);

        ChildElementBinder<SpeechRecognitionTempleteResponseTemplate> updateTimeBinder =
                new ChildElementBinder<SpeechRecognitionTempleteResponseTemplate>() {
                    @Override
                    public void fromXml(XmlPullParser parser, SpeechRecognitionTempleteResponseTemplate instance, String tagName) throws IOException, XmlPullParserException {
                        parser.next();
                        instance.updateTime = parser.getText();
                    }
                };
        childElementBinders.put(StringDecoder.decodeString("").intern(), updateTimeBinder);

        ChildElementBinder<SpeechRecognitionTempleteResponseTemplate> createTimeBinder =
                new ChildElementBinder<SpeechRecognitionTempleteResponseTemplate>() {
                    @Override
                    public void fromXml(XmlPullParser parser, SpeechRecognitionTempleteResponseTemplate instance, String tagName) throws IOException, XmlPullParserException {
                        parser.next();
                        instance.createTime = parser.getText();
                    }
                };
        childElementBinders.put(StringDecoder.decodeString("").intern(), createTimeBinder);

        ChildElementBinder<SpeechRecognitionTempleteResponseTemplate> speechRecognitionBinder =
                new ChildElementBinder<SpeechRecognitionTempleteResponseTemplate>() {
                    @Override
                    public void fromXml(XmlPullParser parser, SpeechRecognitionTempleteResponseTemplate instance, String tagName) throws IOException, XmlPullParserException {
                        // This binder does not call next() itself. The parser stays on the nested
                        // start tag, and QCloudXml.fromXml reads the SpeechRecognition element
                        // under the decoded name it is given; the outer loop then continues from
                        // wherever that call stops.
                        instance.speechRecognition = QCloudXml.fromXml(parser, SpeechRecognition.class, StringDecoder.decodeString("").intern());
                    }
                };
        childElementBinders.put(StringDecoder.decodeString("").intern(), speechRecognitionBinder);
    }

    /**
     * Creates a fresh instance and reads from the parser's current event onward. It returns as
     * soon as an end tag matches the root name, ignoring case. If the document ends first, the
     * partly filled instance is still returned rather than an error. Fields whose elements never
     * appear keep their defaults.
     */
    @Override
    public SpeechRecognitionTempleteResponseTemplate fromXml(XmlPullParser parser, String rootTagName) throws IOException,
            XmlPullParserException {
        SpeechRecognitionTempleteResponseTemplate instance = new SpeechRecognitionTempleteResponseTemplate();
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    // Start tags without a binder, including the root itself, are ignored; their
                    // text and end events fall through to the default branch or the end-tag check.
                    ChildElementBinder<SpeechRecognitionTempleteResponseTemplate> adapter = childElementBinders.get(tag);
                    if (adapter != null) {
                        // The tagName argument is passed as null because none of the binders here
                        // reads it.
                        adapter.fromXml(parser, instance, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // A null rootTagName falls back to a decoded default name, so callers may omit
                    // it. Matching ignores case here, unlike the exact lookup used for start tags.
                    // A child whose end tag shares the root's name would end parsing at that
                    // point.
                    String endTag = rootTagName == null ? StringDecoder.decodeString("").intern() : rootTagName;
                    if (endTag.equalsIgnoreCase(parser.getName())) {
                        return instance;
                    }
                    break;
                default:
                    break;
            }
            // Advances after every handled event; apart from what binders consume, this is the
            // only place the loop moves the parser.
            event = parser.next();
        }

        return instance;
    }

    /**
     * Writes nothing at all, not even the root element, when instance is null. Otherwise each
     * non-null field becomes one child element in declaration order, and null fields are omitted
     * rather than written empty.
     */
    @Override
    public void toXml(XmlSerializer xml, SpeechRecognitionTempleteResponseTemplate instance,
            String rootTagName)
            throws IOException, XmlPullParserException {
        if (instance == null) {
            return;
        }

        // Applies the same null fallback as fromXml. The resolved name is reused by the final
        // endTag, so the root opens and closes with one name.
        rootTagName = rootTagName == null ? StringDecoder.decodeString("").intern() : rootTagName;
        final String NAME_SPACE = "";
        xml.startTag(NAME_SPACE, rootTagName);
        if (instance.templateId != null) {
            // Each child's tag name is decoded where it is used. The same name goes to startTag
            // and to MiscHelpers.writeTextTag, along with the field value.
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

        // The nested object is written last, after all text fields, under its own decoded element
        // name; when it is null, no element appears for it.
        SpeechRecognition speechRecognition = instance.speechRecognition;
        if (speechRecognition != null) {
            QCloudXml.toXml(xml, speechRecognition, StringDecoder.decodeString("").intern());
        }

        // Closes the root with the possibly defaulted name chosen above.
        xml.endTag(NAME_SPACE, rootTagName);
    }
}
