/*
 * Converts WordsGeneralizeJobInput to and from XML, covering its region, bucketId and object
 * string fields. Reading works through an initializer that registers one text binder per field;
 * fromXml sends child start tags through that map until the enclosing element closes. Writing in
 * toXml emits an enclosing tag, then one child element per non-null field in a fixed order:
 * region, bucketId, object.
 */
package com.tencent.cos.xml.model.ci.ai.bean;

import apkmanager.stringen.v1.StringDecoder;

import album.compress.MiscHelpers;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class WordsGeneralizeJobInput$$XmlAdapter extends IXmlAdapter<WordsGeneralizeJobInput> {

    /**
     * Maps element names to field binders. It is filled once by the initializer and consulted for
     * every start tag that fromXml meets.
     */
    private HashMap<String, ChildElementBinder<WordsGeneralizeJobInput>> childElementBinders;

    {
        childElementBinders = new HashMap<>();
        ChildElementBinder<WordsGeneralizeJobInput> binder;
        binder = new ChildElementBinder<WordsGeneralizeJobInput>() {
            @Override
            public void fromXml(XmlPullParser parser, WordsGeneralizeJobInput entity, String name) throws IOException, XmlPullParserException {
                // Steps from the start tag onto its text event so that getText returns the
                // element's content rather than tag data.
                parser.next();
                entity.region = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), binder);

        binder = new ChildElementBinder<WordsGeneralizeJobInput>() {
            @Override
            public void fromXml(XmlPullParser parser, WordsGeneralizeJobInput entity, String name) throws IOException, XmlPullParserException {
                parser.next();
                entity.bucketId = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), binder);

        binder = new ChildElementBinder<WordsGeneralizeJobInput>() {
            @Override
            public void fromXml(XmlPullParser parser, WordsGeneralizeJobInput entity, String name) throws IOException, XmlPullParserException {
                parser.next();
                entity.object = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), binder);

    }

    @Override
    public WordsGeneralizeJobInput fromXml(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        WordsGeneralizeJobInput entity = new WordsGeneralizeJobInput();
        // Reading starts at the parser's current event, and the binder map is only consulted on
        // start tags.
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String key = parser.getName();
                    ChildElementBinder<WordsGeneralizeJobInput> binder = childElementBinders.get(key);
                    if (binder != null) {
                        binder.fromXml(parser, entity, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Ends on the first end tag whose name equals the enclosing name, ignoring
                    // case. A null name uses the same default element name that toXml writes.
                    if ((name == null ? StringDecoder.decodeString("").intern() : name).equalsIgnoreCase(parser.getName())) {
                        return entity;
                    }
                    break;
            }
            eventType = parser.next();
        }
        return entity;
    }

    @Override
    public void toXml(XmlSerializer serializer, WordsGeneralizeJobInput entity, String name) throws IOException, XmlPullParserException {
        // A null entity produces no output at all, not even an empty enclosing tag.
        if(entity == null){
            return;
        }
        String tag = name == null ? StringDecoder.decodeString("").intern() : name;
        serializer.startTag("", tag);
        // Null fields are left out rather than written as empty elements, so they are simply
        // absent from the output.
        if(entity.region != null){
            String key = StringDecoder.decodeString("").intern();
            serializer.startTag("", key);
            // The child's start tag was opened just above, and MiscHelpers.writeTextTag receives
            // the same empty namespace and key for that element's text.
            MiscHelpers.writeTextTag(entity.region, serializer, "", key);
        }
        if(entity.bucketId != null){
            String key = StringDecoder.decodeString("").intern();
            serializer.startTag("", key);
            MiscHelpers.writeTextTag(entity.bucketId, serializer, "", key);
        }
        if(entity.object != null){
            String key = StringDecoder.decodeString("").intern();
            serializer.startTag("", key);
            MiscHelpers.writeTextTag(entity.object, serializer, "", key);
        }
        // Closes the enclosing element with the same empty namespace and tag that were used to
        // open it.
        serializer.endTag("", tag);
    }

}
