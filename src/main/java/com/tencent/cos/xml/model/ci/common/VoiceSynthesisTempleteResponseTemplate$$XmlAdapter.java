/*
 * Reads and writes a VoiceSynthesisTempleteResponseTemplate as XML. It has the same seven text
 * fields as the voice-separate template, plus a nested VoiceSynthesisTempleteResponseTtsTpl that
 * QCloudXml handles. The constructor builds a name-to-binder table. fromXml walks parser events,
 * applying the matching binder at each start tag, until the closing tag of the element being read.
 * toXml emits a wrapper, then every non-null field in a fixed order, then the closing tag.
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

public class VoiceSynthesisTempleteResponseTemplate$$XmlAdapter extends IXmlAdapter<VoiceSynthesisTempleteResponseTemplate> {
  /**
   * Element name to binder. It is written only in the constructor and read by fromXml with a
   * case-sensitive HashMap lookup.
   */
  private HashMap<String, ChildElementBinder<VoiceSynthesisTempleteResponseTemplate>> childElementBinders;

  public VoiceSynthesisTempleteResponseTemplate$$XmlAdapter() {
    childElementBinders = new HashMap<String, ChildElementBinder<VoiceSynthesisTempleteResponseTemplate>>();
    // Each text binder calls xpp.next() to step from the child's START_TAG onto its content and
    // stores getText(). For content "t1" the field becomes "t1". For an empty element the next
    // event is END_TAG, and getText() yields null there.
    ChildElementBinder<VoiceSynthesisTempleteResponseTemplate> templateIdChildElementBinder = new ChildElementBinder<VoiceSynthesisTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser xpp, VoiceSynthesisTempleteResponseTemplate voiceSynthesisTempleteResponseTemplate, String key) throws IOException,
          XmlPullParserException {
        xpp.next(); voiceSynthesisTempleteResponseTemplate.templateId = xpp.getText();
      }
    };
    // Keys come from StringDecoder._se_v1, interned. An equal key put later would overwrite the
    // binder stored before it.
    childElementBinders.put(StringDecoder._se_v1("").intern(), templateIdChildElementBinder);
    ChildElementBinder<VoiceSynthesisTempleteResponseTemplate> nameChildElementBinder = new ChildElementBinder<VoiceSynthesisTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser xpp, VoiceSynthesisTempleteResponseTemplate voiceSynthesisTempleteResponseTemplate, String key) throws IOException,
          XmlPullParserException {
        xpp.next(); voiceSynthesisTempleteResponseTemplate.name = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder._se_v1("").intern(), nameChildElementBinder);
    ChildElementBinder<VoiceSynthesisTempleteResponseTemplate> bucketIdChildElementBinder = new ChildElementBinder<VoiceSynthesisTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser xpp, VoiceSynthesisTempleteResponseTemplate voiceSynthesisTempleteResponseTemplate, String key) throws IOException,
          XmlPullParserException {
        xpp.next(); voiceSynthesisTempleteResponseTemplate.bucketId = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder._se_v1("").intern(), bucketIdChildElementBinder);
    ChildElementBinder<VoiceSynthesisTempleteResponseTemplate> categoryChildElementBinder = new ChildElementBinder<VoiceSynthesisTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser xpp, VoiceSynthesisTempleteResponseTemplate voiceSynthesisTempleteResponseTemplate, String key) throws IOException,
          XmlPullParserException {
        xpp.next(); voiceSynthesisTempleteResponseTemplate.category = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder._se_v1("").intern(), categoryChildElementBinder);
    ChildElementBinder<VoiceSynthesisTempleteResponseTemplate> tagChildElementBinder = new ChildElementBinder<VoiceSynthesisTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser xpp, VoiceSynthesisTempleteResponseTemplate voiceSynthesisTempleteResponseTemplate, String key) throws IOException,
          XmlPullParserException {
        xpp.next(); voiceSynthesisTempleteResponseTemplate.tag = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder._se_v1("").intern(), tagChildElementBinder);
    ChildElementBinder<VoiceSynthesisTempleteResponseTemplate> updateTimeChildElementBinder = new ChildElementBinder<VoiceSynthesisTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser xpp, VoiceSynthesisTempleteResponseTemplate voiceSynthesisTempleteResponseTemplate, String key) throws IOException,
          XmlPullParserException {
        xpp.next(); voiceSynthesisTempleteResponseTemplate.updateTime = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder._se_v1("").intern(), updateTimeChildElementBinder);
    ChildElementBinder<VoiceSynthesisTempleteResponseTemplate> createTimeChildElementBinder = new ChildElementBinder<VoiceSynthesisTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser xpp, VoiceSynthesisTempleteResponseTemplate voiceSynthesisTempleteResponseTemplate, String key) throws IOException,
          XmlPullParserException {
        xpp.next(); voiceSynthesisTempleteResponseTemplate.createTime = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder._se_v1("").intern(), createTimeChildElementBinder);
    // The ttsTpl binder skips xpp.next(), so QCloudXml.fromXml receives the parser on the child's
    // START_TAG together with an explicit element name. Its result overwrites any earlier ttsTpl.
    ChildElementBinder<VoiceSynthesisTempleteResponseTemplate> ttsTplChildElementBinder = new ChildElementBinder<VoiceSynthesisTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser xpp, VoiceSynthesisTempleteResponseTemplate voiceSynthesisTempleteResponseTemplate, String key) throws IOException,
          XmlPullParserException {
        voiceSynthesisTempleteResponseTemplate.ttsTpl = QCloudXml.fromXml(xpp, VoiceSynthesisTempleteResponseTtsTpl.class, StringDecoder._se_v1("").intern());
      }
    };
    childElementBinders.put(StringDecoder._se_v1("").intern(), ttsTplChildElementBinder);
  }

  /**
   * Returns a fresh object filled from the current parser position. It stops on the wrapper's
   * END_TAG, leaving the parser there for the caller.
   */
  @Override
  public VoiceSynthesisTempleteResponseTemplate fromXml(XmlPullParser xpp, String key) throws IOException,
      XmlPullParserException {
    VoiceSynthesisTempleteResponseTemplate voiceSynthesisTempleteResponseTemplate = new VoiceSynthesisTempleteResponseTemplate();
    int eventType = xpp.getEventType();
    while (XmlPullParser.END_DOCUMENT != eventType) {
      switch(eventType) {
      case XmlPullParser.START_TAG:
        String startTagRawName = xpp.getName();
        // An unmatched name yields no binder and is ignored. Scanning continues into that
        // element's children, so they can still set fields of this object.
        ChildElementBinder<VoiceSynthesisTempleteResponseTemplate> childElementBinder = childElementBinders.get(startTagRawName);
        if (childElementBinder != null) {
          // The binder's key argument is always null here.
          childElementBinder.fromXml(xpp, voiceSynthesisTempleteResponseTemplate, null);
        }
        break;
      case XmlPullParser.END_TAG:
        String endTagRawName = xpp.getName();
        // The expected closing name is key, or the decoded default when key is null. It is
        // compared without regard to case; other end tags, including those of text children, do
        // not end the parse.
        String parsingTag = key != null ? key : StringDecoder._se_v1("").intern();
        if (parsingTag.equalsIgnoreCase(endTagRawName)) {
          return voiceSynthesisTempleteResponseTemplate;
        }
        break;
      default:
        break;
      }
      // Moves past the current event. After a text binder that means going from TEXT to the
      // child's END_TAG.
      eventType = xpp.next();
    }
    // Only hit when the document ends without the wrapper's end tag. The object is returned with
    // whatever was bound, and no error is raised.
    return voiceSynthesisTempleteResponseTemplate;
  }

  /**
   * Writes nothing for a null object. Otherwise it opens a wrapper named by key or the decoded
   * default, and writes the string fields in declared order followed by ttsTpl.
   */
  @Override
  public void toXml(XmlSerializer xmlSerializer, VoiceSynthesisTempleteResponseTemplate voiceSynthesisTempleteResponseTemplate, String key) throws IOException, XmlPullParserException {
    if (voiceSynthesisTempleteResponseTemplate == null) {
      return;
    }
    String tag = key != null ? key : StringDecoder._se_v1("").intern();
    xmlSerializer.startTag("", tag);
    // Null fields are left out. Present ones get a start tag, then the value and the same tag name
    // go to MiscHelpers.writeTextTag.
    if (voiceSynthesisTempleteResponseTemplate.templateId != null) {
      String startTag = StringDecoder._se_v1("").intern();
      xmlSerializer.startTag("", startTag);
      album.compress.MiscHelpers.writeTextTag(voiceSynthesisTempleteResponseTemplate.templateId, xmlSerializer, "", startTag);
    }
    if (voiceSynthesisTempleteResponseTemplate.name != null) {
      String startTag = StringDecoder._se_v1("").intern();
      xmlSerializer.startTag("", startTag);
      album.compress.MiscHelpers.writeTextTag(voiceSynthesisTempleteResponseTemplate.name, xmlSerializer, "", startTag);
    }
    if (voiceSynthesisTempleteResponseTemplate.bucketId != null) {
      String startTag = StringDecoder._se_v1("").intern();
      xmlSerializer.startTag("", startTag);
      album.compress.MiscHelpers.writeTextTag(voiceSynthesisTempleteResponseTemplate.bucketId, xmlSerializer, "", startTag);
    }
    if (voiceSynthesisTempleteResponseTemplate.category != null) {
      String startTag = StringDecoder._se_v1("").intern();
      xmlSerializer.startTag("", startTag);
      album.compress.MiscHelpers.writeTextTag(voiceSynthesisTempleteResponseTemplate.category, xmlSerializer, "", startTag);
    }
    if (voiceSynthesisTempleteResponseTemplate.tag != null) {
      String startTag = StringDecoder._se_v1("").intern();
      xmlSerializer.startTag("", startTag);
      album.compress.MiscHelpers.writeTextTag(voiceSynthesisTempleteResponseTemplate.tag, xmlSerializer, "", startTag);
    }
    if (voiceSynthesisTempleteResponseTemplate.updateTime != null) {
      String startTag = StringDecoder._se_v1("").intern();
      xmlSerializer.startTag("", startTag);
      album.compress.MiscHelpers.writeTextTag(voiceSynthesisTempleteResponseTemplate.updateTime, xmlSerializer, "", startTag);
    }
    if (voiceSynthesisTempleteResponseTemplate.createTime != null) {
      String startTag = StringDecoder._se_v1("").intern();
      xmlSerializer.startTag("", startTag);
      album.compress.MiscHelpers.writeTextTag(voiceSynthesisTempleteResponseTemplate.createTime, xmlSerializer, "", startTag);
    }
    // ttsTpl is serialized last by QCloudXml.toXml under its own element name, and it is skipped
    // when null.
    VoiceSynthesisTempleteResponseTtsTpl ttsTpl = voiceSynthesisTempleteResponseTemplate.ttsTpl;
    if (ttsTpl != null) {
      QCloudXml.toXml(xmlSerializer, ttsTpl, StringDecoder._se_v1("").intern());
    }
    // Closes the wrapper opened with the same tag name.
    xmlSerializer.endTag("", tag);
  }
}
