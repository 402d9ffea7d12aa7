/*
 * Converts BucketDocumentPreviewState to and from XML for the qcloudxml adapter contract. The
 * constructor fills childElementBinders with one binder per text field, each keyed by a tag name
 * produced by StringDecoder. fromXml walks pull-parser events, hands each start tag found in that
 * map to its binder, and returns when the requested element closes. toXml does the reverse: it
 * writes an enclosing element, then one child element per non-null field in a fixed order. The map
 * is filled once in the constructor and only read afterwards.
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

public class BucketDocumentPreviewState$$XmlAdapter extends IXmlAdapter<BucketDocumentPreviewState> {
    /**
     * Lookup from child tag name to the code that stores that element's text. A tag that is absent
     * from the map is skipped by fromXml rather than rejected.
     */
    private HashMap<String, ChildElementBinder<BucketDocumentPreviewState>> childElementBinders = new HashMap<>();

    public BucketDocumentPreviewState$$XmlAdapter() {
        ChildElementBinder<BucketDocumentPreviewState> childElementBinder;
        
        // Each binder advances exactly one event, expecting the text to follow the start tag
        // directly, and stores getText() in one field. For an empty element the next event is the
        // end tag, so the field gets whatever getText() reports for that event.
        childElementBinder = new ChildElementBinder<BucketDocumentPreviewState>() {
            @Override
            public void fromXml(XmlPullParser parser, BucketDocumentPreviewState object, String name) throws IOException, XmlPullParserException {
                parser.next();
                object.Name = parser.getText();
            }
        };
        // HashMap.put replaces any earlier binder stored under an equal key, so a field stays
        // reachable only while its decoded tag name differs from the others.
        childElementBinders.put(StringDecoder.decodeString("").intern(), childElementBinder);
        
        childElementBinder = new ChildElementBinder<BucketDocumentPreviewState>() {
            @Override
            public void fromXml(XmlPullParser parser, BucketDocumentPreviewState object, String name) throws IOException, XmlPullParserException {
                parser.next();
                object.CreateTime = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), childElementBinder);
        
        childElementBinder = new ChildElementBinder<BucketDocumentPreviewState>() {
            @Override
            public void fromXml(XmlPullParser parser, BucketDocumentPreviewState object, String name) throws IOException, XmlPullParserException {
                parser.next();
                object.Region = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), childElementBinder);
        
        childElementBinder = new ChildElementBinder<BucketDocumentPreviewState>() {
            @Override
            public void fromXml(XmlPullParser parser, BucketDocumentPreviewState object, String name) throws IOException, XmlPullParserException {
                parser.next();
                object.BucketId = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), childElementBinder);
    }

    @Override
    public BucketDocumentPreviewState fromXml(XmlPullParser parser, String elementName) throws IOException, XmlPullParserException {
        BucketDocumentPreviewState result = new BucketDocumentPreviewState();
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // 文档开始
                    break;
                case XmlPullParser.START_TAG:
                    // 标签元素开始
                    String tag = parser.getName();
                    // Tags without a binder, including the enclosing element's own start tag, fall
                    // through, and the loop moves on into their contents.
                    ChildElementBinder<BucketDocumentPreviewState> binder = childElementBinders.get(tag);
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
                    // The comparison ignores case, so an end tag differing from the expected name
                    // only in letter case still ends parsing.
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
        // Reaching END_DOCUMENT without a matching end tag still returns the partly filled object
        // instead of failing.
        return result;
    }

    @Override
    public void toXml(XmlSerializer serializer, BucketDocumentPreviewState object, String tag) throws IOException, XmlPullParserException {
        // A null object writes nothing, not even an empty enclosing element.
        if(object == null){
            return ;
        }
        // A null tag falls back to the same decoded default name that fromXml uses when
        // elementName is null.
        if(tag == null){
            tag = StringDecoder.decodeString("").intern();
        }
        serializer.startTag("", tag);
        
        // Null fields are left out entirely, so reading the output back leaves them null. The
        // order of these blocks fixes the order of the children in the output.
        if (object.Name != null){
            
            String text;
            
            String tagName = StringDecoder.decodeString("").intern();
            // The child start tag is opened here, then the text and the same tag name go to
            // MiscHelpers.writeTextTag, which handles the rest of that element.
            serializer.startTag("", tagName);
    
            text = object.Name;
            MiscHelpers.writeTextTag(text, serializer, "", tagName);

        }
        
        if (object.CreateTime != null){
            
            String text;
            
            String tagName = StringDecoder.decodeString("").intern();
            serializer.startTag("", tagName);
    
            text = object.CreateTime;
            MiscHelpers.writeTextTag(text, serializer, "", tagName);

        }
        
        if (object.Region != null){
            
            String text;
            
            String tagName = StringDecoder.decodeString("").intern();
            serializer.startTag("", tagName);
    
            text = object.Region;
            MiscHelpers.writeTextTag(text, serializer, "", tagName);

        }
        
        if (object.BucketId != null){
            
            String text;
            
            String tagName = StringDecoder.decodeString("").intern();
            serializer.startTag("", tagName);
    
            text = object.BucketId;
            MiscHelpers.writeTextTag(text, serializer, "", tagName);

        }
        

        
        // Closes the enclosing element under the same resolved tag that was opened at the top.
        serializer.endTag("", tag);
    }
}
