/*
 * Reads a BaseAuditJobsDetail from XML using a table of tag-to-binder entries. The constructor
 * registers four binders, and each copies one child element's text into a String field. fromXml
 * walks parser events and looks up each start tag by its exact name. It returns when it meets an
 * end tag that matches, ignoring case, either the given enclosing name or the decoded default.
 */
package com.tencent.cos.xml.model.tag.audit.bean;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BaseAuditJobsDetail$$XmlAdapter extends IXmlAdapter<BaseAuditJobsDetail> {

    /**
     * Maps a child tag name to its binder. The map is filled only in the constructor, and lookups
     * are case-sensitive.
     */
    private HashMap<String, ChildElementBinder<BaseAuditJobsDetail>> childElementBinders;

    public BaseAuditJobsDetail$$XmlAdapter() {
        childElementBinders = new HashMap<String, ChildElementBinder<BaseAuditJobsDetail>>();
        ChildElementBinder<BaseAuditJobsDetail> jobIdBinder = new ChildElementBinder<BaseAuditJobsDetail>() {
            @Override
            public void fromXml(XmlPullParser parser, BaseAuditJobsDetail t, String name) throws IOException, XmlPullParserException {
                // Moves from the child's start tag to its content. If the element is empty, the
                // parser lands on the end tag and getText() returns null.
                parser.next();
                t.jobId = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), jobIdBinder);
        ChildElementBinder<BaseAuditJobsDetail> stateBinder = new ChildElementBinder<BaseAuditJobsDetail>() {
            @Override
            public void fromXml(XmlPullParser parser, BaseAuditJobsDetail t, String name) throws IOException, XmlPullParserException {
                parser.next();
                t.state = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), stateBinder);
        ChildElementBinder<BaseAuditJobsDetail> creationTimeBinder = new ChildElementBinder<BaseAuditJobsDetail>() {
            @Override
            public void fromXml(XmlPullParser parser, BaseAuditJobsDetail t, String name) throws IOException, XmlPullParserException {
                parser.next();
                t.creationTime = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("")
                .intern(), creationTimeBinder);
        ChildElementBinder<BaseAuditJobsDetail> dataIdBinder = new ChildElementBinder<BaseAuditJobsDetail>() {
            @Override
            public void fromXml(XmlPullParser parser, BaseAuditJobsDetail t, String name) throws IOException, XmlPullParserException {
                parser.next();
                t.dataId = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), dataIdBinder);
    }

    @Override
    public BaseAuditJobsDetail fromXml(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        // A new object is returned on every call. Child elements that are absent leave their
        // fields as the constructor set them.
        BaseAuditJobsDetail t = new BaseAuditJobsDetail();
        // Parsing begins at the parser's current event and does not advance first.
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    ChildElementBinder<BaseAuditJobsDetail> childElementBinder = childElementBinders.get(tagName);
                    if (childElementBinder != null) {
                        childElementBinder.fromXml(parser, t, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    String endTagName = name == null ? StringDecoder.decodeString("")
                            .intern() : name;
                    // When name is null, the default enclosing name comes from StringDecoder. A
                    // child end tag that matches it, ignoring case, also stops the loop.
                    if (endTagName.equalsIgnoreCase(parser.getName())) {
                        return t;
                    }
                    break;
            }
            eventType = parser.next();
        }
        // This is reached only if the document ends before the enclosing end tag. The partly
        // filled object is still returned.
        return t;
    }
}
