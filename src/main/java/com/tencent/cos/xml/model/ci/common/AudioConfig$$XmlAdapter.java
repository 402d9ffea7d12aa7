/*
 * Converts an AudioConfig with four text fields to and from XML. fromXml walks pull-parser events,
 * sends each start tag through a name-keyed map of binders built in the constructor, and stops at
 * the end tag of the element being read. toXml writes one enclosing element and one child per
 * non-null field in a fixed order, so the output order does not depend on the order the fields
 * were parsed in.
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

public class AudioConfig$$XmlAdapter extends IXmlAdapter<AudioConfig> {

  /**
   * Maps tag name to binder; built per adapter instance in the constructor and never changed
   * afterward.
   */
  private HashMap<String,ChildElementBinder<AudioConfig>> childElementBinders;

  public  AudioConfig$$XmlAdapter() {
    childElementBinders = new HashMap<String,ChildElementBinder<AudioConfig>>();
    // Each binder moves one event past the start tag and stores that event's text as is; nothing
    // is converted to a number, so samplerate or bitrate keep exactly the characters in the XML.
    ChildElementBinder<AudioConfig> Codec_childElementBinder = new ChildElementBinder<AudioConfig>() {
      @Override
      public void fromXml(XmlPullParser xpp, AudioConfig result, String name) throws IOException,
              XmlPullParserException {
        // not a list
        xpp.next();
        result.codec = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(), Codec_childElementBinder);
    ChildElementBinder<AudioConfig> Samplerate_childElementBinder = new ChildElementBinder<AudioConfig>() {
      @Override
      public void fromXml(XmlPullParser xpp, AudioConfig result, String name) throws IOException,
              XmlPullParserException {
        // not a list
        xpp.next();
        result.samplerate = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(), Samplerate_childElementBinder);
    ChildElementBinder<AudioConfig> Bitrate_childElementBinder = new ChildElementBinder<AudioConfig>() {
      @Override
      public void fromXml(XmlPullParser xpp, AudioConfig result, String name) throws IOException,
              XmlPullParserException {
        // not a list
        xpp.next();
        result.bitrate = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(), Bitrate_childElementBinder);
    ChildElementBinder<AudioConfig> Channels_childElementBinder = new ChildElementBinder<AudioConfig>() {
      @Override
      public void fromXml(XmlPullParser xpp, AudioConfig result, String name) throws IOException,
              XmlPullParserException {
        // not a list
        xpp.next();
        result.channels = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(), Channels_childElementBinder);
  }

  @Override
  public AudioConfig fromXml(XmlPullParser xpp, String name)
      throws IOException, XmlPullParserException {
    // A new object per call, so any field whose tag never appears stays null.
    AudioConfig result = new AudioConfig();
    int eventType = xpp.getEventType();
    while(eventType != XmlPullParser.END_DOCUMENT) {
      switch(eventType) {
        case XmlPullParser.START_TAG:
          String currentTagName = xpp.getName();
          // Exact-case lookup; an unknown tag falls through and the loop still scans its contents.
          ChildElementBinder<AudioConfig> childElementBinder = childElementBinders.get(currentTagName);
          if (childElementBinder != null) {
            childElementBinder.fromXml(xpp, result, null);
          }
          break;
        case XmlPullParser.END_TAG:
          // The caller's name, or a default when it is null, is compared ignoring case and the
          // first match returns; for example, with name "Audio" a closing "audio" ends the read.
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
  public void toXml(XmlSerializer serializer, AudioConfig result, String tagName) throws IOException, XmlPullParserException {
    // A null object produces no output at all, not even an empty element.
    if (result == null) {
      return;
    }
    if (tagName == null) {
      tagName = StringDecoder.decodeString("").intern();
    }
    serializer.startTag("", tagName);
    // Null fields are left out rather than written as empty elements, so reading the output back
    // leaves them null; each child tag is opened here and then passed with its value to
    // MiscHelpers.writeTextTag.
    if (result.codec != null) {
      String childTagName = StringDecoder.decodeString("").intern();
      serializer.startTag("", childTagName);
      MiscHelpers.writeTextTag(result.codec,serializer,"", childTagName);
    }
    if (result.samplerate != null) {
      String childTagName = StringDecoder.decodeString("").intern();
      serializer.startTag("", childTagName);
      MiscHelpers.writeTextTag(result.samplerate,serializer,"", childTagName);
    }
    if (result.bitrate != null) {
      String childTagName = StringDecoder.decodeString("").intern();
      serializer.startTag("", childTagName);
      MiscHelpers.writeTextTag(result.bitrate,serializer,"", childTagName);
    }
    if (result.channels != null) {
      String childTagName = StringDecoder.decodeString("").intern();
      serializer.startTag("", childTagName);
      MiscHelpers.writeTextTag(result.channels,serializer,"", childTagName);
    }
    // Closes the outer element with the same tagName used to open it, including the default chosen
    // when none was given.
    serializer.endTag("", tagName);
  }
}
