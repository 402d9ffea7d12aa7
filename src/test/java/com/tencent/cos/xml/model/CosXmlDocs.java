package com.tencent.cos.xml.model;

import android.util.Xml;

import com.tencent.qcloud.qcloudxml.core.QCloudXml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Documents for the adapters. Their tag names are hidden, so every binder is filed under "" and only the last one
 * an adapter files is found; {@link #hidden} makes an element whose name the parser reports as "".
 */
public final class CosXmlDocs {

    private CosXmlDocs() {}

    public static String hidden(String content) {
        return "<h:>" + content + "</h:>";
    }

    public static XmlPullParser parser(String body) throws XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader("<Response xmlns:h=\"cos\">" + body + "</Response>"));
        return parser;
    }

    public static <T> T read(String body, Class<T> type) throws IOException, XmlPullParserException {
        return QCloudXml.fromXml(parser(body), type, "Response");
    }

    public static String write(Object value) throws IOException, XmlPullParserException {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter out = new StringWriter();
        serializer.setOutput(out);
        QCloudXml.toXml(serializer, value, "Request");
        serializer.flush();
        return out.toString();
    }
}
