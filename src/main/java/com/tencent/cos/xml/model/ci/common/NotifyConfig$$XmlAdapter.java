/*
 * Converts NotifyConfig objects to and from XML for the qcloudxml framework. Eight binders, one
 * per String field, are registered by element name in the constructor, and each reads its
 * element's text after stepping the parser once. fromXml scans events from the current position,
 * dispatching known start tags to their binders until the enclosing end tag or the document end.
 * toXml writes the enclosing tag and then a child element for each non-null field in a fixed
 * order. No field is nested, so every value round-trips as plain text.
 */
package com.tencent.cos.xml.model.ci.common;

import album.compress.MiscHelpers;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class NotifyConfig$$XmlAdapter extends IXmlAdapter<NotifyConfig> {

  /**
   * Filled once per instance and only read by fromXml; the lookup uses the exact element name, so
   * a child whose case differs from its key is ignored.
   */
  private HashMap<String, ChildElementBinder<NotifyConfig>> childElementBinders;

  public NotifyConfig$$XmlAdapter() {
    childElementBinders = new HashMap<String, ChildElementBinder<NotifyConfig>>();
    ChildElementBinder<NotifyConfig> state_childElementBinder = new ChildElementBinder<NotifyConfig>() {
      @Override
      public void fromXml(XmlPullParser xmlPullParser, NotifyConfig notifyConfig, String parentTag)
          throws IOException, XmlPullParserException {
        // Called on the START_TAG; next() moves onto the content. An empty element puts the parser
        // on its END_TAG instead, leaving state null.
        xmlPullParser.next();
        notifyConfig.state = xmlPullParser.getText();
      }
    };
    // The key comes from StringDecoder and is interned; if two decoded keys matched, this put
    // would be replaced by a later one.
    childElementBinders.put(StringDecoder.decodeString("").intern(), state_childElementBinder);
    ChildElementBinder<NotifyConfig> event_childElementBinder = new ChildElementBinder<NotifyConfig>() {
      @Override
      public void fromXml(XmlPullParser xmlPullParser, NotifyConfig notifyConfig, String parentTag)
          throws IOException, XmlPullParserException {
        xmlPullParser.next();
        notifyConfig.event = xmlPullParser.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(), event_childElementBinder);
    ChildElementBinder<NotifyConfig> resultFormat_childElementBinder = new ChildElementBinder<NotifyConfig>() {
      @Override
      public void fromXml(XmlPullParser xmlPullParser, NotifyConfig notifyConfig, String parentTag)
          throws IOException, XmlPullParserException {
        xmlPullParser.next();
        notifyConfig.resultFormat = xmlPullParser.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(),
        resultFormat_childElementBinder);
    ChildElementBinder<NotifyConfig> type_childElementBinder = new ChildElementBinder<NotifyConfig>() {
      @Override
      public void fromXml(XmlPullParser xmlPullParser, NotifyConfig notifyConfig, String parentTag)
          throws IOException, XmlPullParserException {
        xmlPullParser.next();
        notifyConfig.type = xmlPullParser.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(), type_childElementBinder);
    ChildElementBinder<NotifyConfig> url_childElementBinder = new ChildElementBinder<NotifyConfig>() {
      @Override
      public void fromXml(XmlPullParser xmlPullParser, NotifyConfig notifyConfig, String parentTag)
          throws IOException, XmlPullParserException {
        xmlPullParser.next();
        notifyConfig.url = xmlPullParser.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(), url_childElementBinder);
    ChildElementBinder<NotifyConfig> mqMode_childElementBinder = new ChildElementBinder<NotifyConfig>() {
      @Override
      public void fromXml(XmlPullParser xmlPullParser, NotifyConfig notifyConfig, String parentTag)
          throws IOException, XmlPullParserException {
        xmlPullParser.next();
        notifyConfig.mqMode = xmlPullParser.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(), mqMode_childElementBinder);
    ChildElementBinder<NotifyConfig> mqRegion_childElementBinder = new ChildElementBinder<NotifyConfig>() {
      @Override
      public void fromXml(XmlPullParser xmlPullParser, NotifyConfig notifyConfig, String parentTag)
          throws IOException, XmlPullParserException {
        xmlPullParser.next();
        notifyConfig.mqRegion = xmlPullParser.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(), mqRegion_childElementBinder);
    ChildElementBinder<NotifyConfig> mqName_childElementBinder = new ChildElementBinder<NotifyConfig>() {
      @Override
      public void fromXml(XmlPullParser xmlPullParser, NotifyConfig notifyConfig, String parentTag)
          throws IOException, XmlPullParserException {
        xmlPullParser.next();
        notifyConfig.mqName = xmlPullParser.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(), mqName_childElementBinder);
  }

  /**
   * Null config writes nothing; a null tagName is replaced by a default name that fromXml also
   * uses. Fields that are null are omitted, not written empty, so reading the output back leaves
   * them null again.
   */
  @Override
  public void toXml(XmlSerializer xmlSerializer, NotifyConfig notifyConfig, String tagName)
      throws IOException, XmlPullParserException {
    if (notifyConfig == null) {
      return;
    }
    if (tagName == null) {
      tagName = StringDecoder.decodeString("").intern();
    }
    // The closing endTag at the end must use the same empty namespace and tagName, so any early
    // return added between here and there would leave the element unclosed.
    xmlSerializer.startTag("", tagName);
    if (notifyConfig.state != null) {
      // The child start tag is opened before MiscHelpers.writeTextTag receives the value and the
      // tag name; the pattern repeats unchanged for each field below.
      xmlSerializer.startTag("",
          StringDecoder.decodeString("").intern());
      MiscHelpers.writeTextTag(notifyConfig.state, xmlSerializer,
          "", StringDecoder.decodeString("").intern());
    }
    if (notifyConfig.event != null) {
      xmlSerializer.startTag("",
          StringDecoder.decodeString("").intern());
      MiscHelpers.writeTextTag(notifyConfig.event, xmlSerializer,
          "", StringDecoder.decodeString("").intern());
    }
    if (notifyConfig.resultFormat != null) {
      xmlSerializer.startTag("",
          StringDecoder.decodeString("").intern());
      MiscHelpers.writeTextTag(notifyConfig.resultFormat, xmlSerializer,
          "", StringDecoder.decodeString("").intern());
    }
    if (notifyConfig.type != null) {
      xmlSerializer.startTag("",
          StringDecoder.decodeString("").intern());
      MiscHelpers.writeTextTag(notifyConfig.type, xmlSerializer,
          "", StringDecoder.decodeString("").intern());
    }
    if (notifyConfig.url != null) {
      xmlSerializer.startTag("",
          StringDecoder.decodeString("").intern());
      MiscHelpers.writeTextTag(notifyConfig.url, xmlSerializer,
          "", StringDecoder.decodeString("").intern());
    }
    if (notifyConfig.mqMode != null) {
      xmlSerializer.startTag("",
          StringDecoder.decodeString("").intern());
      MiscHelpers.writeTextTag(notifyConfig.mqMode, xmlSerializer,
          "", StringDecoder.decodeString("").intern());
    }
    if (notifyConfig.mqRegion != null) {
      xmlSerializer.startTag("",
          StringDecoder.decodeString("").intern());
      MiscHelpers.writeTextTag(notifyConfig.mqRegion, xmlSerializer,
          "", StringDecoder.decodeString("").intern());
    }
    if (notifyConfig.mqName != null) {
      xmlSerializer.startTag("",
          StringDecoder.decodeString("").intern());
      MiscHelpers.writeTextTag(notifyConfig.mqName, xmlSerializer,
          "", StringDecoder.decodeString("").intern());
    }
    xmlSerializer.endTag("", tagName);
  }

  @Override
  public NotifyConfig fromXml(XmlPullParser xmlPullParser, String tagName)
      throws IOException, XmlPullParserException {
    // A fresh object per call; a field whose element never appears before the closing tag stays
    // null.
    NotifyConfig obj = new NotifyConfig();
    int kind = -1;
    // Event-driven loop: the current event is examined first, then next() runs at the bottom. A
    // caller can therefore start with the parser on the enclosing START_TAG. Hitting END_DOCUMENT
    // without a matching close still returns the partly filled object.
    while ((kind = xmlPullParser.getEventType()) != XmlPullParser.END_DOCUMENT) {
      switch (kind) {
        case XmlPullParser.START_TAG:
          ChildElementBinder<NotifyConfig> childElementBinder = childElementBinders
              .get(xmlPullParser.getName());
          if (childElementBinder != null) {
            // The binder consumes the start tag and its text; the child's own END_TAG is stepped
            // over later because its name differs from tagName.
            childElementBinder.fromXml(xmlPullParser, obj, null);
          }
          break;
        case XmlPullParser.END_TAG:
          // Matching ignores case, for example a closing "notifyconfig" ends a read for tagName
          // "NotifyConfig".
          if ((tagName != null ? tagName : StringDecoder.decodeString("").intern())
              .equalsIgnoreCase(xmlPullParser.getName())) {
            return obj;
          }
          break;
      }
      xmlPullParser.next();
    }
    return obj;
  }
}
