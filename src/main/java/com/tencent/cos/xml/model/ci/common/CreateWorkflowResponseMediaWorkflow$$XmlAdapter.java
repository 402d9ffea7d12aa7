/*
 * Maps a media workflow record to and from XML whose child elements carry five plain text values:
 * name, workflow id, state, creation time and update time. The constructor registers one binder
 * per child tag in a map keyed by tag name. fromXml walks parser events and hands each recognised
 * start tag to its binder, while toXml writes a wrapping element and one child per non-null field.
 * All values stay as raw strings, and the times and state are never parsed.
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

public class CreateWorkflowResponseMediaWorkflow$$XmlAdapter extends IXmlAdapter<CreateWorkflowResponseMediaWorkflow> {

    /**
     * Filled once in the constructor and only read afterwards. Keys must equal the incoming tag
     * names exactly, since the lookup in fromXml is case-sensitive.
     */
    private HashMap<String,ChildElementBinder<CreateWorkflowResponseMediaWorkflow>> childElementBinders;

    public CreateWorkflowResponseMediaWorkflow$$XmlAdapter() {
        childElementBinders = new HashMap<>();
        ChildElementBinder<CreateWorkflowResponseMediaWorkflow> childElementBinder;

        childElementBinder = new ChildElementBinder<CreateWorkflowResponseMediaWorkflow>() {
            @Override
            public void fromXml(XmlPullParser parser, CreateWorkflowResponseMediaWorkflow object, String name) throws IOException, XmlPullParserException {
                // Steps from the child's start tag onto its content so getText reads the element's
                // text; the outer loop's next call then lands on this child's end tag.
                parser.next();
                object.name = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder._se_v1("").intern(),childElementBinder);

        childElementBinder = new ChildElementBinder<CreateWorkflowResponseMediaWorkflow>() {
            @Override
            public void fromXml(XmlPullParser parser, CreateWorkflowResponseMediaWorkflow object, String name) throws IOException, XmlPullParserException {
                parser.next();
                object.workflowId = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder._se_v1("").intern(),childElementBinder);

        childElementBinder = new ChildElementBinder<CreateWorkflowResponseMediaWorkflow>() {
            @Override
            public void fromXml(XmlPullParser parser, CreateWorkflowResponseMediaWorkflow object, String name) throws IOException, XmlPullParserException {
                parser.next();
                object.state = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder._se_v1("").intern(),childElementBinder);

        childElementBinder = new ChildElementBinder<CreateWorkflowResponseMediaWorkflow>() {
            @Override
            public void fromXml(XmlPullParser parser, CreateWorkflowResponseMediaWorkflow object, String name) throws IOException, XmlPullParserException {
                parser.next();
                object.createTime = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder._se_v1("").intern(),childElementBinder);

        childElementBinder = new ChildElementBinder<CreateWorkflowResponseMediaWorkflow>() {
            @Override
            public void fromXml(XmlPullParser parser, CreateWorkflowResponseMediaWorkflow object, String name) throws IOException, XmlPullParserException {
                parser.next();
                object.updateTime = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder._se_v1("").intern(),childElementBinder);

    }
    @Override
    public CreateWorkflowResponseMediaWorkflow fromXml(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        CreateWorkflowResponseMediaWorkflow object = new CreateWorkflowResponseMediaWorkflow();
        // Parsing begins at the parser's current event, so the caller must have the parser
        // positioned at or before the wrapping start tag.
        int eventType = parser.getEventType();
        while(eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.END_TAG:
                    // Any end tag whose name equals the expected name, ignoring case, ends
                    // parsing, and a null name falls back to the StringDecoder default. If no such
                    // tag appears, the loop stops at END_DOCUMENT and returns what was filled so
                    // far.
                    if ((name == null ? StringDecoder._se_v1("").intern() : name).equalsIgnoreCase(parser.getName())) {
                        return object;
                    }
                    break;
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    // Tags without a binder are skipped, but the loop keeps walking through their
                    // contents, so a deeper element sharing a known tag name would also be bound.
                    ChildElementBinder childElementBinder = childElementBinders.get(tagName);
                    if (childElementBinder != null) {
                        childElementBinder.fromXml(parser, object, null);
                    }
                    break;

            }
            eventType = parser.next();
        }
        return object;
    }
    @Override
    public void toXml(XmlSerializer serializer, CreateWorkflowResponseMediaWorkflow object, String name) throws IOException, XmlPullParserException {
        // A null object writes nothing, not even an empty wrapper element.
        if (object == null) {
            return;
        }

        String tagName = name;
        if (tagName == null) {
            tagName = StringDecoder._se_v1("").intern();
        }

        serializer.startTag("",tagName);

        // Null fields produce no element at all, so parsing the output back leaves them null.
        // Children always follow this fixed field order. The start tag is written here, and the
        // value plus the same name string go to MiscHelpers.writeTextTag.
        if (object.name != null) {
            String _dupName = StringDecoder._se_v1("").intern();
            serializer.startTag("",_dupName);
            MiscHelpers.writeTextTag(object.name, serializer, "", _dupName);
        }

        if (object.workflowId != null) {
            String _dupName = StringDecoder._se_v1("").intern();
            serializer.startTag("",_dupName);
            MiscHelpers.writeTextTag(object.workflowId, serializer, "", _dupName);
        }

        if (object.state != null) {
            String _dupName = StringDecoder._se_v1("").intern();
            serializer.startTag("",_dupName);
            MiscHelpers.writeTextTag(object.state, serializer, "", _dupName);
        }

        if (object.createTime != null) {
            String _dupName = StringDecoder._se_v1("").intern();
            serializer.startTag("",_dupName);
            MiscHelpers.writeTextTag(object.createTime, serializer, "", _dupName);
        }

        if (object.updateTime != null) {
            String _dupName = StringDecoder._se_v1("").intern();
            serializer.startTag("",_dupName);
            MiscHelpers.writeTextTag(object.updateTime, serializer, "", _dupName);
        }

        serializer.endTag("",tagName);
    }
}
