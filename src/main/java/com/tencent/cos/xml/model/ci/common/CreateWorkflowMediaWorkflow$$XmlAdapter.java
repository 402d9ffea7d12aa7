/*
 * Converts a CreateWorkflowMediaWorkflow with name and state text fields between XML and objects.
 * A constructor-built map sends each start tag to a binder that copies the following text. fromXml
 * stops at the matching end tag, and toXml writes a child for each non-null field, name first.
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

public class CreateWorkflowMediaWorkflow$$XmlAdapter extends IXmlAdapter<CreateWorkflowMediaWorkflow> {

  /**
   * Keyed by exact tag name and filled once per instance; fromXml only reads it.
   */
  private HashMap<String,ChildElementBinder<CreateWorkflowMediaWorkflow>> childElementBinders;

  public  CreateWorkflowMediaWorkflow$$XmlAdapter() {
    childElementBinders = new HashMap<String,ChildElementBinder<CreateWorkflowMediaWorkflow>>();
    // Moves from the start tag to the next event and keeps that text as the workflow name.
    ChildElementBinder<CreateWorkflowMediaWorkflow> Name_childElementBinder = new ChildElementBinder<CreateWorkflowMediaWorkflow>() {
      @Override
      public void fromXml(XmlPullParser xpp, CreateWorkflowMediaWorkflow result, String name) throws IOException,
              XmlPullParserException {
        // not a list
        xpp.next();
        result.name = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(), Name_childElementBinder);
    ChildElementBinder<CreateWorkflowMediaWorkflow> State_childElementBinder = new ChildElementBinder<CreateWorkflowMediaWorkflow>() {
      @Override
      public void fromXml(XmlPullParser xpp, CreateWorkflowMediaWorkflow result, String name) throws IOException,
              XmlPullParserException {
        // not a list
        xpp.next();
        result.state = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(), State_childElementBinder);
  }

  @Override
  public CreateWorkflowMediaWorkflow fromXml(XmlPullParser xpp, String name)
      throws IOException, XmlPullParserException {
    CreateWorkflowMediaWorkflow result = new CreateWorkflowMediaWorkflow();
    int eventType = xpp.getEventType();
    while(eventType != XmlPullParser.END_DOCUMENT) {
      switch(eventType) {
        case XmlPullParser.START_TAG:
          String currentTagName = xpp.getName();
          // Unmatched tags are passed over while the loop keeps reading inside them.
          ChildElementBinder<CreateWorkflowMediaWorkflow> childElementBinder = childElementBinders.get(currentTagName);
          if (childElementBinder != null) {
            childElementBinder.fromXml(xpp, result, null);
          }
          break;
        case XmlPullParser.END_TAG:
          // Returns at the first end tag equal, ignoring case, to name or to its default; for
          // example, with name "MediaWorkflow" a closing "mediaworkflow" ends the read.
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
  public void toXml(XmlSerializer serializer, CreateWorkflowMediaWorkflow result, String tagName) throws IOException, XmlPullParserException {
    // A null workflow writes nothing.
    if (result == null) {
      return;
    }
    if (tagName == null) {
      tagName = StringDecoder.decodeString("").intern();
    }
    serializer.startTag("", tagName);
    // A child is written only when its field is set, so a workflow with a null state produces just
    // the name child.
    if (result.name != null) {
      String childTagName = StringDecoder.decodeString("").intern();
      serializer.startTag("", childTagName);
      MiscHelpers.writeTextTag(result.name,serializer,"", childTagName);
    }
    if (result.state != null) {
      String childTagName = StringDecoder.decodeString("").intern();
      serializer.startTag("", childTagName);
      MiscHelpers.writeTextTag(result.state,serializer,"", childTagName);
    }
    serializer.endTag("", tagName);
  }
}
