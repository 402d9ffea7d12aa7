/*
 * Parses CallbackResult from XML; the class defines no toXml, so it only reads. The constructor
 * builds childElementBinders: two text fields, one boolean field, and a nested error element that
 * is handed to QCloudXml for the CallbackResult.Error type. fromXml walks parser events, runs the
 * binder for each known start tag, and returns at the requested end tag.
 */
package com.tencent.cos.xml.model.tag;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;
import com.tencent.qcloud.qcloudxml.core.QCloudXml;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CallbackResult$$XmlAdapter extends IXmlAdapter<CallbackResult> {
    private HashMap<String, ChildElementBinder<CallbackResult>> childElementBinders = new HashMap<>();

    public CallbackResult$$XmlAdapter() {
        ChildElementBinder<CallbackResult> childElementBinder;
        
        childElementBinder = new ChildElementBinder<CallbackResult>() {
            @Override
            public void fromXml(XmlPullParser parser, CallbackResult object, String name) throws IOException, XmlPullParserException {
                parser.next();
                // Stores the raw text of the event after the start tag, with no trimming.
                object.status = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), childElementBinder);
        
        childElementBinder = new ChildElementBinder<CallbackResult>() {
            @Override
            public void fromXml(XmlPullParser parser, CallbackResult object, String name) throws IOException, XmlPullParserException {
                parser.next();
                object.callbackBody = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), childElementBinder);
        
        childElementBinder = new ChildElementBinder<CallbackResult>() {
            @Override
            public void fromXml(XmlPullParser parser, CallbackResult object, String name) throws IOException, XmlPullParserException {
                parser.next();
                // Boolean.parseBoolean yields true only for "true" in any letter case. Any other
                // text, including "1", "yes" or null, becomes false.
                object.callbackBodyNotBase64 = Boolean.parseBoolean(parser.getText());
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), childElementBinder);
        
        childElementBinder = new ChildElementBinder<CallbackResult>() {
            @Override
            public void fromXml(XmlPullParser parser, CallbackResult object, String name) throws IOException, XmlPullParserException {
                // Delegates the whole nested element to the adapter that QCloudXml resolves for
                // CallbackResult.Error, passing a decoded name as the end tag to stop at. That
                // adapter leaves the parser on the error element's end tag, so the outer loop
                // resumes after it.
                CallbackResult.Error value = QCloudXml.fromXml(parser, CallbackResult.Error.class, StringDecoder.decodeString("").intern());
                object.error = value;
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), childElementBinder);
    }

    @Override
    public CallbackResult fromXml(XmlPullParser parser, String elementName) throws IOException, XmlPullParserException {
        CallbackResult result = new CallbackResult();
        int eventType = parser.getEventType();
        // The loop starts from the current event and advances after each case, so binders must
        // leave the parser on an event that is safe to step past.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // 文档开始
                    break;
                case XmlPullParser.START_TAG:
                    // 标签元素开始
                    String tag = parser.getName();
                    ChildElementBinder<CallbackResult> binder = childElementBinders.get(tag);
                    if(binder != null){
                        // 递归调用，传入 parser，将 object 填充后，继续向后遍历。
                        binder.fromXml(parser, result, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // 标签元素结束
                    String currentTagName = elementName;
                    // Without an explicit elementName, the decoded default name decides where
                    // parsing stops. An end tag of a child, such as a text field's, does not match
                    // and is passed over.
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
        // Reached only when the document ends first; the partly filled result is returned instead
        // of raising an error.
        return result;
    }

}
