/*
 * Converts a DescribeBucket to and from XML using its four string fields: bucketId, name, region
 * and createTime. Parsing walks the pull-parser events. Each start tag whose name is a key in
 * childElementBinders goes to the binder registered under it, and that binder fills one field of
 * the result object being built. Writing emits a wrapper element plus one child element for each
 * field that is not null. The binder map is built in an instance initializer, so it exists before
 * either method runs and carries no state from one call to the next.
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

public class DescribeBucket$$XmlAdapter extends IXmlAdapter<DescribeBucket> {

	/**
	 * Maps an element name to the binder that reads that element into the result. The HashMap
	 * lookup is exact and case-sensitive, unlike the case-insensitive end-tag check in fromXml.
	 */
	private HashMap<String, ChildElementBinder<DescribeBucket>> childElementBinders;

	{
		childElementBinders = new HashMap<>();

		ChildElementBinder<DescribeBucket> BucketId = new ChildElementBinder<DescribeBucket>() {
			@Override
			public void fromXml(XmlPullParser parser, DescribeBucket result, String name) throws IOException, XmlPullParserException {
				// Steps from the start tag onto its content so getText returns the element's text.
				// The outer loop's own next call then moves on from there.
				parser.next();
				result.bucketId = parser.getText();
			}
		};
		// Keys come from StringDecoder. If two keys were equal, the later put would replace the
		// earlier binder.
		childElementBinders.put(StringDecoder._se_v1("").intern(), BucketId);

		ChildElementBinder<DescribeBucket> Name = new ChildElementBinder<DescribeBucket>() {
			@Override
			public void fromXml(XmlPullParser parser, DescribeBucket result, String name) throws IOException, XmlPullParserException {
				parser.next();
				result.name = parser.getText();
			}
		};
		childElementBinders.put(StringDecoder._se_v1("").intern(), Name);

		ChildElementBinder<DescribeBucket> Region = new ChildElementBinder<DescribeBucket>() {
			@Override
			public void fromXml(XmlPullParser parser, DescribeBucket result, String name) throws IOException, XmlPullParserException {
				parser.next();
				result.region = parser.getText();
			}
		};
		childElementBinders.put(StringDecoder._se_v1("").intern(), Region);

		ChildElementBinder<DescribeBucket> CreateTime = new ChildElementBinder<DescribeBucket>() {
			@Override
			public void fromXml(XmlPullParser parser, DescribeBucket result, String name) throws IOException, XmlPullParserException {
				parser.next();
				result.createTime = parser.getText();
			}
		};
		childElementBinders.put(StringDecoder._se_v1("").intern(), CreateTime);
	}

	@Override
	public DescribeBucket fromXml(XmlPullParser parser, String tagName) throws IOException, XmlPullParserException {
		DescribeBucket result = new DescribeBucket();

		// Starts from whatever event the parser is already on instead of advancing first, so that
		// event is examined too.
		int eventType = parser.getEventType();

		String tag;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					// Tags with no binder are skipped, but the loop still walks through their
					// contents. A known name nested inside an unknown element therefore still sets
					// a field.
					ChildElementBinder<DescribeBucket> binder = childElementBinders.get(tag);
					if (binder != null) {
						binder.fromXml(parser, result, null);
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					// A null tagName falls back to a default from StringDecoder. Any end tag with
					// that name stops parsing, compared without regard to case, even one nested
					// below the wrapper.
					String parserTagName = tagName == null ? StringDecoder._se_v1("").intern() : tagName;
					if (parserTagName.equalsIgnoreCase(tag)) {
						return result;
					}
					break;
			}
			eventType = parser.next();
		}
		// Reached only when the document ends without a matching end tag. Fields whose elements
		// never appeared keep their defaults.
		return result;
	}

	@Override
	public void toXml(XmlSerializer serializer, DescribeBucket object, String tagName) throws IOException, XmlPullParserException {
		// A null object writes nothing, not even the wrapper element.
		if (object == null) {
			return;
		}
		final String serializerTagName = tagName == null ? StringDecoder._se_v1("").intern() : tagName;
		serializer.startTag("", serializerTagName);
		// Null fields are left out rather than written as empty elements. The children that are
		// written always follow this fixed order.
		if(object.bucketId != null) {
			final String elementTagName = StringDecoder._se_v1("").intern();
			serializer.startTag("", elementTagName);
			MiscHelpers.writeTextTag(object.bucketId, serializer, "", elementTagName);
		}
		if(object.name != null) {
			final String elementTagName = StringDecoder._se_v1("").intern();
			serializer.startTag("", elementTagName);
			MiscHelpers.writeTextTag(object.name, serializer, "", elementTagName);
		}
		if(object.region != null) {
			final String elementTagName = StringDecoder._se_v1("").intern();
			serializer.startTag("", elementTagName);
			MiscHelpers.writeTextTag(object.region, serializer, "", elementTagName);
		}
		if(object.createTime != null) {
			final String elementTagName = StringDecoder._se_v1("").intern();
			serializer.startTag("", elementTagName);
			MiscHelpers.writeTextTag(object.createTime, serializer, "", elementTagName);
		}

		// Closes the wrapper with the same name used to open it, whether that name came from the
		// caller or from the default.
		serializer.endTag("", serializerTagName);
	}
}
