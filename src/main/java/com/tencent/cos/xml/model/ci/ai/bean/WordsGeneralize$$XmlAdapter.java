/*
 * Converts WordsGeneralize in both directions between XML and an object with two text settings.
 * For reading, a map of decoded child names to binders stores each child's text into its field as
 * fromXml walks parser events. For writing, toXml emits a wrapper element, then a child for each
 * non-null setting, in a fixed order, with names also taken from decoded strings.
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

public class WordsGeneralize$$XmlAdapter extends IXmlAdapter<WordsGeneralize> {

    private  HashMap<String, ChildElementBinder<WordsGeneralize>> childElementBinders;

    {
        childElementBinders = new HashMap<>();

        ChildElementBinder<WordsGeneralize> NerMethodChildElementBinder = new ChildElementBinder<WordsGeneralize>() {
            @Override
            public void fromXml(XmlPullParser xpp, WordsGeneralize instance, String tagName) throws IOException, XmlPullParserException {
                // The parser advances to the child's content. An empty element would put it on the
                // end tag, where getText returns null.
                xpp.next();
                instance.nerMethod = xpp.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), NerMethodChildElementBinder);
        ChildElementBinder<WordsGeneralize> SegMethodChildElementBinder = new ChildElementBinder<WordsGeneralize>() {
            @Override
            public void fromXml(XmlPullParser xpp, WordsGeneralize instance, String tagName) throws IOException, XmlPullParserException {
                xpp.next();
                instance.segMethod = xpp.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), SegMethodChildElementBinder);
    }

    @Override
    public WordsGeneralize fromXml(XmlPullParser xpp, String tagName) throws IOException, XmlPullParserException {
        WordsGeneralize target = new WordsGeneralize();
        int eventType;
        eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT){
            switch (eventType){
                case XmlPullParser.START_TAG:
                    String xppName = xpp.getName();
                    ChildElementBinder<WordsGeneralize> binder = childElementBinders.get(xppName);
                    if(binder != null){
                        binder.fromXml(xpp, target, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if((tagName == null? StringDecoder.decodeString("").intern() : tagName).equalsIgnoreCase(xpp.getName())){
                        return target;
                    }
                    break;
            }
            eventType = xpp.next();
        }
        return target;
    }

    @Override
    public void toXml(XmlSerializer xmlSerializer, WordsGeneralize obj, String tagName) throws IOException, XmlPullParserException {
        // A null object produces no output at all, not even an empty wrapper element.
        if(obj == null){
            return;
        }
        // A null tagName is replaced by a decoded default, and that same value is then used for
        // both the opening and the closing wrapper tag.
        tagName = tagName == null? StringDecoder.decodeString("").intern() : tagName;
        xmlSerializer.startTag("", tagName);
        // Null fields are left out entirely, so an object with both fields null serialises as an
        // empty wrapper element.
        if(obj.nerMethod != null){
            String childTagName = StringDecoder.decodeString("").intern();
            xmlSerializer.startTag("", childTagName);
            // The child start tag is written just above, and the value and child name are then
            // handed to MiscHelpers.writeTextTag with an empty namespace.
            MiscHelpers.writeTextTag(obj.nerMethod, xmlSerializer, "", childTagName);
        }
        if(obj.segMethod != null){
            String childTagName = StringDecoder.decodeString("").intern();
            xmlSerializer.startTag("", childTagName);
            MiscHelpers.writeTextTag(obj.segMethod, xmlSerializer, "", childTagName);
        }
        // The wrapper is closed after both optional children, so nerMethod is always written
        // before segMethod whenever both are present.
        xmlSerializer.endTag("", tagName);
    }
}
