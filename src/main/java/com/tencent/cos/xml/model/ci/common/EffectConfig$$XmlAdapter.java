/*
 * Converts a fade-effect configuration between an object and XML. It holds fade-in and fade-out
 * switches with their durations, plus a background-music fade switch and its duration, all six
 * kept as raw strings. A map filled in the constructor ties each child tag name to a binder that
 * copies that element's text into one field. fromXml drives the parser up to the wrapping end tag
 * and dispatches start tags through the map. toXml emits the wrapper and one text child per
 * non-null field, in field order.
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

public class EffectConfig$$XmlAdapter extends IXmlAdapter<EffectConfig> {

    /**
     * Binders are looked up by exact tag name; HashMap.put replaces any earlier binder stored
     * under an equal key.
     */
    private HashMap<String,ChildElementBinder<EffectConfig>> childElementBinders;

    public EffectConfig$$XmlAdapter() {
        childElementBinders = new HashMap<>();
        ChildElementBinder<EffectConfig> childElementBinder;

        childElementBinder = new ChildElementBinder<EffectConfig>() {
            @Override
            public void fromXml(XmlPullParser parser, EffectConfig object, String name) throws IOException, XmlPullParserException {
                // Advancing once moves onto the text event. The flag text is stored verbatim, so
                // whatever spelling the XML uses reaches the field unchanged.
                parser.next();
                object.enableStartFadein = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder._se_v1("").intern(),childElementBinder);

        childElementBinder = new ChildElementBinder<EffectConfig>() {
            @Override
            public void fromXml(XmlPullParser parser, EffectConfig object, String name) throws IOException, XmlPullParserException {
                parser.next();
                // Durations are not converted to numbers, so a value such as 1.5 is stored as the
                // string "1.5".
                object.startFadeinTime = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder._se_v1("").intern(),childElementBinder);

        childElementBinder = new ChildElementBinder<EffectConfig>() {
            @Override
            public void fromXml(XmlPullParser parser, EffectConfig object, String name) throws IOException, XmlPullParserException {
                parser.next();
                object.enableEndFadeout = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder._se_v1("").intern(),childElementBinder);

        childElementBinder = new ChildElementBinder<EffectConfig>() {
            @Override
            public void fromXml(XmlPullParser parser, EffectConfig object, String name) throws IOException, XmlPullParserException {
                parser.next();
                object.endFadeoutTime = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder._se_v1("").intern(),childElementBinder);

        childElementBinder = new ChildElementBinder<EffectConfig>() {
            @Override
            public void fromXml(XmlPullParser parser, EffectConfig object, String name) throws IOException, XmlPullParserException {
                parser.next();
                object.enableBgmFade = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder._se_v1("").intern(),childElementBinder);

        childElementBinder = new ChildElementBinder<EffectConfig>() {
            @Override
            public void fromXml(XmlPullParser parser, EffectConfig object, String name) throws IOException, XmlPullParserException {
                parser.next();
                object.bgmFadeTime = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder._se_v1("").intern(),childElementBinder);

    }
    @Override
    public EffectConfig fromXml(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        EffectConfig object = new EffectConfig();
        int eventType = parser.getEventType();
        // If the expected end tag never appears, the loop stops at END_DOCUMENT and the partially
        // filled object is returned.
        while(eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.END_TAG:
                    // The end-tag check ignores case but the binder lookup does not. An end tag
                    // differing only in case still closes the element, while a child tag differing
                    // in case finds no binder and its text is dropped.
                    if ((name == null ? StringDecoder._se_v1("").intern() : name).equalsIgnoreCase(parser.getName())) {
                        return object;
                    }
                    break;
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    ChildElementBinder childElementBinder = childElementBinders.get(tagName);
                    if (childElementBinder != null) {
                        // The binder receives null as its name, which the text binders here
                        // ignore. Afterwards the parser sits on the child's text, and the next
                        // call below moves to the child's end tag.
                        childElementBinder.fromXml(parser, object, null);
                    }
                    break;

            }
            eventType = parser.next();
        }
        return object;
    }
    @Override
    public void toXml(XmlSerializer serializer, EffectConfig object, String name) throws IOException, XmlPullParserException {
        if (object == null) {
            return;
        }

        String tagName = name;
        if (tagName == null) {
            // This is the same StringDecoder fallback that fromXml uses for the end tag, so output
            // written with a null name can be read back with a null name.
            tagName = StringDecoder._se_v1("").intern();
        }

        serializer.startTag("",tagName);

        // For example, with only enableStartFadein and bgmFadeTime set, the wrapper holds exactly
        // two children in that order, and the other four are absent.
        if (object.enableStartFadein != null) {
            String _dupName = StringDecoder._se_v1("").intern();
            serializer.startTag("",_dupName);
            MiscHelpers.writeTextTag(object.enableStartFadein, serializer, "", _dupName);
        }

        if (object.startFadeinTime != null) {
            String _dupName = StringDecoder._se_v1("").intern();
            serializer.startTag("",_dupName);
            MiscHelpers.writeTextTag(object.startFadeinTime, serializer, "", _dupName);
        }

        if (object.enableEndFadeout != null) {
            String _dupName = StringDecoder._se_v1("").intern();
            serializer.startTag("",_dupName);
            MiscHelpers.writeTextTag(object.enableEndFadeout, serializer, "", _dupName);
        }

        if (object.endFadeoutTime != null) {
            String _dupName = StringDecoder._se_v1("").intern();
            serializer.startTag("",_dupName);
            MiscHelpers.writeTextTag(object.endFadeoutTime, serializer, "", _dupName);
        }

        if (object.enableBgmFade != null) {
            String _dupName = StringDecoder._se_v1("").intern();
            serializer.startTag("",_dupName);
            MiscHelpers.writeTextTag(object.enableBgmFade, serializer, "", _dupName);
        }

        if (object.bgmFadeTime != null) {
            String _dupName = StringDecoder._se_v1("").intern();
            serializer.startTag("",_dupName);
            MiscHelpers.writeTextTag(object.bgmFadeTime, serializer, "", _dupName);
        }

        // Closes the wrapper under the same name used to open it.
        serializer.endTag("",tagName);
    }
}
