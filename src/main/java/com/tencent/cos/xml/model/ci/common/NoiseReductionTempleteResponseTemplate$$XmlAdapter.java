/*
 * Converts NoiseReductionTempleteResponseTemplate objects to and from XML for the qcloudxml
 * framework. The constructor fills a map from element name to a small binder, and fromXml walks
 * parser events, handing each start tag whose name is in the map to its binder. It returns when it
 * meets the closing tag of the enclosing element. Most binders step the parser once and copy the
 * element text into a String field. The noiseReduction binder instead passes the parser to
 * QCloudXml, so a nested adapter reads that subtree. toXml writes an enclosing tag, then one child
 * per non-null field in a fixed order, with the nested object last.
 */
package com.tencent.cos.xml.model.ci.common;

import album.compress.MiscHelpers;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;
import com.tencent.qcloud.qcloudxml.core.QCloudXml;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class NoiseReductionTempleteResponseTemplate$$XmlAdapter extends
        IXmlAdapter<NoiseReductionTempleteResponseTemplate> {

  /**
   * Built once per adapter instance in the constructor and only read afterwards. fromXml looks up
   * the parser's element name here exactly and case-sensitively, unlike the case-insensitive
   * end-tag check. If two decoded keys were equal, HashMap.put would let the later binder replace
   * the earlier one.
   */
  private HashMap<String, ChildElementBinder<NoiseReductionTempleteResponseTemplate>> childElementBinders;

  public NoiseReductionTempleteResponseTemplate$$XmlAdapter() {
    childElementBinders = new HashMap<String, ChildElementBinder<NoiseReductionTempleteResponseTemplate>>();
    ChildElementBinder<NoiseReductionTempleteResponseTemplate> templateId_childElementBinder = new ChildElementBinder<NoiseReductionTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser xmlPullParser,
          NoiseReductionTempleteResponseTemplate noiseReductionTempleteResponseTemplate,
          String parentTag) throws IOException, XmlPullParserException {
        // The binder is entered while the parser sits on the child's START_TAG, so next() moves to
        // the text event and getText returns the element content. For an empty element, next()
        // lands on the child's END_TAG instead. XmlPullParser then gives null text, and the outer
        // loop's next() steps past that END_TAG.
        xmlPullParser.next();
        noiseReductionTempleteResponseTemplate.templateId = xmlPullParser.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(),
        templateId_childElementBinder);
    ChildElementBinder<NoiseReductionTempleteResponseTemplate> name_childElementBinder = new ChildElementBinder<NoiseReductionTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser xmlPullParser,
          NoiseReductionTempleteResponseTemplate noiseReductionTempleteResponseTemplate,
          String parentTag) throws IOException, XmlPullParserException {
        xmlPullParser.next();
        noiseReductionTempleteResponseTemplate.name = xmlPullParser.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(), name_childElementBinder);
    ChildElementBinder<NoiseReductionTempleteResponseTemplate> bucketId_childElementBinder = new ChildElementBinder<NoiseReductionTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser xmlPullParser,
          NoiseReductionTempleteResponseTemplate noiseReductionTempleteResponseTemplate,
          String parentTag) throws IOException, XmlPullParserException {
        xmlPullParser.next();
        noiseReductionTempleteResponseTemplate.bucketId = xmlPullParser.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(),
        bucketId_childElementBinder);
    ChildElementBinder<NoiseReductionTempleteResponseTemplate> category_childElementBinder = new ChildElementBinder<NoiseReductionTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser xmlPullParser,
          NoiseReductionTempleteResponseTemplate noiseReductionTempleteResponseTemplate,
          String parentTag) throws IOException, XmlPullParserException {
        xmlPullParser.next();
        noiseReductionTempleteResponseTemplate.category = xmlPullParser.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(),
        category_childElementBinder);
    ChildElementBinder<NoiseReductionTempleteResponseTemplate> tag_childElementBinder = new ChildElementBinder<NoiseReductionTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser xmlPullParser,
          NoiseReductionTempleteResponseTemplate noiseReductionTempleteResponseTemplate,
          String parentTag) throws IOException, XmlPullParserException {
        xmlPullParser.next();
        noiseReductionTempleteResponseTemplate.tag = xmlPullParser.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(), tag_childElementBinder);
    ChildElementBinder<NoiseReductionTempleteResponseTemplate> updateTime_childElementBinder = new ChildElementBinder<NoiseReductionTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser xmlPullParser,
          NoiseReductionTempleteResponseTemplate noiseReductionTempleteResponseTemplate,
          String parentTag) throws IOException, XmlPullParserException {
        xmlPullParser.next();
        noiseReductionTempleteResponseTemplate.updateTime = xmlPullParser.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(),
        updateTime_childElementBinder);
    ChildElementBinder<NoiseReductionTempleteResponseTemplate> createTime_childElementBinder = new ChildElementBinder<NoiseReductionTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser xmlPullParser,
          NoiseReductionTempleteResponseTemplate noiseReductionTempleteResponseTemplate,
          String parentTag) throws IOException, XmlPullParserException {
        xmlPullParser.next();
        noiseReductionTempleteResponseTemplate.createTime = xmlPullParser.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(),
        createTime_childElementBinder);
    ChildElementBinder<NoiseReductionTempleteResponseTemplate> noiseReduction_childElementBinder = new ChildElementBinder<NoiseReductionTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser xmlPullParser,
          NoiseReductionTempleteResponseTemplate noiseReductionTempleteResponseTemplate,
          String parentTag) throws IOException, XmlPullParserException {
        // Unlike the text binders, this one does not call next(). QCloudXml.fromXml receives the
        // parser still on the START_TAG, together with the tag name that should end the nested
        // read. Control returns here wherever the nested adapter leaves the parser, and the outer
        // loop then calls next() from that point.
        noiseReductionTempleteResponseTemplate.noiseReduction = QCloudXml
            .fromXml(xmlPullParser, NoiseReduction.class,
                StringDecoder.decodeString("").intern());
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(),
        noiseReduction_childElementBinder);
  }

  /**
   * A null object writes nothing at all, not even the enclosing tag. A null tagName falls back to
   * a default name. Each child element appears only when its field is non-null, so absent values
   * leave no element rather than an empty one. The element order is fixed by the sequence of
   * checks below.
   */
  @Override
  public void toXml(XmlSerializer xmlSerializer,
      NoiseReductionTempleteResponseTemplate noiseReductionTempleteResponseTemplate,
      String tagName) throws IOException, XmlPullParserException {
    if (noiseReductionTempleteResponseTemplate == null) {
      return;
    }
    if (tagName == null) {
      tagName = StringDecoder.decodeString("").intern();
    }
    // The empty namespace argument writes the tag without a namespace; endTag at the end must use
    // the same namespace and tagName, or the serializer rejects the close.
    xmlSerializer.startTag("", tagName);
    if (noiseReductionTempleteResponseTemplate.templateId != null) {
      // The child start tag is opened here, and the text and tag name are then handed to
      // MiscHelpers.writeTextTag; the same pair of calls repeats for every String field below.
      xmlSerializer.startTag("",
          StringDecoder.decodeString("").intern());
      MiscHelpers.writeTextTag(noiseReductionTempleteResponseTemplate.templateId, xmlSerializer,
          "", StringDecoder.decodeString("").intern());
    }
    if (noiseReductionTempleteResponseTemplate.name != null) {
      xmlSerializer.startTag("",
          StringDecoder.decodeString("").intern());
      MiscHelpers.writeTextTag(noiseReductionTempleteResponseTemplate.name, xmlSerializer,
          "", StringDecoder.decodeString("").intern());
    }
    if (noiseReductionTempleteResponseTemplate.bucketId != null) {
      xmlSerializer.startTag("",
          StringDecoder.decodeString("").intern());
      MiscHelpers.writeTextTag(noiseReductionTempleteResponseTemplate.bucketId, xmlSerializer,
          "", StringDecoder.decodeString("").intern());
    }
    if (noiseReductionTempleteResponseTemplate.category != null) {
      xmlSerializer.startTag("",
          StringDecoder.decodeString("").intern());
      MiscHelpers.writeTextTag(noiseReductionTempleteResponseTemplate.category, xmlSerializer,
          "", StringDecoder.decodeString("").intern());
    }
    if (noiseReductionTempleteResponseTemplate.tag != null) {
      xmlSerializer.startTag("",
          StringDecoder.decodeString("").intern());
      MiscHelpers.writeTextTag(noiseReductionTempleteResponseTemplate.tag, xmlSerializer,
          "", StringDecoder.decodeString("").intern());
    }
    if (noiseReductionTempleteResponseTemplate.updateTime != null) {
      xmlSerializer.startTag("",
          StringDecoder.decodeString("").intern());
      MiscHelpers.writeTextTag(noiseReductionTempleteResponseTemplate.updateTime, xmlSerializer,
          "", StringDecoder.decodeString("").intern());
    }
    if (noiseReductionTempleteResponseTemplate.createTime != null) {
      xmlSerializer.startTag("",
          StringDecoder.decodeString("").intern());
      MiscHelpers.writeTextTag(noiseReductionTempleteResponseTemplate.createTime, xmlSerializer,
          "", StringDecoder.decodeString("").intern());
    }
    // The nested object is written by whichever adapter QCloudXml finds for NoiseReduction, under
    // the given tag name; a null value skips it entirely.
    if (noiseReductionTempleteResponseTemplate.noiseReduction != null) {
      QCloudXml.toXml(xmlSerializer,
          noiseReductionTempleteResponseTemplate.noiseReduction,
          StringDecoder.decodeString("").intern());
    }
    xmlSerializer.endTag("", tagName);
  }

  /**
   * Reading begins at the parser's current event without advancing first, so the caller may leave
   * the parser on the enclosing START_TAG. Start tags are matched by name at any depth, and
   * unmatched ones and their text are stepped over. Reading stops at the first END_TAG whose name
   * equals tagName ignoring case, or at END_DOCUMENT. Either way the object is returned, with
   * fields left null if their elements never appeared.
   */
  @Override
  public NoiseReductionTempleteResponseTemplate fromXml(XmlPullParser xmlPullParser, String tagName)
      throws IOException, XmlPullParserException {
    NoiseReductionTempleteResponseTemplate obj = new NoiseReductionTempleteResponseTemplate();
    int kind = -1;
    while ((kind = xmlPullParser.getEventType()) != XmlPullParser.END_DOCUMENT) {
      switch (kind) {
        case XmlPullParser.START_TAG:
          ChildElementBinder<NoiseReductionTempleteResponseTemplate> childElementBinder = childElementBinders
              .get(xmlPullParser.getName());
          if (childElementBinder != null) {
            childElementBinder.fromXml(xmlPullParser, obj, null);
          }
          break;
        case XmlPullParser.END_TAG:
          // With a null tagName the same default name as in toXml decides where the object ends;
          // for example, tagName "Template" also stops on a closing "template".
          if ((tagName != null ? tagName : StringDecoder.decodeString("").intern())
              .equalsIgnoreCase(xmlPullParser.getName())) {
            return obj;
          }
          break;
      }
      // Runs after every handled event, including after a binder returns. For a text child the
      // binder leaves the parser on TEXT, and this next() reaches the child's END_TAG. That
      // END_TAG does not match tagName, so reading continues.
      xmlPullParser.next();
    }
    return obj;
  }
}
