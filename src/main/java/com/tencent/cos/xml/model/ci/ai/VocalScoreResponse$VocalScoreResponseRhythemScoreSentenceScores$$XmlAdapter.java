/*
 * Builds a VocalScoreResponseRhythemScoreSentenceScores from a pull-parser stream. The instance
 * initializer maps decoded child tag names to binders. fromXml walks parser events and hands each
 * start tag whose name is a key to its binder, which fills one field of the target. It stops at
 * the first end tag matching the expected element name, or at the document's end, and returns the
 * target.
 */
package com.tencent.cos.xml.model.ci.ai;

import apkmanager.stringen.v1.StringDecoder;

import album.compress.MiscHelpers;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VocalScoreResponse$VocalScoreResponseRhythemScoreSentenceScores$$XmlAdapter
        extends IXmlAdapter<VocalScoreResponse.VocalScoreResponseRhythemScoreSentenceScores> {

    /**
     * Per-instance map from child element name to the binder that fills the matching field. It is
     * built once in the initializer and only read afterwards, and its lookups are case-sensitive.
     */
    private  HashMap<String, ChildElementBinder<VocalScoreResponse.VocalScoreResponseRhythemScoreSentenceScores>> childElementBinders;

    {
        childElementBinders = new HashMap<>();

        ChildElementBinder<VocalScoreResponse.VocalScoreResponseRhythemScoreSentenceScores> StartTimeChildElementBinder = new ChildElementBinder<VocalScoreResponse.VocalScoreResponseRhythemScoreSentenceScores>() {
            @Override
            public void fromXml(XmlPullParser xpp, VocalScoreResponse.VocalScoreResponseRhythemScoreSentenceScores instance, String tagName) throws IOException, XmlPullParserException {
                // MiscHelpers.readFloat reads from the current parser position, and the outer loop
                // resumes from wherever that call leaves the parser.
                instance.startTime = MiscHelpers.readFloat(xpp);
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), StartTimeChildElementBinder);
        ChildElementBinder<VocalScoreResponse.VocalScoreResponseRhythemScoreSentenceScores> EndTimeChildElementBinder = new ChildElementBinder<VocalScoreResponse.VocalScoreResponseRhythemScoreSentenceScores>() {
            @Override
            public void fromXml(XmlPullParser xpp, VocalScoreResponse.VocalScoreResponseRhythemScoreSentenceScores instance, String tagName) throws IOException, XmlPullParserException {
                instance.endTime = MiscHelpers.readFloat(xpp);
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), EndTimeChildElementBinder);
        ChildElementBinder<VocalScoreResponse.VocalScoreResponseRhythemScoreSentenceScores> ScoreChildElementBinder = new ChildElementBinder<VocalScoreResponse.VocalScoreResponseRhythemScoreSentenceScores>() {
            @Override
            public void fromXml(XmlPullParser xpp, VocalScoreResponse.VocalScoreResponseRhythemScoreSentenceScores instance, String tagName) throws IOException, XmlPullParserException {
                instance.score = MiscHelpers.readInt(xpp);
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), ScoreChildElementBinder);
    }

    @Override
    public VocalScoreResponse.VocalScoreResponseRhythemScoreSentenceScores fromXml(XmlPullParser xpp, String tagName) throws IOException, XmlPullParserException {
        VocalScoreResponse.VocalScoreResponseRhythemScoreSentenceScores target = new VocalScoreResponse.VocalScoreResponseRhythemScoreSentenceScores();
        int eventType;
        eventType = xpp.getEventType();
        // The loop starts from the parser's current event without advancing first, so the caller
        // must place the parser at or before this element's start tag.
        while (eventType != XmlPullParser.END_DOCUMENT){
            switch (eventType){
                case XmlPullParser.START_TAG:
                    String xppName = xpp.getName();
                    ChildElementBinder<VocalScoreResponse.VocalScoreResponseRhythemScoreSentenceScores> binder = childElementBinders.get(xppName);
                    if(binder != null){
                        // Binders are passed a null tag name. Start tags with no binder are not
                        // skipped as a subtree, so their descendants still reach this switch, and
                        // any descendant whose name is a key is bound into this same target.
                        binder.fromXml(xpp, target, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // A null tagName falls back to a decoded default. The comparison ignores case,
                    // so an end tag differing only in letter case also closes the element.
                    if((tagName == null? StringDecoder.decodeString("").intern() : tagName).equalsIgnoreCase(xpp.getName())){
                        return target;
                    }
                    break;
            }
            eventType = xpp.next();
        }
        return target;
    }

}
