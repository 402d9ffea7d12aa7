/*
 * Reads an update-strategy response from a pull parser into an UpdateStrategyResponse; there is no
 * toXml here, so the adapter only reads. The constructor fills a map from tag name to binder.
 * fromXml walks parser events and runs the matching binder on each start tag, which copies the
 * following text into bizType or requestId.
 */
package com.tencent.cos.xml.model.ci.audit;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateStrategyResponse$$XmlAdapter extends IXmlAdapter<UpdateStrategyResponse> {

  /**
   * Filled once in the constructor and only read afterward; lookups are exact, case-sensitive
   * matches on the parser's tag name.
   */
  private HashMap<String,ChildElementBinder<UpdateStrategyResponse>> childElementBinders;

  public  UpdateStrategyResponse$$XmlAdapter() {
    childElementBinders = new HashMap<String,ChildElementBinder<UpdateStrategyResponse>>();
    // Steps from the start tag to the next event and keeps its text, leaving the parser there for
    // the main loop's next() to move past.
    ChildElementBinder<UpdateStrategyResponse> bizType_childElementBinder = new ChildElementBinder<UpdateStrategyResponse>() {
      @Override
      public void fromXml(XmlPullParser xpp, UpdateStrategyResponse result, String name) throws IOException,
              XmlPullParserException {
        // not a list
        xpp.next();
        result.bizType = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(), bizType_childElementBinder);
    ChildElementBinder<UpdateStrategyResponse> RequestId_childElementBinder = new ChildElementBinder<UpdateStrategyResponse>() {
      @Override
      public void fromXml(XmlPullParser xpp, UpdateStrategyResponse result, String name) throws IOException,
              XmlPullParserException {
        // not a list
        xpp.next();
        result.requestId = xpp.getText();
      }
    };
    childElementBinders.put(StringDecoder.decodeString("").intern(), RequestId_childElementBinder);
  }

  @Override
  public UpdateStrategyResponse fromXml(XmlPullParser xpp, String name)
      throws IOException, XmlPullParserException {
    UpdateStrategyResponse result = new UpdateStrategyResponse();
    int eventType = xpp.getEventType();
    while(eventType != XmlPullParser.END_DOCUMENT) {
      switch(eventType) {
        case XmlPullParser.START_TAG:
          String currentTagName = xpp.getName();
          // Tags with no binder, including the enclosing element, are skipped, but the loop still
          // visits whatever they contain.
          ChildElementBinder<UpdateStrategyResponse> childElementBinder = childElementBinders.get(currentTagName);
          if (childElementBinder != null) {
            childElementBinder.fromXml(xpp, result, null);
          }
          break;
        case XmlPullParser.END_TAG:
          // A null name falls back to a default end tag, and the comparison ignores case.
          String endTagName = name == null ? StringDecoder.decodeString("").intern() : name;
          if (endTagName.equalsIgnoreCase(xpp.getName())) {
            return result;
          }
          break;
      }
      eventType = xpp.next();
    }
    // Reached only when the document ends before a matching end tag, returning whatever fields
    // were filled so far.
    return result;
  }
}
