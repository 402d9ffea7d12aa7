/*
 * Fills a VocalScoreResponseSentenceScores with a start time, an end time and a score read from
 * parser events. It uses the same dispatch as the rhythm-score sentence adapter: a map from
 * decoded child names to binders is built per instance, and fromXml routes each matching start tag
 * to its binder. Parsing ends at the matching end tag or at the end of the document.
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

public class VocalScoreResponse$VocalScoreResponseSentenceScores$$XmlAdapter
        extends IXmlAdapter<VocalScoreResponse.VocalScoreResponseSentenceScores> {

    private  HashMap<String, ChildElementBinder<VocalScoreResponse.VocalScoreResponseSentenceScores>> childElementBinders;

    {
        // Each adapter instance builds its own map here, before fromXml can run.
        childElementBinders = new HashMap<>();

        ChildElementBinder<VocalScoreResponse.VocalScoreResponseSentenceScores> StartTimeChildElementBinder = new ChildElementBinder<VocalScoreResponse.VocalScoreResponseSentenceScores>() {
            @Override
            public void fromXml(XmlPullParser xpp, VocalScoreResponse.VocalScoreResponseSentenceScores instance, String tagName) throws IOException, XmlPullParserException {
                instance.startTime = MiscHelpers.readFloat(xpp);
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), StartTimeChildElementBinder);
        ChildElementBinder<VocalScoreResponse.VocalScoreResponseSentenceScores> EndTimeChildElementBinder = new ChildElementBinder<VocalScoreResponse.VocalScoreResponseSentenceScores>() {
            @Override
            public void fromXml(XmlPullParser xpp, VocalScoreResponse.VocalScoreResponseSentenceScores instance, String tagName) throws IOException, XmlPullParserException {
                instance.endTime = MiscHelpers.readFloat(xpp);
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), EndTimeChildElementBinder);
        ChildElementBinder<VocalScoreResponse.VocalScoreResponseSentenceScores> ScoreChildElementBinder = new ChildElementBinder<VocalScoreResponse.VocalScoreResponseSentenceScores>() {
            @Override
            public void fromXml(XmlPullParser xpp, VocalScoreResponse.VocalScoreResponseSentenceScores instance, String tagName) throws IOException, XmlPullParserException {
                // The score is read as an int, while both time fields are read as floats.
                instance.score = MiscHelpers.readInt(xpp);
            }
        };
        // If two decoded keys were equal, HashMap.put would keep only the binder registered last.
        // If a child element repeats, its binder runs again and the last value wins: scores of 70
        // then 85 leave score at 85.
        childElementBinders.put(StringDecoder.decodeString("").intern(), ScoreChildElementBinder);
    }

    @Override
    public VocalScoreResponse.VocalScoreResponseSentenceScores fromXml(XmlPullParser xpp, String tagName) throws IOException, XmlPullParserException {
        VocalScoreResponse.VocalScoreResponseSentenceScores target = new VocalScoreResponse.VocalScoreResponseSentenceScores();
        int eventType;
        eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT){
            switch (eventType){
                case XmlPullParser.START_TAG:
                    String xppName = xpp.getName();
                    ChildElementBinder<VocalScoreResponse.VocalScoreResponseSentenceScores> binder = childElementBinders.get(xppName);
                    if(binder != null){
                        // The binder writes straight into target, so a sentence element missing a
                        // child leaves that field at whatever the no-arg constructor set.
                        binder.fromXml(xpp, target, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if((tagName == null? StringDecoder.decodeString("").intern() : tagName).equalsIgnoreCase(xpp.getName())){
                        return target;
                    }
                    break;
            }
            // The loop advances only after handling the event, so the first event examined is the
            // one the parser was already on.
            eventType = xpp.next();
        }
        // This is reached only when END_DOCUMENT arrives before the closing tag, and the partly
        // filled object is returned without an error.
        return target;
    }

}
