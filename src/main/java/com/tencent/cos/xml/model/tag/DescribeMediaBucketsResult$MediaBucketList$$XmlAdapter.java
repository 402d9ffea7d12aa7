/*
 * Reads one MediaBucketList entry from XML: bucketId, name, region and createTime, all as strings.
 * fromXml walks pull-parser events, and each start tag whose name is in childElementBinders is
 * handed to its binder. That binder advances to the element's text and stores it in the new result
 * object. Parsing stops at the first end tag matching the requested tag name, compared without
 * case.
 */
package com.tencent.cos.xml.model.tag;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DescribeMediaBucketsResult$MediaBucketList$$XmlAdapter extends IXmlAdapter<DescribeMediaBucketsResult.MediaBucketList> {

	private HashMap<String, ChildElementBinder<DescribeMediaBucketsResult.MediaBucketList>> childElementBinders;

	{
		// Filled once per adapter instance by this initializer, before fromXml can run.
		childElementBinders = new HashMap<>();

		ChildElementBinder<DescribeMediaBucketsResult.MediaBucketList> BucketId = new ChildElementBinder<DescribeMediaBucketsResult.MediaBucketList>() {
			@Override
			public void fromXml(XmlPullParser parser, DescribeMediaBucketsResult.MediaBucketList result, String name) throws IOException, XmlPullParserException {
				// Advancing once lands on the element's text, which getText then returns. For an
				// empty element it lands on the closing tag instead.
				parser.next();
				result.bucketId = parser.getText();
			}
		};
		// Registered under a key produced by StringDecoder. An equal key from another put would
		// replace this binder.
		childElementBinders.put(StringDecoder._se_v1("").intern(), BucketId);

		ChildElementBinder<DescribeMediaBucketsResult.MediaBucketList> Name = new ChildElementBinder<DescribeMediaBucketsResult.MediaBucketList>() {
			@Override
			public void fromXml(XmlPullParser parser, DescribeMediaBucketsResult.MediaBucketList result, String name) throws IOException, XmlPullParserException {
				parser.next();
				result.name = parser.getText();
			}
		};
		childElementBinders.put(StringDecoder._se_v1("").intern(), Name);

		ChildElementBinder<DescribeMediaBucketsResult.MediaBucketList> Region = new ChildElementBinder<DescribeMediaBucketsResult.MediaBucketList>() {
			@Override
			public void fromXml(XmlPullParser parser, DescribeMediaBucketsResult.MediaBucketList result, String name) throws IOException, XmlPullParserException {
				parser.next();
				result.region = parser.getText();
			}
		};
		childElementBinders.put(StringDecoder._se_v1("").intern(), Region);

		ChildElementBinder<DescribeMediaBucketsResult.MediaBucketList> CreateTime = new ChildElementBinder<DescribeMediaBucketsResult.MediaBucketList>() {
			@Override
			public void fromXml(XmlPullParser parser, DescribeMediaBucketsResult.MediaBucketList result, String name) throws IOException, XmlPullParserException {
				parser.next();
				result.createTime = parser.getText();
			}
		};
		childElementBinders.put(StringDecoder._se_v1("").intern(), CreateTime);
	}

	@Override
	public DescribeMediaBucketsResult.MediaBucketList fromXml(XmlPullParser parser, String tagName) throws IOException, XmlPullParserException {
		DescribeMediaBucketsResult.MediaBucketList result = new DescribeMediaBucketsResult.MediaBucketList();

		// Starts on the parser's current event without advancing, so that event is looked up too.
		int eventType = parser.getEventType();

		String tag;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					// Lookup is by exact element name. Unmatched tags are skipped, while their
					// nested elements are still visited.
					ChildElementBinder<DescribeMediaBucketsResult.MediaBucketList> binder = childElementBinders.get(tag);
					if (binder != null) {
						binder.fromXml(parser, result, null);
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					// A null tagName falls back to a StringDecoder default. Because the comparison
					// ignores case and is not limited by depth, a nested end tag with that name
					// also ends this entry.
					String parserTagName = tagName == null ? StringDecoder._se_v1("").intern() : tagName;
					if (parserTagName.equalsIgnoreCase(tag)) {
						return result;
					}
					break;
			}
			eventType = parser.next();
		}
		// Reached only if the document ends first. Unset fields stay at their defaults.
		return result;
	}

}
