/*
 * Converts PicProcess objects to and from XML for the qcloudxml framework. The constructor
 * registers two binders by element name: one parses a boolean flag and one copies text into
 * processRule. fromXml scans parser events until the enclosing end tag. toXml always writes the
 * flag but writes processRule only when it is non-null.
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

public class PicProcess$$XmlAdapter extends IXmlAdapter<PicProcess> {

  private HashMap<String, ChildElementBinder<PicProcess>> childElementBinders;

  public PicProcess$$XmlAdapter() {
    childElementBinders = new HashMap<String, ChildElementBinder<PicProcess>>();
    ChildElementBinder<PicProcess> isPicInfo_childElementBinder = new ChildElementBinder<PicProcess>() {
      @Override
      public void fromXml(XmlPullParser xmlPullParser, PicProcess picProcess, String parentTag)
          throws IOException, XmlPullParserException {
        xmlPullParser.next();
        // Boolean.parseBoolean yields true only for "true" in any case; any other text, and the
        // null text of an empty element, gives false.
        picProcess.isPicInfo = Boolean.parseBoolean(xmlPullParser.getText());
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(), isPicInfo_childElementBinder);
    ChildElementBinder<PicProcess> processRule_childElementBinder = new ChildElementBinder<PicProcess>() {
      @Override
      public void fromXml(XmlPullParser xmlPullParser, PicProcess picProcess, String parentTag)
          throws IOException, XmlPullParserException {
        xmlPullParser.next();
        picProcess.processRule = xmlPullParser.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(),
        processRule_childElementBinder);
  }

  @Override
  public void toXml(XmlSerializer xmlSerializer, PicProcess picProcess, String tagName)
      throws IOException, XmlPullParserException {
    if (picProcess == null) {
      return;
    }
    if (tagName == null) {
      tagName = StringDecoder.decodeString("").intern();
    }
    xmlSerializer.startTag("", tagName);
    // The flag element is written with no null check, unlike processRule, so it always appears;
    // String.valueOf turns false into "false", which parseBoolean reads back as false.
    xmlSerializer.startTag("",
        StringDecoder.decodeString("").intern());
    xmlSerializer.text(String.valueOf(picProcess.isPicInfo));
    xmlSerializer.endTag("",
        StringDecoder.decodeString("").intern());
    if (picProcess.processRule != null) {
      xmlSerializer.startTag("",
          StringDecoder.decodeString("").intern());
      MiscHelpers.writeTextTag(picProcess.processRule, xmlSerializer,
          "", StringDecoder.decodeString("").intern());
    }
    xmlSerializer.endTag("", tagName);
  }

  @Override
  public PicProcess fromXml(XmlPullParser xmlPullParser, String tagName)
      throws IOException, XmlPullParserException {
    // Reading starts at the parser's current event, dispatches known start tags to their binders,
    // and returns on the first matching END_TAG, ignoring case. It also returns at END_DOCUMENT.
    // If the flag's element never appears, isPicInfo keeps whatever value PicProcess assigns on
    // construction.
    PicProcess obj = new PicProcess();
    int kind = -1;
    while ((kind = xmlPullParser.getEventType()) != XmlPullParser.END_DOCUMENT) {
      switch (kind) {
        case XmlPullParser.START_TAG:
          ChildElementBinder<PicProcess> childElementBinder = childElementBinders
              .get(xmlPullParser.getName());
          if (childElementBinder != null) {
            childElementBinder.fromXml(xmlPullParser, obj, null);
          }
          break;
        case XmlPullParser.END_TAG:
          // A null tagName falls back to the same default name that toXml writes.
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
