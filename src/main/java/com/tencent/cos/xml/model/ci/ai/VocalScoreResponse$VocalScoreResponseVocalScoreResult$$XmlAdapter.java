/*
 * Assembles a VocalScoreResponseVocalScoreResult from two nested structures, a pitch score and a
 * rhythm score. Unlike the sentence-level adapters, its binders read no leaf values themselves.
 * Each one hands the parser to QCloudXml.fromXml for its nested type, and the result is stored on
 * the target. The outer loop then carries on from where the nested parse left the parser, until
 * this element's own end tag or the document's end.
 */
package com.tencent.cos.xml.model.ci.ai;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;
import com.tencent.qcloud.qcloudxml.core.QCloudXml;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VocalScoreResponse$VocalScoreResponseVocalScoreResult$$XmlAdapter
        extends IXmlAdapter<VocalScoreResponse.VocalScoreResponseVocalScoreResult> {

    /**
     * Holds two entries, each of which delegates to a nested type's adapter instead of reading
     * text.
     */
    private  HashMap<String, ChildElementBinder<VocalScoreResponse.VocalScoreResponseVocalScoreResult>> childElementBinders;

    {
        childElementBinders = new HashMap<>();

        ChildElementBinder<VocalScoreResponse.VocalScoreResponseVocalScoreResult> PitchScoreChildElementBinder = new ChildElementBinder<VocalScoreResponse.VocalScoreResponseVocalScoreResult>() {
            @Override
            public void fromXml(XmlPullParser xpp, VocalScoreResponse.VocalScoreResponseVocalScoreResult instance, String tagName) throws IOException, XmlPullParserException {
                // The decoded name passed here is the end tag the nested parse works toward. The
                // adapters in this package, given a non-null tagName, return once they meet an end
                // tag of that name.
                instance.pitchScore = QCloudXml.fromXml(xpp, VocalScoreResponse.VocalScoreResponsePitchScore.class, StringDecoder.decodeString("").intern());
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), PitchScoreChildElementBinder);
        ChildElementBinder<VocalScoreResponse.VocalScoreResponseVocalScoreResult> RhythemScoreChildElementBinder = new ChildElementBinder<VocalScoreResponse.VocalScoreResponseVocalScoreResult>() {
            @Override
            public void fromXml(XmlPullParser xpp, VocalScoreResponse.VocalScoreResponseVocalScoreResult instance, String tagName) throws IOException, XmlPullParserException {
                // If this child appears more than once, each occurrence builds a fresh object and
                // replaces the previous rhythemScore.
                instance.rhythemScore = QCloudXml.fromXml(xpp, VocalScoreResponse.VocalScoreResponseRhythemScore.class, StringDecoder.decodeString("").intern());
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), RhythemScoreChildElementBinder);
    }

    @Override
    public VocalScoreResponse.VocalScoreResponseVocalScoreResult fromXml(XmlPullParser xpp, String tagName) throws IOException, XmlPullParserException {
        VocalScoreResponse.VocalScoreResponseVocalScoreResult target = new VocalScoreResponse.VocalScoreResponseVocalScoreResult();
        int eventType;
        eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT){
            switch (eventType){
                case XmlPullParser.START_TAG:
                    String xppName = xpp.getName();
                    ChildElementBinder<VocalScoreResponse.VocalScoreResponseVocalScoreResult> binder = childElementBinders.get(xppName);
                    if(binder != null){
                        // The nested parse runs on the same parser, so the events it consumes are
                        // never seen by this loop.
                        binder.fromXml(xpp, target, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Matching ignores case, and when tagName is null a decoded default stands in
                    // for it.
                    if((tagName == null? StringDecoder.decodeString("").intern() : tagName).equalsIgnoreCase(xpp.getName())){
                        return target;
                    }
                    break;
            }
            eventType = xpp.next();
        }
        // An early end of the document yields a result whose unparsed parts stay as the
        // constructor left them.
        return target;
    }

}
