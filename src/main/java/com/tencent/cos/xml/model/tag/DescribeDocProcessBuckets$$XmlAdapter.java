/*
 * Reads a DescribeDocProcessBuckets result from XML: a request id, three integer paging values and
 * a list of BucketDocumentPreviewState entries. fromXml walks pull-parser events and sends each
 * start tag whose name is in childElementBinders to its binder, which sets one field of the shared
 * result. Each repeated list element is parsed into a new entry by QCloudXml and appended in
 * document order. The adapter defines parsing only.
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

public class DescribeDocProcessBuckets$$XmlAdapter extends IXmlAdapter<DescribeDocProcessBuckets> {

	private HashMap<String, ChildElementBinder<DescribeDocProcessBuckets>> childElementBinders;

	{
		childElementBinders = new HashMap<>();

		ChildElementBinder<DescribeDocProcessBuckets> RequestId = new ChildElementBinder<DescribeDocProcessBuckets>() {
			@Override
			public void fromXml(XmlPullParser parser, DescribeDocProcessBuckets result, String name) throws IOException, XmlPullParserException {
				// Advances onto the element's text event before reading it.
				parser.next();
				result.requestId = parser.getText();
			}
		};
		childElementBinders.put(StringDecoder._se_v1("").intern(), RequestId);

		ChildElementBinder<DescribeDocProcessBuckets> TotalCount = new ChildElementBinder<DescribeDocProcessBuckets>() {
			@Override
			public void fromXml(XmlPullParser parser, DescribeDocProcessBuckets result, String name) throws IOException, XmlPullParserException {
				// Hands MiscHelpers.readInt the parser while it is still on the start tag. The
				// string binders, by contrast, advance before reading.
				result.totalCount = MiscHelpers.readInt(parser);
			}
		};
		childElementBinders.put(StringDecoder._se_v1("").intern(), TotalCount);

		ChildElementBinder<DescribeDocProcessBuckets> PageNumber = new ChildElementBinder<DescribeDocProcessBuckets>() {
			@Override
			public void fromXml(XmlPullParser parser, DescribeDocProcessBuckets result, String name) throws IOException, XmlPullParserException {
				result.pageNumber = MiscHelpers.readInt(parser);
			}
		};
		childElementBinders.put(StringDecoder._se_v1("").intern(), PageNumber);

		ChildElementBinder<DescribeDocProcessBuckets> PageSize = new ChildElementBinder<DescribeDocProcessBuckets>() {
			@Override
			public void fromXml(XmlPullParser parser, DescribeDocProcessBuckets result, String name) throws IOException, XmlPullParserException {
				result.pageSize = MiscHelpers.readInt(parser);
			}
		};
		childElementBinders.put(StringDecoder._se_v1("").intern(), PageSize);

		ChildElementBinder<DescribeDocProcessBuckets> DocBucket = new ChildElementBinder<DescribeDocProcessBuckets>() {
			@Override
			public void fromXml(XmlPullParser parser, DescribeDocProcessBuckets result, String name) throws IOException, XmlPullParserException {
				// The list is created on the first matching element, so it stays null rather than
				// empty when no such element appears.
				if(result.docBucketList == null) {
					result.docBucketList = new ArrayList<>();
				}
				// Each matching element adds exactly one entry, parsed by QCloudXml with a tag
				// name from StringDecoder. Three such elements give a three-item list in document
				// order.
				result.docBucketList.add(QCloudXml.fromXml(parser, BucketDocumentPreviewState.class, StringDecoder._se_v1("").intern()));
			}
		};
		childElementBinders.put(StringDecoder._se_v1("").intern(), DocBucket);
	}

	@Override
	public DescribeDocProcessBuckets fromXml(XmlPullParser parser, String tagName) throws IOException, XmlPullParserException {
		DescribeDocProcessBuckets result = new DescribeDocProcessBuckets();

		int eventType = parser.getEventType();

		String tag;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					// Tags without a binder are ignored, but parsing continues through their
					// children, so known names nested inside them are still bound.
					ChildElementBinder<DescribeDocProcessBuckets> binder = childElementBinders.get(tag);
					if (binder != null) {
						binder.fromXml(parser, result, null);
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					// Stops at the first end tag matching tagName, or matching the StringDecoder
					// default when tagName is null. Case is ignored, so a nested end tag with the
					// same name ends parsing early.
					String parserTagName = tagName == null ? StringDecoder._se_v1("").intern() : tagName;
					if (parserTagName.equalsIgnoreCase(tag)) {
						return result;
					}
					break;
			}
			eventType = parser.next();
		}
		// Reached only if no matching end tag appears before the end of the document.
		return result;
	}

}
