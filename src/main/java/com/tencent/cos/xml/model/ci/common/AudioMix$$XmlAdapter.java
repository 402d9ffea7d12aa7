/*
 * Maps AudioMix to and from XML: three plain-text fields plus a nested EffectConfig. For the text
 * fields, each binder copies the text that follows its tag. The nested field is handed to
 * QCloudXml with EffectConfig.class in both directions, so this class does not describe the nested
 * element's inner tags. fromXml returns at the first end tag that matches the expected name. toXml
 * writes the non-null fields in declaration order inside one enclosing element.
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

public class AudioMix$$XmlAdapter extends IXmlAdapter<AudioMix> {

  /**
   * Built once per instance in the constructor; keyed by exact tag name and read only by fromXml.
   */
  private HashMap<String,ChildElementBinder<AudioMix>> childElementBinders;

  public  AudioMix$$XmlAdapter() {
    childElementBinders = new HashMap<String,ChildElementBinder<AudioMix>>();
    // Steps to the event after the start tag and stores its text, leaving the main loop to advance
    // past it.
    ChildElementBinder<AudioMix> AudioSource_childElementBinder = new ChildElementBinder<AudioMix>() {
      @Override
      public void fromXml(XmlPullParser xpp, AudioMix result, String name) throws IOException,
              XmlPullParserException {
        // not a list
        xpp.next();
        result.audioSource = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(), AudioSource_childElementBinder);
    ChildElementBinder<AudioMix> MixMode_childElementBinder = new ChildElementBinder<AudioMix>() {
      @Override
      public void fromXml(XmlPullParser xpp, AudioMix result, String name) throws IOException,
              XmlPullParserException {
        // not a list
        xpp.next();
        result.mixMode = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(), MixMode_childElementBinder);
    ChildElementBinder<AudioMix> Replace_childElementBinder = new ChildElementBinder<AudioMix>() {
      @Override
      public void fromXml(XmlPullParser xpp, AudioMix result, String name) throws IOException,
              XmlPullParserException {
        // not a list
        xpp.next();
        result.replace = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(), Replace_childElementBinder);
    // Unlike the text binders, this one does not call next() first, so the parser is still on the
    // nested start tag when QCloudXml.fromXml receives it; the returned object replaces any
    // earlier value.
    ChildElementBinder<AudioMix> EffectConfig_childElementBinder = new ChildElementBinder<AudioMix>() {
      @Override
      public void fromXml(XmlPullParser xpp, AudioMix result, String name) throws IOException,
              XmlPullParserException {
        // not a list
        result.effectConfig = QCloudXml.fromXml(xpp, EffectConfig.class, StringDecoder.decodeString("").intern());
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(), EffectConfig_childElementBinder);
  }

  @Override
  public AudioMix fromXml(XmlPullParser xpp, String name)
      throws IOException, XmlPullParserException {
    AudioMix result = new AudioMix();
    int eventType = xpp.getEventType();
    while(eventType != XmlPullParser.END_DOCUMENT) {
      switch(eventType) {
        case XmlPullParser.START_TAG:
          String currentTagName = xpp.getName();
          // Tags with no binder, such as the enclosing element, are ignored while their children
          // are still read.
          ChildElementBinder<AudioMix> childElementBinder = childElementBinders.get(currentTagName);
          if (childElementBinder != null) {
            childElementBinder.fromXml(xpp, result, null);
          }
          break;
        case XmlPullParser.END_TAG:
          // Ends the read at the first end tag equal, ignoring case, to the caller's name or to
          // the default used when name is null.
          String endTagName = name == null ? StringDecoder.decodeString("").intern() : name;
          if (endTagName.equalsIgnoreCase(xpp.getName())) {
            return result;
          }
          break;
      }
      eventType = xpp.next();
    }
    return result;
  }

  @Override
  public void toXml(XmlSerializer serializer, AudioMix result, String tagName) throws IOException, XmlPullParserException {
    // Writing a null object emits nothing.
    if (result == null) {
      return;
    }
    if (tagName == null) {
      tagName = StringDecoder.decodeString("").intern();
    }
    serializer.startTag("", tagName);
    if (result.audioSource != null) {
      String childTagName = StringDecoder.decodeString("").intern();
      serializer.startTag("", childTagName);
      MiscHelpers.writeTextTag(result.audioSource,serializer,"", childTagName);
    }
    if (result.mixMode != null) {
      String childTagName = StringDecoder.decodeString("").intern();
      serializer.startTag("", childTagName);
      MiscHelpers.writeTextTag(result.mixMode,serializer,"", childTagName);
    }
    // Replace is kept as a string like the other fields and written back unchanged.
    if (result.replace != null) {
      String childTagName = StringDecoder.decodeString("").intern();
      serializer.startTag("", childTagName);
      MiscHelpers.writeTextTag(result.replace,serializer,"", childTagName);
    }
    // No startTag is issued here for this child; the serializer and a tag name go straight to
    // QCloudXml.toXml.
    if (result.effectConfig != null) {
      QCloudXml.toXml(serializer, result.effectConfig, StringDecoder.decodeString("").intern());
    }
    serializer.endTag("", tagName);
  }
}
