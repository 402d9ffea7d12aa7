// Stand-in for the XML core of the COS Android SDK (com.qcloud.cos:qcloud-foundation), which the registry reached here does not serve.
package com.tencent.qcloud.qcloudxml.core;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class IXmlAdapter<T> {

    public T fromXml(XmlPullParser parser, String elementName) throws IOException, XmlPullParserException {
        throw new IllegalStateException(getClass().getName() + " does not read XML");
    }

    public void toXml(XmlSerializer serializer, T value, String elementName) throws IOException, XmlPullParserException {
        throw new IllegalStateException(getClass().getName() + " does not write XML");
    }
}
