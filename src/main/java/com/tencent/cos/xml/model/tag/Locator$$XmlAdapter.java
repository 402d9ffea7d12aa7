/*
 * Converts a Locator to and from XML through its three string fields: region, bucket and object.
 * Parsing walks pull-parser events and looks up each start tag's name in childElementBinders. A
 * matching binder advances to the element's text and stores it in the result being built. Writing
 * opens a wrapper element, adds a child for each field that is not null in a fixed order, then
 * closes the wrapper. The binder map is built once per instance in the initializer.
 */
package com.tencent.cos.xml.model.tag;

import apkmanager.stringen.v1.StringDecoder;

import album.compress.MiscHelpers;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class Locator$$XmlAdapter extends IXmlAdapter<Locator> {

	private HashMap<String, ChildElementBinder<Locator>> childElementBinders;

	{
		childElementBinders = new HashMap<>();

		ChildElementBinder<Locator> Region = new ChildElementBinder<Locator>() {
			@Override
			public void fromXml(XmlPullParser parser, Locator result, String name) throws IOException, XmlPullParserException {
				// Steps onto the element's text so getText can return it. The outer loop's next
				// call continues from there.
				parser.next();
				result.region = parser.getText();
			}
		};
		// Keys come from StringDecoder. Equal keys would make a later put replace this binder.
		childElementBinders.put(StringDecoder._se_v1("").intern(), Region);

		ChildElementBinder<Locator> Bucket = new ChildElementBinder<Locator>() {
			@Override
			public void fromXml(XmlPullParser parser, Locator result, String name) throws IOException, XmlPullParserException {
				parser.next();
				result.bucket = parser.getText();
			}
		};
		childElementBinders.put(StringDecoder._se_v1("").intern(), Bucket);

		ChildElementBinder<Locator> Object = new ChildElementBinder<Locator>() {
			@Override
			public void fromXml(XmlPullParser parser, Locator result, String name) throws IOException, XmlPullParserException {
				parser.next();
				result.object = parser.getText();
			}
		};
		childElementBinders.put(StringDecoder._se_v1("").intern(), Object);
	}

	@Override
	public Locator fromXml(XmlPullParser parser, String tagName) throws IOException, XmlPullParserException {
		Locator result = new Locator();

		// Parsing begins at the parser's current event, which is examined before any advance.
		int eventType = parser.getEventType();

		String tag;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					// Unknown tags are skipped without skipping their contents, so known names
					// inside them are still bound.
					ChildElementBinder<Locator> binder = childElementBinders.get(tag);
					if (binder != null) {
						binder.fromXml(parser, result, null);
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					// Uses the StringDecoder default when tagName is null. Any end tag with that
					// name, ignoring case and at any depth, returns the result.
					String parserTagName = tagName == null ? StringDecoder._se_v1("").intern() : tagName;
					if (parserTagName.equalsIgnoreCase(tag)) {
						return result;
					}
					break;
			}
			eventType = parser.next();
		}
		// Returned only when the document ends without a matching end tag.
		return result;
	}

	@Override
	public void toXml(XmlSerializer serializer, Locator object, String tagName) throws IOException, XmlPullParserException {
		// A null Locator writes nothing, not even the wrapper.
		if (object == null) {
			return;
		}
		final String serializerTagName = tagName == null ? StringDecoder._se_v1("").intern() : tagName;
		serializer.startTag("", serializerTagName);
		// Absent fields produce no element at all. When all three are null, only the empty wrapper
		// is written.
		if(object.region != null) {
			final String elementTagName = StringDecoder._se_v1("").intern();
			serializer.startTag("", elementTagName);
			MiscHelpers.writeTextTag(object.region, serializer, "", elementTagName);
		}
		if(object.bucket != null) {
			final String elementTagName = StringDecoder._se_v1("").intern();
			serializer.startTag("", elementTagName);
			MiscHelpers.writeTextTag(object.bucket, serializer, "", elementTagName);
		}
		if(object.object != null) {
			final String elementTagName = StringDecoder._se_v1("").intern();
			serializer.startTag("", elementTagName);
			MiscHelpers.writeTextTag(object.object, serializer, "", elementTagName);
		}

		// Closes the wrapper under the same name it was opened with, including the default.
		serializer.endTag("", serializerTagName);
	}
}
