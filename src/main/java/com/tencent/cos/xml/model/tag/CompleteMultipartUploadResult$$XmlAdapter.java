/*
 * Parses CompleteMultipartUploadResult from XML. The constructor registers binders for three text
 * fields, for a nested ImageInfo and CallbackResult that are delegated to QCloudXml, and for a
 * list of PicObject entries read by a dedicated loop. fromXml walks parser events from the current
 * one, dispatches each known start tag, and returns at the requested end tag. Each nested adapter
 * must leave the parser on its own end tag so that the outer loop can continue.
 */
package com.tencent.cos.xml.model.tag;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.cos.xml.model.tag.pic.ImageInfo;
import com.tencent.cos.xml.model.tag.pic.PicObject;
import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;
import com.tencent.qcloud.qcloudxml.core.QCloudXml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CompleteMultipartUploadResult$$XmlAdapter extends IXmlAdapter<CompleteMultipartUploadResult> {
    private HashMap<String, ChildElementBinder<CompleteMultipartUploadResult>> childElementBinders = new HashMap<>();

    public CompleteMultipartUploadResult$$XmlAdapter() {
        ChildElementBinder<CompleteMultipartUploadResult> childElementBinder;
        
        childElementBinder = new ChildElementBinder<CompleteMultipartUploadResult>() {
            @Override
            public void fromXml(XmlPullParser parser, CompleteMultipartUploadResult object, String name) throws IOException, XmlPullParserException {
                parser.next();
                // Reads the event right after the start tag as the field's text.
                object.key = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), childElementBinder);
        
        childElementBinder = new ChildElementBinder<CompleteMultipartUploadResult>() {
            @Override
            public void fromXml(XmlPullParser parser, CompleteMultipartUploadResult object, String name) throws IOException, XmlPullParserException {
                parser.next();
                object.location = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), childElementBinder);
        
        childElementBinder = new ChildElementBinder<CompleteMultipartUploadResult>() {
            @Override
            public void fromXml(XmlPullParser parser, CompleteMultipartUploadResult object, String name) throws IOException, XmlPullParserException {
                parser.next();
                object.eTag = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), childElementBinder);
        
        childElementBinder = new ChildElementBinder<CompleteMultipartUploadResult>() {
            @Override
            public void fromXml(XmlPullParser parser, CompleteMultipartUploadResult object, String name) throws IOException, XmlPullParserException {
                // The nested image element is parsed by whatever adapter QCloudXml resolves for
                // ImageInfo, and stops at the decoded name given here.
                ImageInfo value = QCloudXml.fromXml(parser, ImageInfo.class, StringDecoder.decodeString("").intern());
                object.imageInfo = value;
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), childElementBinder);
        
        childElementBinder = new ChildElementBinder<CompleteMultipartUploadResult>() {
            @Override
            public void fromXml(XmlPullParser parser, CompleteMultipartUploadResult object, String name) throws IOException, XmlPullParserException {
                    
                // The list is created lazily and reused, so several occurrences of the list
                // element append to one list rather than replacing it.
                if(object.processResults == null){
                    object.processResults = new ArrayList<>();
                }
                // Begins on the list element's own start tag, because the binder is called without
                // advancing. That first start tag is also handed to QCloudXml as a PicObject.
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            // Every start tag met inside the list loop is parsed as one PicObject
                            // and appended, in document order. The PicObject adapter must consume
                            // through the end tag it is given, or later tags would be read again
                            // here.
                            PicObject value = QCloudXml.fromXml(parser, PicObject.class, StringDecoder.decodeString("").intern());
                            object.processResults.add(value);
                            break;
                        case XmlPullParser.END_TAG:
                            String listTagName = StringDecoder.decodeString("").intern();
                            // Returns on the end tag matching the decoded list name, ignoring
                            // case, leaving the parser there for the outer loop. Other end tags
                            // keep the loop going.
                            if(listTagName.equalsIgnoreCase(parser.getName())){
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                    // If the document ends before the list closes, the loop exits with the entries
                    // read so far.
                    eventType = parser.next();
                }
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), childElementBinder);
        
        childElementBinder = new ChildElementBinder<CompleteMultipartUploadResult>() {
            @Override
            public void fromXml(XmlPullParser parser, CompleteMultipartUploadResult object, String name) throws IOException, XmlPullParserException {
                // The callback block is parsed by the CallbackResult adapter, which stops at the
                // decoded name passed here.
                CallbackResult value = QCloudXml.fromXml(parser, CallbackResult.class, StringDecoder.decodeString("").intern());
                object.callbackResult = value;
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), childElementBinder);
    }

    @Override
    public CompleteMultipartUploadResult fromXml(XmlPullParser parser, String elementName) throws IOException, XmlPullParserException {
        CompleteMultipartUploadResult result = new CompleteMultipartUploadResult();
        // Starts on the current event so the caller can pass a parser positioned before the
        // document or on the root start tag.
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // 文档开始
                    break;
                case XmlPullParser.START_TAG:
                    // 标签元素开始
                    String tag = parser.getName();
                    // A start tag with no binder is not skipped as a unit; the loop steps into its
                    // children, and mapped names inside it are still bound.
                    ChildElementBinder<CompleteMultipartUploadResult> binder = childElementBinders.get(tag);
                    if(binder != null){
                        // 递归调用，传入 parser，将 object 填充后，继续向后遍历。
                        binder.fromXml(parser, result, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // 标签元素结束
                    String currentTagName = elementName;
                    // Without elementName, the decoded default root name marks the end. End tags
                    // of the children also arrive here and fail the match.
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
        // If the document ends first, the partly filled result is returned without an error.
        return result;
    }

}
