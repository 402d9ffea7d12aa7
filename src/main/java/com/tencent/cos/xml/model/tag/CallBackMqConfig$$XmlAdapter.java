/*
 * Reads and writes CallBackMqConfig, a three-field text record, as XML. The constructor registers
 * one binder per field in childElementBinders under a StringDecoder-produced tag name. fromXml
 * scans parser events from the current position, dispatching known start tags to those binders,
 * until the end tag of the requested element. toXml writes an enclosing element with one child per
 * non-null field. fromXml and toXml share the same default element name whenever the caller passes
 * none.
 */
package com.tencent.cos.xml.model.tag;

import apkmanager.stringen.v1.StringDecoder;

import album.compress.MiscHelpers;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class CallBackMqConfig$$XmlAdapter extends IXmlAdapter<CallBackMqConfig> {
    /**
     * Keys are compared exactly by HashMap lookup, so a child tag matches a binder only when its
     * case matches too. This differs from the case-insensitive end-tag check in fromXml.
     */
    private HashMap<String, ChildElementBinder<CallBackMqConfig>> childElementBinders = new HashMap<>();

    public CallBackMqConfig$$XmlAdapter() {
        ChildElementBinder<CallBackMqConfig> childElementBinder;
        
        // Moves from the start tag to the next event and stores its text. Nested markup or a
        // comment placed before the text would end up in the field instead of the value.
        childElementBinder = new ChildElementBinder<CallBackMqConfig>() {
            @Override
            public void fromXml(XmlPullParser parser, CallBackMqConfig object, String name) throws IOException, XmlPullParserException {
                parser.next();
                object.mqRegion = parser.getText();
            }
        };
        // If two decoded names are equal, the later put overwrites the earlier binder, leaving one
        // field never filled.
        childElementBinders.put(StringDecoder.decodeString("").intern(), childElementBinder);
        
        childElementBinder = new ChildElementBinder<CallBackMqConfig>() {
            @Override
            public void fromXml(XmlPullParser parser, CallBackMqConfig object, String name) throws IOException, XmlPullParserException {
                parser.next();
                object.mqMode = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), childElementBinder);
        
        childElementBinder = new ChildElementBinder<CallBackMqConfig>() {
            @Override
            public void fromXml(XmlPullParser parser, CallBackMqConfig object, String name) throws IOException, XmlPullParserException {
                parser.next();
                object.mqName = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), childElementBinder);
    }

    @Override
    public CallBackMqConfig fromXml(XmlPullParser parser, String elementName) throws IOException, XmlPullParserException {
        CallBackMqConfig result = new CallBackMqConfig();
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // 文档开始
                    break;
                case XmlPullParser.START_TAG:
                    // 标签元素开始
                    String tag = parser.getName();
                    // Unknown children are not skipped as a unit: the loop steps into them, and
                    // any nested start tag whose name is in the map would still be bound.
                    ChildElementBinder<CallBackMqConfig> binder = childElementBinders.get(tag);
                    if(binder != null){
                        // 递归调用，传入 parser，将 object 填充后，继续向后遍历。
                        binder.fromXml(parser, result, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // 标签元素结束
                    String currentTagName = elementName;
                    if(currentTagName == null){
                        currentTagName = StringDecoder.decodeString("").intern();
                    }
                    if(currentTagName.equalsIgnoreCase(parser.getName())){
                        return result;
                    }
                    break;
                case XmlPullParser.TEXT:
                    // 文本
                    break;
                default:break;
            }
            eventType = parser.next();
        }
        // If the document ends before the matching end tag, the partly filled object is returned
        // without an error.
        return result;
    }

    @Override
    public void toXml(XmlSerializer serializer, CallBackMqConfig object, String tag) throws IOException, XmlPullParserException {
        // Null input produces no output at all.
        if(object == null){
            return ;
        }
        if(tag == null){
            tag = StringDecoder.decodeString("").intern();
        }
        serializer.startTag("", tag);
        
        // Each block runs only for a non-null field, so a field set to an empty string is still
        // written while a null one is omitted.
        if (object.mqRegion != null){
            
            String text;
            
            String tagName = StringDecoder.decodeString("").intern();
            // Opens the child start tag, then MiscHelpers.writeTextTag receives the text and the
            // same tag name to complete the element.
            serializer.startTag("", tagName);
    
            text = object.mqRegion;
            MiscHelpers.writeTextTag(text, serializer, "", tagName);

        }
        
        if (object.mqMode != null){
            
            String text;
            
            String tagName = StringDecoder.decodeString("").intern();
            serializer.startTag("", tagName);
    
            text = object.mqMode;
            MiscHelpers.writeTextTag(text, serializer, "", tagName);

        }
        
        if (object.mqName != null){
            
            String text;
            
            String tagName = StringDecoder.decodeString("").intern();
            serializer.startTag("", tagName);
    
            text = object.mqName;
            MiscHelpers.writeTextTag(text, serializer, "", tagName);

        }
        

        
        // Closes the enclosing element opened at the top with the resolved tag name.
        serializer.endTag("", tag);
    }
}
