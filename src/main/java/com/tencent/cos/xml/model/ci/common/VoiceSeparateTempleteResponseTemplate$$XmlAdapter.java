/*
 * Maps a VoiceSeparateTempleteResponseTemplate to and from XML through a pull parser and a
 * serializer. The constructor fills one lookup table with a binder per child element: seven
 * binders copy element text into string fields, and one hands a nested element to QCloudXml as a
 * VoiceSeparateTempleteResponseVoiceSeparate. fromXml walks parser events from the current
 * position and sends each start tag to its binder until it meets the closing tag of the element
 * being read. toXml does the reverse, writing a wrapper element, then each non-null field in a
 * fixed order, then closing the wrapper.
 */
package com.tencent.cos.xml.model.ci.common;

import apkmanager.stringen.v1.StringDecoder;

import album.compress.MiscHelpers;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;
import com.tencent.qcloud.qcloudxml.core.QCloudXml;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class VoiceSeparateTempleteResponseTemplate$$XmlAdapter extends IXmlAdapter<VoiceSeparateTempleteResponseTemplate> {
  /**
   * Maps element names to binders. It is filled once in the constructor and only read afterwards,
   * by fromXml. The lookup is an exact HashMap match, so it is case-sensitive.
   */
  private HashMap<String, ChildElementBinder<VoiceSeparateTempleteResponseTemplate>> childElementBinders;

  public VoiceSeparateTempleteResponseTemplate$$XmlAdapter() {
    childElementBinders = new HashMap<String, ChildElementBinder<VoiceSeparateTempleteResponseTemplate>>();
    // Text binder: xpp.next() moves from the child's START_TAG onto its content, and getText()
    // stores it. For an element holding "abc" the next event is TEXT and the field becomes "abc".
    // For an empty element the next event is END_TAG, for which XmlPullParser's getText() returns
    // null, so the field ends up null.
    ChildElementBinder<VoiceSeparateTempleteResponseTemplate> templateIdChildElementBinder = new ChildElementBinder<VoiceSeparateTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser xpp, VoiceSeparateTempleteResponseTemplate voiceSeparateTempleteResponseTemplate, String key) throws IOException,
          XmlPullParserException {
        xpp.next(); voiceSeparateTempleteResponseTemplate.templateId = xpp.getText();
      }
    };
    // Map keys come from StringDecoder._se_v1 and are interned. A later put with an equal key
    // would replace the earlier binder.
    childElementBinders.put(StringDecoder._se_v1("").intern(), templateIdChildElementBinder);
    ChildElementBinder<VoiceSeparateTempleteResponseTemplate> nameChildElementBinder = new ChildElementBinder<VoiceSeparateTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser xpp, VoiceSeparateTempleteResponseTemplate voiceSeparateTempleteResponseTemplate, String key) throws IOException,
          XmlPullParserException {
        xpp.next(); voiceSeparateTempleteResponseTemplate.name = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder._se_v1("").intern(), nameChildElementBinder);
    ChildElementBinder<VoiceSeparateTempleteResponseTemplate> bucketIdChildElementBinder = new ChildElementBinder<VoiceSeparateTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser xpp, VoiceSeparateTempleteResponseTemplate voiceSeparateTempleteResponseTemplate, String key) throws IOException,
          XmlPullParserException {
        xpp.next(); voiceSeparateTempleteResponseTemplate.bucketId = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder._se_v1("").intern(), bucketIdChildElementBinder);
    ChildElementBinder<VoiceSeparateTempleteResponseTemplate> categoryChildElementBinder = new ChildElementBinder<VoiceSeparateTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser xpp, VoiceSeparateTempleteResponseTemplate voiceSeparateTempleteResponseTemplate, String key) throws IOException,
          XmlPullParserException {
        xpp.next(); voiceSeparateTempleteResponseTemplate.category = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder._se_v1("").intern(), categoryChildElementBinder);
    ChildElementBinder<VoiceSeparateTempleteResponseTemplate> tagChildElementBinder = new ChildElementBinder<VoiceSeparateTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser xpp, VoiceSeparateTempleteResponseTemplate voiceSeparateTempleteResponseTemplate, String key) throws IOException,
          XmlPullParserException {
        xpp.next(); voiceSeparateTempleteResponseTemplate.tag = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder._se_v1("").intern(), tagChildElementBinder);
    ChildElementBinder<VoiceSeparateTempleteResponseTemplate> updateTimeChildElementBinder = new ChildElementBinder<VoiceSeparateTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser xpp, VoiceSeparateTempleteResponseTemplate voiceSeparateTempleteResponseTemplate, String key) throws IOException,
          XmlPullParserException {
        xpp.next(); voiceSeparateTempleteResponseTemplate.updateTime = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder._se_v1("").intern(), updateTimeChildElementBinder);
    ChildElementBinder<VoiceSeparateTempleteResponseTemplate> createTimeChildElementBinder = new ChildElementBinder<VoiceSeparateTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser xpp, VoiceSeparateTempleteResponseTemplate voiceSeparateTempleteResponseTemplate, String key) throws IOException,
          XmlPullParserException {
        xpp.next(); voiceSeparateTempleteResponseTemplate.createTime = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder._se_v1("").intern(), createTimeChildElementBinder);
    // Nested binder: it does not call xpp.next(). The parser is left on the child's START_TAG, and
    // the whole subtree is handed to QCloudXml.fromXml with an explicit element name. The result
    // replaces any earlier voiceSeparate value.
    ChildElementBinder<VoiceSeparateTempleteResponseTemplate> voiceSeparateChildElementBinder = new ChildElementBinder<VoiceSeparateTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser xpp, VoiceSeparateTempleteResponseTemplate voiceSeparateTempleteResponseTemplate, String key) throws IOException,
          XmlPullParserException {
        voiceSeparateTempleteResponseTemplate.voiceSeparate = QCloudXml.fromXml(xpp, VoiceSeparateTempleteResponseVoiceSeparate.class, StringDecoder._se_v1("").intern());
      }
    };
    childElementBinders.put(StringDecoder._se_v1("").intern(), voiceSeparateChildElementBinder);
  }

  /**
   * Builds a new object and fills it from the parser's current event onward. It returns as soon as
   * the wrapper's end tag is seen, so on return the parser sits on that END_TAG.
   */
  @Override
  public VoiceSeparateTempleteResponseTemplate fromXml(XmlPullParser xpp, String key) throws IOException, XmlPullParserException {
    VoiceSeparateTempleteResponseTemplate voiceSeparateTempleteResponseTemplate = new VoiceSeparateTempleteResponseTemplate();
    int eventType = xpp.getEventType();
    while (XmlPullParser.END_DOCUMENT != eventType) {
      switch(eventType) {
      case XmlPullParser.START_TAG:
        String startTagRawName = xpp.getName();
        // A name with no binder gives null and is skipped. The loop still walks into that
        // element's children, so a nested element whose name matches a binder is bound to this
        // same object.
        ChildElementBinder<VoiceSeparateTempleteResponseTemplate> childElementBinder = childElementBinders.get(startTagRawName);
        if (childElementBinder != null) {
          // Binders get a null key; only the nested binder passes a name of its own, to QCloudXml.
          childElementBinder.fromXml(xpp, voiceSeparateTempleteResponseTemplate, null);
        }
        break;
      case XmlPullParser.END_TAG:
        String endTagRawName = xpp.getName();
        // Only the end tag of the element being read stops the parse. Its name is key, or the
        // decoded default when key is null. This test ignores case, while the start-tag lookup
        // does not. Any other end tag, such as a text child's, is passed over.
        String parsingTag = key != null ? key : StringDecoder._se_v1("").intern();
        if (parsingTag.equalsIgnoreCase(endTagRawName)) {
          return voiceSeparateTempleteResponseTemplate;
        }
        break;
      default:
        break;
      }
      // Advances after every event. After a text binder this moves from the TEXT event on to the
      // child's END_TAG, which the END_TAG case then ignores.
      eventType = xpp.next();
    }
    // Reached only if the document ends before the wrapper's end tag appears. The fields bound so
    // far are returned and no exception is thrown.
    return voiceSeparateTempleteResponseTemplate;
  }

  /**
   * A null object writes nothing at all, not even the wrapper. Otherwise the wrapper is named by
   * key, or by the decoded default, and the fields follow in a fixed order with the nested element
   * last.
   */
  @Override
  public void toXml(XmlSerializer xmlSerializer, VoiceSeparateTempleteResponseTemplate voiceSeparateTempleteResponseTemplate, String key) throws IOException, XmlPullParserException {
    if (voiceSeparateTempleteResponseTemplate == null) {
      return;
    }
    String tag = key != null ? key : StringDecoder._se_v1("").intern();
    xmlSerializer.startTag("", tag);
    // A null string field leaves out its element entirely. A non-null one opens the element and
    // passes the value and the same tag name to MiscHelpers.writeTextTag.
    if (voiceSeparateTempleteResponseTemplate.templateId != null) {
      String startTag = StringDecoder._se_v1("").intern();
      xmlSerializer.startTag("", startTag);
      album.compress.MiscHelpers.writeTextTag(voiceSeparateTempleteResponseTemplate.templateId, xmlSerializer, "", startTag);
    }
    if (voiceSeparateTempleteResponseTemplate.name != null) {
      String startTag = StringDecoder._se_v1("").intern();
      xmlSerializer.startTag("", startTag);
      album.compress.MiscHelpers.writeTextTag(voiceSeparateTempleteResponseTemplate.name, xmlSerializer, "", startTag);
    }
    if (voiceSeparateTempleteResponseTemplate.bucketId != null) {
      String startTag = StringDecoder._se_v1("").intern();
      xmlSerializer.startTag("", startTag);
      album.compress.MiscHelpers.writeTextTag(voiceSeparateTempleteResponseTemplate.bucketId, xmlSerializer, "", startTag);
    }
    if (voiceSeparateTempleteResponseTemplate.category != null) {
      String startTag = StringDecoder._se_v1("").intern();
      xmlSerializer.startTag("", startTag);
      album.compress.MiscHelpers.writeTextTag(voiceSeparateTempleteResponseTemplate.category, xmlSerializer, "", startTag);
    }
    if (voiceSeparateTempleteResponseTemplate.tag != null) {
      String startTag = StringDecoder._se_v1("").intern();
      xmlSerializer.startTag("", startTag);
      album.compress.MiscHelpers.writeTextTag(voiceSeparateTempleteResponseTemplate.tag, xmlSerializer, "", startTag);
    }
    if (voiceSeparateTempleteResponseTemplate.updateTime != null) {
      String startTag = StringDecoder._se_v1("").intern();
      xmlSerializer.startTag("", startTag);
      album.compress.MiscHelpers.writeTextTag(voiceSeparateTempleteResponseTemplate.updateTime, xmlSerializer, "", startTag);
    }
    if (voiceSeparateTempleteResponseTemplate.createTime != null) {
      String startTag = StringDecoder._se_v1("").intern();
      xmlSerializer.startTag("", startTag);
      album.compress.MiscHelpers.writeTextTag(voiceSeparateTempleteResponseTemplate.createTime, xmlSerializer, "", startTag);
    }
    // The nested object goes to QCloudXml.toXml under its own element name, and nothing is written
    // when it is null.
    VoiceSeparateTempleteResponseVoiceSeparate voiceSeparate = voiceSeparateTempleteResponseTemplate.voiceSeparate;
    if (voiceSeparate != null) {
      QCloudXml.toXml(xmlSerializer, voiceSeparate, StringDecoder._se_v1("").intern());
    }
    // Closes the wrapper with the same tag name that opened it, after all children.
    xmlSerializer.endTag("", tag);
  }
}
