/*
 * Builds a WordsGeneralizeJobDetail.WordsGeneralizeToken from an XML pull stream by mapping child
 * element names to small binders, each of which copies one element's text into a string field. The
 * instance initializer fills the binder map once per adapter. fromXml then walks parser events
 * from the current position, sends each start tag through that map, and stops at the end tag of
 * the enclosing element. All four fields stay as raw text, with no numeric conversion even for
 * offset and length.
 */
package com.tencent.cos.xml.model.ci.ai.bean;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WordsGeneralizeJobDetail$WordsGeneralizeToken$$XmlAdapter extends IXmlAdapter<WordsGeneralizeJobDetail.WordsGeneralizeToken> {

    /**
     * Maps each child element name to the binder that fills the matching field. The map is built
     * in the initializer and only read afterwards, so one adapter can serve repeated fromXml
     * calls.
     */
    private HashMap<String, ChildElementBinder<WordsGeneralizeJobDetail.WordsGeneralizeToken>> childElementBinders;

    {
        childElementBinders = new HashMap<>();
        ChildElementBinder<WordsGeneralizeJobDetail.WordsGeneralizeToken> binder;
        binder = new ChildElementBinder<WordsGeneralizeJobDetail.WordsGeneralizeToken>() {
            @Override
            public void fromXml(XmlPullParser parser, WordsGeneralizeJobDetail.WordsGeneralizeToken entity, String name) throws IOException, XmlPullParserException {
                // Advances from the child's start tag to its text event before reading. The outer
                // loop's own next() call then lands on the child's end tag.
                parser.next();
                entity.word = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), binder);

        binder = new ChildElementBinder<WordsGeneralizeJobDetail.WordsGeneralizeToken>() {
            @Override
            public void fromXml(XmlPullParser parser, WordsGeneralizeJobDetail.WordsGeneralizeToken entity, String name) throws IOException, XmlPullParserException {
                parser.next();
                entity.offset = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), binder);

        binder = new ChildElementBinder<WordsGeneralizeJobDetail.WordsGeneralizeToken>() {
            @Override
            public void fromXml(XmlPullParser parser, WordsGeneralizeJobDetail.WordsGeneralizeToken entity, String name) throws IOException, XmlPullParserException {
                parser.next();
                entity.length = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), binder);

        binder = new ChildElementBinder<WordsGeneralizeJobDetail.WordsGeneralizeToken>() {
            @Override
            public void fromXml(XmlPullParser parser, WordsGeneralizeJobDetail.WordsGeneralizeToken entity, String name) throws IOException, XmlPullParserException {
                parser.next();
                entity.pos = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), binder);

    }

    @Override
    public WordsGeneralizeJobDetail.WordsGeneralizeToken fromXml(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        WordsGeneralizeJobDetail.WordsGeneralizeToken entity = new WordsGeneralizeJobDetail.WordsGeneralizeToken();
        // Parsing begins at whatever event the parser is already on, so a caller positioned on the
        // element's start tag gets it handled in the first iteration.
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String key = parser.getName();
                    // The lookup is exact and case-sensitive. Unknown child elements are skipped
                    // without error, and their text and end tags simply pass through later
                    // iterations.
                    ChildElementBinder<WordsGeneralizeJobDetail.WordsGeneralizeToken> binder = childElementBinders.get(key);
                    if (binder != null) {
                        binder.fromXml(parser, entity, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Unlike the start-tag lookup, this closing match ignores case. A null name
                    // falls back to a default element name obtained from StringDecoder.
                    if ((name == null ? StringDecoder.decodeString("").intern() : name).equalsIgnoreCase(parser.getName())) {
                        return entity;
                    }
                    break;
            }
            eventType = parser.next();
        }
        // Reached only when the stream ends before a matching end tag; the partly filled entity is
        // still returned.
        return entity;
    }
}
