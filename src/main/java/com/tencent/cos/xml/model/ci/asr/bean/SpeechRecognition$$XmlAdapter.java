/*
 * Converts a SpeechRecognition settings object to and from XML. fromXml keeps a per-instance map
 * from child tag name to binder, fills one new SpeechRecognition as parser events arrive, and
 * returns at the entity's end tag. String fields take the next text event, flashAsr parses that
 * text as a boolean, and the integer fields go through MiscHelpers.readInt. toXml writes the
 * fields back in a fixed order inside a root tag, skipping null strings but always writing the
 * integer and boolean fields.
 */
package com.tencent.cos.xml.model.ci.asr.bean;

import apkmanager.stringen.v1.StringDecoder;

import album.compress.MiscHelpers;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SpeechRecognition$$XmlAdapter extends IXmlAdapter<SpeechRecognition> {

    /**
     * Built once per adapter instance in the initializer below; lookups are exact and
     * case-sensitive, so a child tag in a different case is ignored rather than bound.
     */
    private HashMap<String, ChildElementBinder<SpeechRecognition>> childElementBinders;

    {
        childElementBinders = new HashMap<>();
        ChildElementBinder<SpeechRecognition> entity;

        entity = new ChildElementBinder<SpeechRecognition>() {
            @Override
            public void fromXml(XmlPullParser parser, SpeechRecognition speechRecognition, String name) throws IOException, XmlPullParserException{
                // Moves to the text event and stores its raw text without trimming, so any
                // whitespace inside the element is kept.
                parser.next();speechRecognition.engineModelType = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), entity);

        entity = new ChildElementBinder<SpeechRecognition>() {
            @Override
            public void fromXml(XmlPullParser parser, SpeechRecognition speechRecognition, String name) throws IOException, XmlPullParserException{
                // Unlike the text binders, this one does not call parser.next() itself;
                // MiscHelpers.readInt receives the parser while it is still on the start tag.
                speechRecognition.channelNum = MiscHelpers.readInt(parser);
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), entity);

        entity = new ChildElementBinder<SpeechRecognition>() {
            @Override
            public void fromXml(XmlPullParser parser, SpeechRecognition speechRecognition, String name) throws IOException, XmlPullParserException{
                speechRecognition.resTextFormat = MiscHelpers.readInt(parser);
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), entity);

        entity = new ChildElementBinder<SpeechRecognition>() {
            @Override
            public void fromXml(XmlPullParser parser, SpeechRecognition speechRecognition, String name) throws IOException, XmlPullParserException{
                speechRecognition.filterDirty = MiscHelpers.readInt(parser);
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), entity);

        entity = new ChildElementBinder<SpeechRecognition>() {
            @Override
            public void fromXml(XmlPullParser parser, SpeechRecognition speechRecognition, String name) throws IOException, XmlPullParserException{
                speechRecognition.filterModal = MiscHelpers.readInt(parser);
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), entity);

        entity = new ChildElementBinder<SpeechRecognition>() {
            @Override
            public void fromXml(XmlPullParser parser, SpeechRecognition speechRecognition, String name) throws IOException, XmlPullParserException{
                speechRecognition.convertNumMode = MiscHelpers.readInt(parser);
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), entity);

        entity = new ChildElementBinder<SpeechRecognition>() {
            @Override
            public void fromXml(XmlPullParser parser, SpeechRecognition speechRecognition, String name) throws IOException, XmlPullParserException{
                speechRecognition.speakerDiarization = MiscHelpers.readInt(parser);
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), entity);

        entity = new ChildElementBinder<SpeechRecognition>() {
            @Override
            public void fromXml(XmlPullParser parser, SpeechRecognition speechRecognition, String name) throws IOException, XmlPullParserException{
                speechRecognition.speakerNumber = MiscHelpers.readInt(parser);
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), entity);

        entity = new ChildElementBinder<SpeechRecognition>() {
            @Override
            public void fromXml(XmlPullParser parser, SpeechRecognition speechRecognition, String name) throws IOException, XmlPullParserException{
                speechRecognition.filterPunc = MiscHelpers.readInt(parser);
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), entity);

        entity = new ChildElementBinder<SpeechRecognition>() {
            @Override
            public void fromXml(XmlPullParser parser, SpeechRecognition speechRecognition, String name) throws IOException, XmlPullParserException{
                // Stored as raw text, like engineModelType; toXml writes it back only when it is
                // non-null, so an absent element stays absent in the output.
                parser.next();speechRecognition.outputFileType = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), entity);

        entity = new ChildElementBinder<SpeechRecognition>() {
            @Override
            public void fromXml(XmlPullParser parser, SpeechRecognition speechRecognition, String name) throws IOException, XmlPullParserException{
                // Boolean.parseBoolean yields true only for the text true in any letter case; any
                // other text, including a missing value, leaves flashAsr false instead of
                // throwing.
                parser.next();speechRecognition.flashAsr = Boolean.parseBoolean(parser.getText());
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), entity);

        entity = new ChildElementBinder<SpeechRecognition>() {
            @Override
            public void fromXml(XmlPullParser parser, SpeechRecognition speechRecognition, String name) throws IOException, XmlPullParserException{
                parser.next();speechRecognition.format = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), entity);

        entity = new ChildElementBinder<SpeechRecognition>() {
            @Override
            public void fromXml(XmlPullParser parser, SpeechRecognition speechRecognition, String name) throws IOException, XmlPullParserException{
                speechRecognition.firstChannelOnly = MiscHelpers.readInt(parser);
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), entity);

        entity = new ChildElementBinder<SpeechRecognition>() {
            @Override
            public void fromXml(XmlPullParser parser, SpeechRecognition speechRecognition, String name) throws IOException, XmlPullParserException{
                speechRecognition.wordInfo = MiscHelpers.readInt(parser);
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), entity);
    }

    @Override
    public SpeechRecognition fromXml(XmlPullParser parser, String entityName) throws IOException, XmlPullParserException {
        // A fresh object is made on each call; any field without a matching child element keeps
        // whatever value SpeechRecognition gives it on construction.
        SpeechRecognition speechRecognition = new SpeechRecognition();

        int eventType = parser.getEventType();
        // Unknown start tags are skipped, but their children are still visited, so a nested
        // element whose name matches a binder is bound to this object as well.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:

                    String currentTagName = parser.getName();
                    ChildElementBinder<SpeechRecognition> binder = childElementBinders.get(currentTagName);
                    if (binder != null) {

                        // The integer binders hand the parser on without advancing it, and the
                        // loop's next() then continues from wherever the binder left it.
                        binder.fromXml(parser, speechRecognition, null);
                    }

                    break;
                case XmlPullParser.END_TAG:

                    // Matched case-insensitively against entityName, or against a fixed default
                    // name when none is given; only this end tag ends parsing early.
                    String entityTag = entityName == null ? StringDecoder.decodeString("").intern() : entityName;
                    if (entityTag.equalsIgnoreCase(parser.getName())) {
                        return speechRecognition;
                    }

                    break;

            }

            eventType = parser.next();

        }

        // Reached when END_DOCUMENT comes first, for example when the element is never closed; the
        // partly filled object is still returned.
        return speechRecognition;
    }

    @Override
    public void toXml(XmlSerializer serializer, SpeechRecognition speechRecognition, String rootTag) throws IOException, XmlPullParserException {
        // A null object writes nothing at all, not even an empty root element.
        if (speechRecognition == null) {
            return;
        }

        // A null root tag falls back to a fixed default name, mirroring fromXml's fallback for a
        // null entityName.
        if (rootTag == null) {
            rootTag = StringDecoder.decodeString("").intern();
        }

        serializer.startTag("", rootTag);

        // String elements are emitted only when non-null; the start tag is opened here, and the
        // value and the same tag name are then handed to MiscHelpers.writeTextTag.
        if (speechRecognition.engineModelType != null) {
            String engineModelType = StringDecoder.decodeString("").intern();
            serializer.startTag("", engineModelType);
            MiscHelpers.writeTextTag(speechRecognition.engineModelType, serializer, "", engineModelType);
        }

        // Integer elements have no null check and are written on every call, so a field that was
        // never set still produces an element with its current value; writeIntTag receives the
        // name of the tag opened just before it.
        String channelNum = StringDecoder.decodeString("").intern();
        serializer.startTag("", channelNum);
        MiscHelpers.writeIntTag(speechRecognition.channelNum, serializer, "", channelNum);

        String resTextFormat = StringDecoder.decodeString("").intern();
        serializer.startTag("", resTextFormat);
        MiscHelpers.writeIntTag(speechRecognition.resTextFormat, serializer, "", resTextFormat);

        String filterDirty = StringDecoder.decodeString("").intern();
        serializer.startTag("", filterDirty);
        MiscHelpers.writeIntTag(speechRecognition.filterDirty, serializer, "", filterDirty);

        String filterModal = StringDecoder.decodeString("").intern();
        serializer.startTag("", filterModal);
        MiscHelpers.writeIntTag(speechRecognition.filterModal, serializer, "", filterModal);

        String convertNumMode = StringDecoder.decodeString("").intern();
        serializer.startTag("", convertNumMode);
        MiscHelpers.writeIntTag(speechRecognition.convertNumMode, serializer, "", convertNumMode);

        String speakerDiarization = StringDecoder.decodeString("").intern();
        serializer.startTag("", speakerDiarization);
        MiscHelpers.writeIntTag(speechRecognition.speakerDiarization, serializer, "", speakerDiarization);

        String speakerNumber = StringDecoder.decodeString("").intern();
        serializer.startTag("", speakerNumber);
        MiscHelpers.writeIntTag(speechRecognition.speakerNumber, serializer, "", speakerNumber);

        String filterPunc = StringDecoder.decodeString("").intern();
        serializer.startTag("", filterPunc);
        MiscHelpers.writeIntTag(speechRecognition.filterPunc, serializer, "", filterPunc);

        if (speechRecognition.outputFileType != null) {
            String outputFileType = StringDecoder.decodeString("").intern();
            serializer.startTag("", outputFileType);
            MiscHelpers.writeTextTag(speechRecognition.outputFileType, serializer, "", outputFileType);
        }

        // The boolean is written inline and its tag is closed here explicitly; String.valueOf
        // gives true or false, so a flashAsr of false produces this element with the text false.
        String flashAsr = StringDecoder.decodeString("").intern();
        serializer.startTag("", flashAsr);
        serializer.text(String.valueOf(speechRecognition.flashAsr));
        serializer.endTag("", flashAsr);

        if (speechRecognition.format != null) {
            String format = StringDecoder.decodeString("").intern();
            serializer.startTag("", format);
            MiscHelpers.writeTextTag(speechRecognition.format, serializer, "", format);
        }

        // The output order is fixed by the sequence of these calls and follows the order in which
        // the binders are registered above.
        String firstChannelOnly = StringDecoder.decodeString("").intern();
        serializer.startTag("", firstChannelOnly);
        MiscHelpers.writeIntTag(speechRecognition.firstChannelOnly, serializer, "", firstChannelOnly);

        String wordInfo = StringDecoder.decodeString("").intern();
        serializer.startTag("", wordInfo);
        MiscHelpers.writeIntTag(speechRecognition.wordInfo, serializer, "", wordInfo);

        // Closes the root tag opened at the start; rootTag was already replaced by the default
        // when null, so the start and end names always agree.
        serializer.endTag("", rootTag);
    }
}
