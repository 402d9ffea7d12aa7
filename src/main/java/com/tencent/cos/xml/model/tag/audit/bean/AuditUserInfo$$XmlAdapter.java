/*
 * Reads an AuditUserInfo from XML and writes one back, following the qcloudxml IXmlAdapter
 * contract. The constructor builds a table that maps child tag names to binders. Each binder
 * copies the text of one child element into one String field. fromXml walks parser events from the
 * current position, sends each start tag through that table and stops at the closing tag of the
 * enclosing element. toXml writes an enclosing element that holds one child element for each
 * non-null field, in a fixed order. The table is filled once per adapter instance and is only read
 * after that.
 */
package com.tencent.cos.xml.model.tag.audit.bean;

import apkmanager.stringen.v1.StringDecoder;

import album.compress.MiscHelpers;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class AuditUserInfo$$XmlAdapter extends IXmlAdapter<AuditUserInfo> {

    /**
     * Maps a child element name to the binder that fills the matching field. HashMap.get is
     * case-sensitive, so a tag that differs only in case finds no binder and is skipped.
     */
    private HashMap<String, ChildElementBinder<AuditUserInfo>> childElementBinders;

    public AuditUserInfo$$XmlAdapter() {
        childElementBinders = new HashMap<String, ChildElementBinder<AuditUserInfo>>();
        // Each binder expects the parser to sit on the child's start tag. next() moves to the
        // content and getText() reads it. For an empty element the next event is the end tag,
        // where XmlPullParser.getText() returns null, so the field becomes null.
        ChildElementBinder<AuditUserInfo> tokenIdBinder = new ChildElementBinder<AuditUserInfo>() {
            @Override
            public void fromXml(XmlPullParser parser, AuditUserInfo t, String name) throws IOException, XmlPullParserException {
                parser.next();
                t.tokenId = parser.getText();
            }
        };
        // The binder is stored under the interned string returned by StringDecoder. A later put
        // with an equal key replaces the binder stored earlier.
        childElementBinders.put(StringDecoder.decodeString("").intern(), tokenIdBinder);
        ChildElementBinder<AuditUserInfo> nicknameBinder = new ChildElementBinder<AuditUserInfo>() {
            @Override
            public void fromXml(XmlPullParser parser, AuditUserInfo t, String name) throws IOException, XmlPullParserException {
                parser.next();
                t.nickname = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), nicknameBinder);
        ChildElementBinder<AuditUserInfo> deviceIdBinder = new ChildElementBinder<AuditUserInfo>() {
            @Override
            public void fromXml(XmlPullParser parser, AuditUserInfo t, String name) throws IOException, XmlPullParserException {
                parser.next();
                t.deviceId = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), deviceIdBinder);
        ChildElementBinder<AuditUserInfo> appIdBinder = new ChildElementBinder<AuditUserInfo>() {
            @Override
            public void fromXml(XmlPullParser parser, AuditUserInfo t, String name) throws IOException, XmlPullParserException {
                parser.next();
                t.appId = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), appIdBinder);
        ChildElementBinder<AuditUserInfo> roomBinder = new ChildElementBinder<AuditUserInfo>() {
            @Override
            public void fromXml(XmlPullParser parser, AuditUserInfo t, String name) throws IOException, XmlPullParserException {
                parser.next();
                t.room = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), roomBinder);
        ChildElementBinder<AuditUserInfo> iPBinder = new ChildElementBinder<AuditUserInfo>() {
            @Override
            public void fromXml(XmlPullParser parser, AuditUserInfo t, String name) throws IOException, XmlPullParserException {
                parser.next();
                t.iP = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), iPBinder);
        ChildElementBinder<AuditUserInfo> typeBinder = new ChildElementBinder<AuditUserInfo>() {
            @Override
            public void fromXml(XmlPullParser parser, AuditUserInfo t, String name) throws IOException, XmlPullParserException {
                parser.next();
                t.type = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), typeBinder);
        ChildElementBinder<AuditUserInfo> receiveTokenIdBinder = new ChildElementBinder<AuditUserInfo>() {
            @Override
            public void fromXml(XmlPullParser parser, AuditUserInfo t, String name) throws IOException, XmlPullParserException {
                parser.next();
                t.receiveTokenId = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), receiveTokenIdBinder);
        ChildElementBinder<AuditUserInfo> genderBinder = new ChildElementBinder<AuditUserInfo>() {
            @Override
            public void fromXml(XmlPullParser parser, AuditUserInfo t, String name) throws IOException, XmlPullParserException {
                parser.next();
                t.gender = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), genderBinder);
        ChildElementBinder<AuditUserInfo> levelBinder = new ChildElementBinder<AuditUserInfo>() {
            @Override
            public void fromXml(XmlPullParser parser, AuditUserInfo t, String name) throws IOException, XmlPullParserException {
                parser.next();
                t.level = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), levelBinder);
        ChildElementBinder<AuditUserInfo> roleBinder = new ChildElementBinder<AuditUserInfo>() {
            @Override
            public void fromXml(XmlPullParser parser, AuditUserInfo t, String name) throws IOException, XmlPullParserException {
                parser.next();
                t.role = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), roleBinder);
    }

    @Override
    public AuditUserInfo fromXml(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        // Each call returns a new object. Fields whose tags never appear keep whatever the
        // AuditUserInfo constructor gave them.
        AuditUserInfo t = new AuditUserInfo();
        // The loop starts from the event the parser is already on and does not advance first, so
        // the caller's current tag is examined too.
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    // Unknown or nested tags have no binder and are passed over. Their text and
                    // end tags are then consumed by this same loop.
                    ChildElementBinder<AuditUserInfo> childElementBinder = childElementBinders.get(tagName);
                    if (childElementBinder != null) {
                        // The binder advances the parser itself. The loop's next() call then
                        // reaches the child's end tag, which goes through the END_TAG check like
                        // any other. A child whose name matches the enclosing name, ignoring case,
                        // would also end parsing.
                        childElementBinder.fromXml(parser, t, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // If the caller passes no name, the enclosing tag name comes from
                    // StringDecoder. The match ignores case.
                    String endTagName = name == null ? StringDecoder.decodeString("")
                            .intern() : name;
                    if (endTagName.equalsIgnoreCase(parser.getName())) {
                        return t;
                    }
                    break;
            }
            eventType = parser.next();
        }
        // This return is reached only when the document ends before the enclosing end tag appears.
        // The partly filled object is returned and no error is raised.
        return t;
    }

    @Override
    public void toXml(XmlSerializer serializer, AuditUserInfo t, String name) throws IOException, XmlPullParserException {
        // A null object produces no output at all, not even an empty enclosing element.
        if (t == null) {
            return;
        }
        String tagName = name == null ? StringDecoder.decodeString("").intern()
                : name;
        // Every element is written with an empty namespace string, which means no namespace URI.
        serializer.startTag("", tagName);
        // Null fields are left out completely, so reading the output back with fromXml leaves them
        // at their defaults. An empty string is not null, so it is still written.
        if (t.tokenId != null) {
            String fieldName = StringDecoder.decodeString("").intern();
            serializer.startTag("", fieldName);
            MiscHelpers.writeTextTag(t.tokenId, serializer, "", fieldName);
        }
        if (t.nickname != null) {
            String fieldName = StringDecoder.decodeString("").intern();
            serializer.startTag("", fieldName);
            MiscHelpers.writeTextTag(t.nickname, serializer, "", fieldName);
        }
        if (t.deviceId != null) {
            String fieldName = StringDecoder.decodeString("").intern();
            serializer.startTag("", fieldName);
            MiscHelpers.writeTextTag(t.deviceId, serializer, "", fieldName);
        }
        if (t.appId != null) {
            String fieldName = StringDecoder.decodeString("").intern();
            serializer.startTag("", fieldName);
            MiscHelpers.writeTextTag(t.appId, serializer, "", fieldName);
        }
        if (t.room != null) {
            String fieldName = StringDecoder.decodeString("").intern();
            serializer.startTag("", fieldName);
            MiscHelpers.writeTextTag(t.room, serializer, "", fieldName);
        }
        if (t.iP != null) {
            String fieldName = StringDecoder.decodeString("").intern();
            serializer.startTag("", fieldName);
            MiscHelpers.writeTextTag(t.iP, serializer, "", fieldName);
        }
        if (t.type != null) {
            String fieldName = StringDecoder.decodeString("").intern();
            serializer.startTag("", fieldName);
            MiscHelpers.writeTextTag(t.type, serializer, "", fieldName);
        }
        if (t.receiveTokenId != null) {
            String fieldName = StringDecoder.decodeString("")
                    .intern();
            serializer.startTag("", fieldName);
            MiscHelpers.writeTextTag(t.receiveTokenId, serializer, "", fieldName);
        }
        if (t.gender != null) {
            String fieldName = StringDecoder.decodeString("").intern();
            serializer.startTag("", fieldName);
            MiscHelpers.writeTextTag(t.gender, serializer, "", fieldName);
        }
        if (t.level != null) {
            String fieldName = StringDecoder.decodeString("").intern();
            serializer.startTag("", fieldName);
            MiscHelpers.writeTextTag(t.level, serializer, "", fieldName);
        }
        if (t.role != null) {
            String fieldName = StringDecoder.decodeString("").intern();
            serializer.startTag("", fieldName);
            MiscHelpers.writeTextTag(t.role, serializer, "", fieldName);
        }
        // XmlSerializer requires endTag to get the same namespace and name as the startTag it
        // closes. That is why tagName is reused here.
        serializer.endTag("", tagName);
    }
}
