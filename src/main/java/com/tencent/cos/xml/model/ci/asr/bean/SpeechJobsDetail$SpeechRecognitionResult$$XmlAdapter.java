/*
 * Reads one speech recognition result element from a pull parser into a new
 * SpeechJobsDetail.SpeechRecognitionResult. A per-instance map from child tag name to binder is
 * filled once in the initializer. fromXml walks the parser events, looks up each start tag in that
 * map and lets the binder fill the shared result object, then returns at the matching end tag.
 * Scalar binders read the next text event, list binders append nested objects parsed through
 * QCloudXml, and unknown tags are skipped while their children are still visited.
 */
package com.tencent.cos.xml.model.ci.asr.bean;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.cos.xml.model.ci.ai.bean.WordsGeneralizeJobDetail;
import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;
import com.tencent.qcloud.qcloudxml.core.QCloudXml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SpeechJobsDetail$SpeechRecognitionResult$$XmlAdapter extends IXmlAdapter<SpeechJobsDetail.SpeechRecognitionResult> {

    /**
     * Keyed by exact, case-sensitive tag name; each adapter instance builds its own map, and the
     * map is only read after construction.
     */
    private HashMap<String, ChildElementBinder<SpeechJobsDetail.SpeechRecognitionResult>> childElementBinders;

    {
        childElementBinders = new HashMap<>();
        ChildElementBinder<SpeechJobsDetail.SpeechRecognitionResult> entity;

        entity = new ChildElementBinder<SpeechJobsDetail.SpeechRecognitionResult>() {
            @Override
            public void fromXml(XmlPullParser parser, SpeechJobsDetail.SpeechRecognitionResult speechRecognitionResult, String name) throws IOException, XmlPullParserException{
                // Advances from the start tag to its text; Double.parseDouble throws
                // NumberFormatException on non-numeric text, and that exception propagates out of
                // fromXml.
                parser.next();speechRecognitionResult.audioTime = Double.parseDouble(parser.getText());
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), entity);

        entity = new ChildElementBinder<SpeechJobsDetail.SpeechRecognitionResult>() {
            @Override
            public void fromXml(XmlPullParser parser, SpeechJobsDetail.SpeechRecognitionResult speechRecognitionResult, String name) throws IOException, XmlPullParserException{
                parser.next();speechRecognitionResult.result = parser.getText();
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), entity);

        entity = new ChildElementBinder<SpeechJobsDetail.SpeechRecognitionResult>() {
            @Override
            public void fromXml(XmlPullParser parser, SpeechJobsDetail.SpeechRecognitionResult speechRecognitionResult, String name) throws IOException, XmlPullParserException{
                // The list is created on the first matching element, so a result without any such
                // element leaves flashResult null rather than empty; each repeat is appended in
                // document order.
                if (speechRecognitionResult.flashResult == null) {
                    speechRecognitionResult.flashResult = new ArrayList<>();
                }
                speechRecognitionResult.flashResult.add(QCloudXml.fromXml(parser,SpeechJobsDetail.FlashResult.class,StringDecoder.decodeString("").intern()));
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), entity);

        entity = new ChildElementBinder<SpeechJobsDetail.SpeechRecognitionResult>() {
            @Override
            public void fromXml(XmlPullParser parser, SpeechJobsDetail.SpeechRecognitionResult speechRecognitionResult, String name) throws IOException, XmlPullParserException{
                if (speechRecognitionResult.resultDetail == null) {
                    speechRecognitionResult.resultDetail = new ArrayList<>();
                }
                speechRecognitionResult.resultDetail.add(QCloudXml.fromXml(parser,SpeechJobsDetail.SentenceDetail.class,StringDecoder.decodeString("").intern()));
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), entity);

        entity = new ChildElementBinder<SpeechJobsDetail.SpeechRecognitionResult>() {
            @Override
            public void fromXml(XmlPullParser parser, SpeechJobsDetail.SpeechRecognitionResult speechRecognitionResult, String name) throws IOException, XmlPullParserException{
                // A single object rather than a list, so a repeated element replaces the earlier
                // value.
                speechRecognitionResult.wordsGeneralizeResult = QCloudXml.fromXml(parser,WordsGeneralizeJobDetail.WordsGeneralizeResult.class,StringDecoder.decodeString("").intern());
            }
        };
        childElementBinders.put(StringDecoder.decodeString("").intern(), entity);
    }

    @Override
    public SpeechJobsDetail.SpeechRecognitionResult fromXml(XmlPullParser parser, String entityName) throws IOException, XmlPullParserException {
        SpeechJobsDetail.SpeechRecognitionResult speechRecognitionResult = new SpeechJobsDetail.SpeechRecognitionResult();

        int eventType = parser.getEventType();
        // Parsing starts from the parser's current event instead of advancing first.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:

                    String currentTagName = parser.getName();
                    ChildElementBinder<SpeechJobsDetail.SpeechRecognitionResult> binder = childElementBinders.get(currentTagName);
                    if (binder != null) {

                        // The name argument is null, and none of the binders here reads it; after
                        // a binder returns, the next() at the bottom of the loop continues from
                        // wherever that binder left the parser.
                        binder.fromXml(parser, speechRecognitionResult, null);
                    }

                    break;
                case XmlPullParser.END_TAG:

                    // The end tag is matched case-insensitively; with no entityName a fixed
                    // default name is used, and an inner end tag with any other name just
                    // continues the loop.
                    String entityTag = entityName == null ? StringDecoder.decodeString("").intern() : entityName;
                    if (entityTag.equalsIgnoreCase(parser.getName())) {
                        return speechRecognitionResult;
                    }

                    break;

            }

            eventType = parser.next();

        }

        // Reached only if the document ends before the closing tag; whatever fields were filled so
        // far are returned.
        return speechRecognitionResult;
    }
}
