// Stand-in for the XML core of the COS Android SDK (com.qcloud.cos:qcloud-foundation), which the registry reached here does not serve.
package com.tencent.qcloud.qcloudxml.core;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public interface ChildElementBinder<T> {

    void fromXml(XmlPullParser parser, T value, String elementName) throws IOException, XmlPullParserException;
}
