/*
 * Converts a VoiceSeparateTempleteResponseVoiceSeparate between XML and its two fields. audioMode
 * is read as element text, and audioConfig is handed to QCloudXml as an AudioConfig. fromXml
 * dispatches start tags through the binder map built in the constructor and stops at the closing
 * tag of the element being read. toXml writes a wrapper holding whichever of the two fields are
 * non-null.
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

public class VoiceSeparateTempleteResponseVoiceSeparate$$XmlAdapter extends IXmlAdapter<VoiceSeparateTempleteResponseVoiceSeparate> {
  private HashMap<String, ChildElementBinder<VoiceSeparateTempleteResponseVoiceSeparate>> childElementBinders;

  public VoiceSeparateTempleteResponseVoiceSeparate$$XmlAdapter() {
    childElementBinders = new HashMap<String, ChildElementBinder<VoiceSeparateTempleteResponseVoiceSeparate>>();
    ChildElementBinder<VoiceSeparateTempleteResponseVoiceSeparate> audioModeChildElementBinder = new ChildElementBinder<VoiceSeparateTempleteResponseVoiceSeparate>() {
      @Override
      public void fromXml(XmlPullParser xpp, VoiceSeparateTempleteResponseVoiceSeparate voiceSeparateTempleteResponseVoiceSeparate, String key) throws IOException,
          XmlPullParserException {
        // Moves onto the element's content and stores its text. For an empty element the parser
        // lands on END_TAG, and audioMode becomes null.
        xpp.next(); voiceSeparateTempleteResponseVoiceSeparate.audioMode = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder._se_v1("").intern(), audioModeChildElementBinder);
    ChildElementBinder<VoiceSeparateTempleteResponseVoiceSeparate> audioConfigChildElementBinder = new ChildElementBinder<VoiceSeparateTempleteResponseVoiceSeparate>() {
      @Override
      public void fromXml(XmlPullParser xpp, VoiceSeparateTempleteResponseVoiceSeparate voiceSeparateTempleteResponseVoiceSeparate, String key) throws IOException,
          XmlPullParserException {
        // Leaves the parser on the AudioConfig START_TAG and gives the whole subtree to
        // QCloudXml.fromXml under an explicit name.
        voiceSeparateTempleteResponseVoiceSeparate.audioConfig = QCloudXml.fromXml(xpp, AudioConfig.class, StringDecoder._se_v1("").intern());
      }
    };
    childElementBinders.put(StringDecoder._se_v1("").intern(), audioConfigChildElementBinder);
  }

  /**
   * Same event loop as the template adapter. Unknown tags are skipped while their children are
   * still scanned, and the parse returns on the wrapper's end tag, matched without regard to case.
   * If END_DOCUMENT comes first, the partly filled object is returned.
   */
  @Override
  public VoiceSeparateTempleteResponseVoiceSeparate fromXml(XmlPullParser xpp, String key) throws IOException, XmlPullParserException {
    VoiceSeparateTempleteResponseVoiceSeparate voiceSeparateTempleteResponseVoiceSeparate = new VoiceSeparateTempleteResponseVoiceSeparate();
    int eventType = xpp.getEventType();
    while (XmlPullParser.END_DOCUMENT != eventType) {
      switch(eventType) {
      case XmlPullParser.START_TAG:
        String startTagRawName = xpp.getName();
        ChildElementBinder<VoiceSeparateTempleteResponseVoiceSeparate> childElementBinder = childElementBinders.get(startTagRawName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(xpp, voiceSeparateTempleteResponseVoiceSeparate, null);
        }
        break;
      case XmlPullParser.END_TAG:
        String endTagRawName = xpp.getName();
        String parsingTag = key != null ? key : StringDecoder._se_v1("").intern();
        if (parsingTag.equalsIgnoreCase(endTagRawName)) {
          return voiceSeparateTempleteResponseVoiceSeparate;
        }
        break;
      default:
        break;
      }
      eventType = xpp.next();
    }
    return voiceSeparateTempleteResponseVoiceSeparate;
  }

  /**
   * A null object writes nothing. Otherwise audioMode is written first if non-null, then
   * audioConfig through QCloudXml.toXml if non-null, both inside one wrapper element named by key
   * or the decoded default.
   */
  @Override
  public void toXml(XmlSerializer xmlSerializer, VoiceSeparateTempleteResponseVoiceSeparate voiceSeparateTempleteResponseVoiceSeparate, String key) throws IOException,
      XmlPullParserException {
    if (voiceSeparateTempleteResponseVoiceSeparate == null) {
      return;
    }
    String tag = key != null ? key : StringDecoder._se_v1("").intern();
    xmlSerializer.startTag("", tag);
    if (voiceSeparateTempleteResponseVoiceSeparate.audioMode != null) {
      String startTag = StringDecoder._se_v1("").intern();
      xmlSerializer.startTag("", startTag);
      album.compress.MiscHelpers.writeTextTag(voiceSeparateTempleteResponseVoiceSeparate.audioMode, xmlSerializer, "", startTag);
    }
    AudioConfig audioConfig = voiceSeparateTempleteResponseVoiceSeparate.audioConfig;
    if (audioConfig != null) {
      QCloudXml.toXml(xmlSerializer, audioConfig, StringDecoder._se_v1("").intern());
    }
    xmlSerializer.endTag("", tag);
  }
}
