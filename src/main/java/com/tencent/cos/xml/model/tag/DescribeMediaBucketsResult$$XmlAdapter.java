/*
 * Reads a DescribeMediaBucketsResult from XML, filling a request id, the integer fields
 * totalCount, pageNumber and pageSize, and a list of MediaBucketList entries. fromXml walks
 * pull-parser events and passes each start tag found in childElementBinders to its binder, which
 * writes into the result being built. The list binder hands each repeated element to QCloudXml to
 * parse as a MediaBucketList and appends the entry it gets back. The adapter defines parsing only.
 */
package com.tencent.cos.xml.model.tag;

import apkmanager.stringen.v1.StringDecoder;

import album.compress.MiscHelpers;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;
import com.tencent.qcloud.qcloudxml.core.QCloudXml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DescribeMediaBucketsResult$$XmlAdapter extends IXmlAdapter<DescribeMediaBucketsResult> {

	private HashMap<String, ChildElementBinder<DescribeMediaBucketsResult>> childElementBinders;

	{
		childElementBinders = new HashMap<>();

		ChildElementBinder<DescribeMediaBucketsResult> RequestId = new ChildElementBinder<DescribeMediaBucketsResult>() {
			@Override
			public void fromXml(XmlPullParser parser, DescribeMediaBucketsResult result, String name) throws IOException, XmlPullParserException {
				// Moves from the start tag onto its text so getText yields the request id.
				parser.next();
				result.requestId = parser.getText();
			}
		};
		childElementBinders.put(StringDecoder._se_v1("").intern(), RequestId);

		ChildElementBinder<DescribeMediaBucketsResult> TotalCount = new ChildElementBinder<DescribeMediaBucketsResult>() {
			@Override
			public void fromXml(XmlPullParser parser, DescribeMediaBucketsResult result, String name) throws IOException, XmlPullParserException {
				// MiscHelpers.readInt does the reading from the start-tag position. How it handles
				// non-numeric text is up to that helper.
				result.totalCount = MiscHelpers.readInt(parser);
			}
		};
		childElementBinders.put(StringDecoder._se_v1("").intern(), TotalCount);

		ChildElementBinder<DescribeMediaBucketsResult> PageNumber = new ChildElementBinder<DescribeMediaBucketsResult>() {
			@Override
			public void fromXml(XmlPullParser parser, DescribeMediaBucketsResult result, String name) throws IOException, XmlPullParserException {
				result.pageNumber = MiscHelpers.readInt(parser);
			}
		};
		childElementBinders.put(StringDecoder._se_v1("").intern(), PageNumber);

		ChildElementBinder<DescribeMediaBucketsResult> PageSize = new ChildElementBinder<DescribeMediaBucketsResult>() {
			@Override
			public void fromXml(XmlPullParser parser, DescribeMediaBucketsResult result, String name) throws IOException, XmlPullParserException {
				result.pageSize = MiscHelpers.readInt(parser);
			}
		};
		childElementBinders.put(StringDecoder._se_v1("").intern(), PageSize);

		ChildElementBinder<DescribeMediaBucketsResult> MediaBucketList = new ChildElementBinder<DescribeMediaBucketsResult>() {
			@Override
			public void fromXml(XmlPullParser parser, DescribeMediaBucketsResult result, String name) throws IOException, XmlPullParserException {
				// Created lazily on the first list element, so a response with no entries leaves
				// mediaBucketList null rather than empty.
				if(result.mediaBucketList == null) {
					result.mediaBucketList = new ArrayList<>();
				}
				// Delegates the whole nested element to QCloudXml with a StringDecoder tag name.
				// Every occurrence appends one entry, so document order is kept.
				result.mediaBucketList.add(QCloudXml.fromXml(parser, DescribeMediaBucketsResult.MediaBucketList.class, StringDecoder._se_v1("").intern()));
			}
		};
		childElementBinders.put(StringDecoder._se_v1("").intern(), MediaBucketList);
	}

	@Override
	public DescribeMediaBucketsResult fromXml(XmlPullParser parser, String tagName) throws IOException, XmlPullParserException {
		DescribeMediaBucketsResult result = new DescribeMediaBucketsResult();

		int eventType = parser.getEventType();

		String tag;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					// Names without a binder are passed over, and the loop keeps reading through
					// their children.
					ChildElementBinder<DescribeMediaBucketsResult> binder = childElementBinders.get(tag);
					if (binder != null) {
						binder.fromXml(parser, result, null);
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					// tagName, or the StringDecoder default when it is null, marks where parsing
					// stops. The match ignores case and applies to any end tag with that name,
					// nested or not.
					String parserTagName = tagName == null ? StringDecoder._se_v1("").intern() : tagName;
					if (parserTagName.equalsIgnoreCase(tag)) {
						return result;
					}
					break;
			}
			eventType = parser.next();
		}
		// Used only when the document ends before a matching end tag. Fields never seen keep their
		// initial values.
		return result;
	}

}
