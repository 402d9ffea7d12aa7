/*
 * Converts a CallBackMqConfig, which holds three text settings, between XML and objects. The
 * constructor registers one binder per child tag. fromXml dispatches each start tag to its binder
 * and returns at the matching end tag. toXml writes back only the fields that are set. For
 * example, if the XML holds two of the three children, the third field stays null, and a later
 * toXml writes just two child elements.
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

public class CallBackMqConfig$$XmlAdapter extends IXmlAdapter<CallBackMqConfig> {

  /**
   * Maps tag name to binder; filled in the constructor and only read by fromXml, with
   * case-sensitive keys.
   */
  private HashMap<String,ChildElementBinder<CallBackMqConfig>> childElementBinders;

  public  CallBackMqConfig$$XmlAdapter() {
    childElementBinders = new HashMap<String,ChildElementBinder<CallBackMqConfig>>();
    // Each binder reads the text event right after its start tag; the parser is left on that text,
    // and the loop's next() then reaches the child's end tag.
    ChildElementBinder<CallBackMqConfig> MqRegion_childElementBinder = new ChildElementBinder<CallBackMqConfig>() {
      @Override
      public void fromXml(XmlPullParser xpp, CallBackMqConfig result, String name) throws IOException,
              XmlPullParserException {
        // not a list
        xpp.next();
        result.mqRegion = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(), MqRegion_childElementBinder);
    ChildElementBinder<CallBackMqConfig> MqMode_childElementBinder = new ChildElementBinder<CallBackMqConfig>() {
      @Override
      public void fromXml(XmlPullParser xpp, CallBackMqConfig result, String name) throws IOException,
              XmlPullParserException {
        // not a list
        xpp.next();
        result.mqMode = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(), MqMode_childElementBinder);
    ChildElementBinder<CallBackMqConfig> MqName_childElementBinder = new ChildElementBinder<CallBackMqConfig>() {
      @Override
      public void fromXml(XmlPullParser xpp, CallBackMqConfig result, String name) throws IOException,
              XmlPullParserException {
        // not a list
        xpp.next();
        result.mqName = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(), MqName_childElementBinder);
  }

  @Override
  public CallBackMqConfig fromXml(XmlPullParser xpp, String name)
      throws IOException, XmlPullParserException {
    // Each call starts from an empty object; nothing from a previous parse carries over.
    CallBackMqConfig result = new CallBackMqConfig();
    int eventType = xpp.getEventType();
    while(eventType != XmlPullParser.END_DOCUMENT) {
      switch(eventType) {
        case XmlPullParser.START_TAG:
          String currentTagName = xpp.getName();
          // A start tag without a binder is skipped, not rejected, so unknown elements do not fail
          // the parse.
          ChildElementBinder<CallBackMqConfig> childElementBinder = childElementBinders.get(currentTagName);
          if (childElementBinder != null) {
            childElementBinder.fromXml(xpp, result, null);
          }
          break;
        case XmlPullParser.END_TAG:
          // Case-insensitive match against the caller's name, or against the default when name is
          // null; the first match ends the read.
          String endTagName = name == null ? StringDecoder.decodeString("").intern() : name;
          if (endTagName.equalsIgnoreCase(xpp.getName())) {
            return result;
          }
          break;
      }
      eventType = xpp.next();
    }
    // Returned only when the document runs out before the expected end tag.
    return result;
  }

  @Override
  public void toXml(XmlSerializer serializer, CallBackMqConfig result, String tagName) throws IOException, XmlPullParserException {
    // A null config produces no element.
    if (result == null) {
      return;
    }
    if (tagName == null) {
      tagName = StringDecoder.decodeString("").intern();
    }
    serializer.startTag("", tagName);
    // Each field that is set gets its own child tag under the empty namespace, with the value
    // passed to MiscHelpers.writeTextTag; a null field is omitted.
    if (result.mqRegion != null) {
      String childTagName = StringDecoder.decodeString("").intern();
      serializer.startTag("", childTagName);
      MiscHelpers.writeTextTag(result.mqRegion,serializer,"", childTagName);
    }
    if (result.mqMode != null) {
      String childTagName = StringDecoder.decodeString("").intern();
      serializer.startTag("", childTagName);
      MiscHelpers.writeTextTag(result.mqMode,serializer,"", childTagName);
    }
    if (result.mqName != null) {
      String childTagName = StringDecoder.decodeString("").intern();
      serializer.startTag("", childTagName);
      MiscHelpers.writeTextTag(result.mqName,serializer,"", childTagName);
    }
    // Closes the outer element opened above, using the same resolved tagName.
    serializer.endTag("", tagName);
  }
}
