// Stand-in for the XML core of the COS Android SDK (com.qcloud.cos:qcloud-foundation), which the registry reached here does not serve.
package com.tencent.qcloud.qcloudxml.core;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class QCloudXml {
    private static final Map<Class<?>, IXmlAdapter<?>> XML_ADAPTERS = new HashMap<>();

    private QCloudXml() {}

    public static <T> T fromXml(XmlPullParser parser, Class<T> type, String elementName) throws IOException, XmlPullParserException {
        return adapterOf(type).fromXml(parser, elementName);
    }

    @SuppressWarnings("unchecked")
    public static <T> void toXml(XmlSerializer serializer, T value, String elementName) throws IOException, XmlPullParserException {
        adapterOf((Class<T>) value.getClass()).toXml(serializer, value, elementName);
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T> IXmlAdapter<T> adapterOf(Class<T> type) {
        IXmlAdapter<?> adapter = XML_ADAPTERS.get(type);
        if (adapter == null) {
            try {
                adapter = (IXmlAdapter<?>) Class.forName(type.getName() + "$$XmlAdapter").getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no XML adapter for " + type.getName(), e);
            }
            XML_ADAPTERS.put(type, adapter);
        }
        return (IXmlAdapter<T>) adapter;
    }
}
