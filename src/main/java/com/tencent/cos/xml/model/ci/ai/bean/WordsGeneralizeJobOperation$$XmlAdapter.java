/*
 * Writes a WordsGeneralizeJobOperation as XML and has no reading side. The nested wordsGeneralize
 * object is handed to QCloudXml, which writes it through its own adapter under a decoded element
 * name. userData is written as text when present, and jobLevel is written as an integer element on
 * every call that gets past the null check.
 */
package com.tencent.cos.xml.model.ci.ai.bean;

import apkmanager.stringen.v1.StringDecoder;

import album.compress.MiscHelpers;

import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;
import com.tencent.qcloud.qcloudxml.core.QCloudXml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class WordsGeneralizeJobOperation$$XmlAdapter extends IXmlAdapter<WordsGeneralizeJobOperation> {

@Override
    public void toXml(XmlSerializer serializer, WordsGeneralizeJobOperation entity, String name) throws IOException, XmlPullParserException {
        if(entity == null){
            return;
        }
        String tag = name == null ? StringDecoder.decodeString("").intern() : name;
        serializer.startTag("", tag);
        final WordsGeneralize wordsGeneralize = entity.wordsGeneralize;
        if (wordsGeneralize != null) {
            String key = StringDecoder.decodeString("").intern();
            // The nested object's adapter receives the key as its element name, so that element's
            // tags are written there rather than here.
            QCloudXml.toXml(serializer, wordsGeneralize, key);
        }
	if(entity.userData != null){
            String key = StringDecoder.decodeString("").intern();
            serializer.startTag("", key);
            MiscHelpers.writeTextTag(entity.userData, serializer, "", key);
        }
	// jobLevel has no null check, so its element appears even when the two elements above are
	// skipped.
	String key = StringDecoder.decodeString("").intern();
        serializer.startTag("", key);
        MiscHelpers.writeIntTag(entity.jobLevel, serializer, "", key);
        serializer.endTag("", tag);
    }

}
