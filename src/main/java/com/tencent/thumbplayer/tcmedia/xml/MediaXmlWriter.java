/*
 * Serializes a media composition, a flat clip list, or a single DRM, RTC or URL asset into an XML
 * string, using Android's Xml serializer writing into a StringWriter. Each public method builds
 * its own serializer, opens a document, writes a fixed nesting of tags and returns the buffer;
 * null or empty input returns an empty string. Composition output flows from compositionToXml
 * through writeTracks to writeClip, which hands each clip to writeGeneratedClip or writeFileClip.
 * The asset methods share writeAssetExtras and writeExtraObject. URL, file path and extra values
 * pass through stripPattern before they are written, and video and audio tracks may be cut at a
 * duration limit.
 */
package com.tencent.thumbplayer.tcmedia.xml;

import android.util.Xml;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.thumbplayer.tcmedia.adapter.strategy.utils.TPNativeKeyMap;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.utils.TPNativeKeyMapUtil;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAssetExtraParam;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAssetOrderedMap;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaComposition;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaDRMAsset;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaRTCAsset;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaTrack;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaTrackClip;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaUrlAsset;
import com.tencent.thumbplayer.tcmedia.utils.CollectionUtil;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

/**
 * Holds only static methods and no fields, so callers need no instance and calls share no state.
 */
public class MediaXmlWriter {

    // Track types: 1 = audio and video, 2 = video, 3 = audio.
    private static String getTagName(int trackType, boolean bWithList) {
        // Returns the list tag when bWithList is true and the per-track item tag otherwise;
        // writeTracks asks for both variants of the same type. Any type other than 1, 2 or 3 falls
        // through to an empty name.
        if (trackType == 1) {
            if (bWithList) {
                return StringDecoder._se_v1("").intern();
            }
            return StringDecoder._se_v1("").intern();
        } else if (trackType == 2) {
            if (bWithList) {
                return StringDecoder._se_v1("").intern();
            }
            return StringDecoder._se_v1("").intern();
        } else if (trackType == 3) {
            if (bWithList) {
                return StringDecoder._se_v1("").intern();
            }
            return StringDecoder._se_v1("").intern();
        }
        return "";
    }

    /**
     * Writes the composition root, then either the combined audio-video tracks alone or, when
     * there are none, the video tracks followed by the audio tracks.
     */
    public static String compositionToXml(ITPMediaComposition itpMediaComposition) throws IOException {
        if (null == itpMediaComposition) {
            return "";
        }

        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        xmlSerializer.setOutput(writer);
        // The document header is written with standalone set to true, before any tag is opened.
        xmlSerializer.startDocument(StringDecoder._se_v1("").intern(), true);
        final String tagComposition = StringDecoder._se_v1("").intern();

        xmlSerializer.startTag("", tagComposition);

        List<ITPMediaTrack> avTracks = itpMediaComposition.getAllAVTracks();

        // When combined tracks exist, the separate video and audio lists are never read, so they
        // never appear in the output.
        if (!CollectionUtil.isEmpty(avTracks)) {
            writeTracks(xmlSerializer, avTracks, 1, 0);
        } else {
            List<ITPMediaTrack> videoTracks = itpMediaComposition.getAllVideoTracks();
            List<ITPMediaTrack> audioTracks = itpMediaComposition.getAllAudioTracks();
            // The document and root tag have already been started at this point, but the buffer is
            // dropped and only an empty string is returned.
            if (CollectionUtil.isEmpty(videoTracks) && CollectionUtil.isEmpty(audioTracks)) {
                return "";
            }
            // This branch requires the composition to be a TimedComposition, and any other
            // implementation throws ClassCastException. Its video and audio duration limits become
            // the trim limits that writeTracks applies to each list.
            TimedComposition timedComposition = (TimedComposition) itpMediaComposition;
            long audioClipOffset = timedComposition.getAudioDurationLimitMs();
            // Video lists are written before audio lists, which fixes their order inside the root
            // element.
            writeTracks(xmlSerializer, videoTracks, 2, timedComposition.getVideoDurationLimitMs());
            writeTracks(xmlSerializer, audioTracks, 3, audioClipOffset);
        }

        // The root is closed only after every track list has been written. endDocument then
        // finishes the output before the buffer is read.
        xmlSerializer.endTag("", tagComposition);
        xmlSerializer.endDocument();
        return writer.toString();
    }

    /**
     * Opens four wrapper tags and writes a fixed run of leaf elements: version, asset kind, play
     * URL, DRM type, eleven DRM properties and the offline key set id. Optional HTTP headers and
     * the extras block follow, and the wrappers are closed in reverse order. Element order follows
     * statement order, so moving a block changes the XML layout.
     */
    public static String drmAssetToXml(ITPMediaDRMAsset itpMediaDrmAsset) throws IOException {
        if (null == itpMediaDrmAsset) {
            return "";
        }

        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        xmlSerializer.setOutput(writer);
        xmlSerializer.startDocument(StringDecoder._se_v1("").intern(), true);

        final String tagRoot = StringDecoder._se_v1("").intern();
        final String tagOuterBlock = StringDecoder._se_v1("").intern();
        final String tagInnerBlock = StringDecoder._se_v1("").intern();
        final String tagSourceBlock = StringDecoder._se_v1("").intern();

        // Opened outermost first. The matching endTag calls at the end must stay in reverse order
        // to keep the nesting valid.
        xmlSerializer.startTag("", tagRoot);
        xmlSerializer.startTag("", tagOuterBlock);
        xmlSerializer.startTag("", tagInnerBlock);
        xmlSerializer.startTag("", tagSourceBlock);

        final String tagVersion = StringDecoder._se_v1("").intern();
        final String tagAssetKind = StringDecoder._se_v1("").intern();
        final String assetKind = StringDecoder._se_v1("").intern();
        final String tagDrmPlayUrl = StringDecoder._se_v1("").intern();
        final String tagDrmType = StringDecoder._se_v1("").intern();
        final String tagFirstUrlProperty = StringDecoder._se_v1("").intern();
        final String tagSecondUrlProperty = StringDecoder._se_v1("").intern();
        final String tagDefaultedProperty = StringDecoder._se_v1("").intern();
        final String tagFirstTextProperty = StringDecoder._se_v1("").intern();
        final String tagSecondTextProperty = StringDecoder._se_v1("").intern();
        final String tagThirdTextProperty = StringDecoder._se_v1("").intern();
        final String tagFourthTextProperty = StringDecoder._se_v1("").intern();
        final String tagFifthTextProperty = StringDecoder._se_v1("").intern();
        final String tagKindProperty = StringDecoder._se_v1("").intern();
        final String tagSixthTextProperty = StringDecoder._se_v1("").intern();
        final String tagOfflineKeySetId = StringDecoder._se_v1("").intern();

        xmlSerializer.startTag("", tagVersion);
        // The version element is always the literal 0.
        xmlSerializer.text(Integer.toString(0));
        xmlSerializer.endTag("", tagVersion);

        xmlSerializer.startTag("", tagAssetKind);
        // The same assetKind value is reused below as the fallback for the kind property.
        xmlSerializer.text(assetKind);
        xmlSerializer.endTag("", tagAssetKind);

        xmlSerializer.startTag("", tagDrmPlayUrl);
        xmlSerializer.text(stripPattern(itpMediaDrmAsset.getDrmPlayUrl()));
        xmlSerializer.endTag("", tagDrmPlayUrl);

        xmlSerializer.startTag("", tagDrmType);
        // The DRM type is mapped through MapDrmType to its native integer and written in decimal.
        xmlSerializer.text(String.valueOf(TPNativeKeyMapUtil.toNativeIntValue(TPNativeKeyMap.MapDrmType.class,
                itpMediaDrmAsset.getDrmType())));
        xmlSerializer.endTag("", tagDrmType);

        xmlSerializer.startTag("", tagFirstUrlProperty);
        // A missing property falls back to an empty string, so the element is still written, just
        // empty. Only the first two URL properties pass through stripPattern.
        xmlSerializer.text(stripPattern(itpMediaDrmAsset.getDrmProperty(StringDecoder._se_v1("").intern(), "")));
        xmlSerializer.endTag("", tagFirstUrlProperty);

        xmlSerializer.startTag("", tagSecondUrlProperty);
        xmlSerializer.text(stripPattern(itpMediaDrmAsset.getDrmProperty(StringDecoder._se_v1("").intern(), "")));
        xmlSerializer.endTag("", tagSecondUrlProperty);

        xmlSerializer.startTag("", tagDefaultedProperty);
        // The fallback here is a separately decoded default instead of the empty literal used by
        // the neighbouring properties.
        xmlSerializer.text(itpMediaDrmAsset.getDrmProperty(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern()));
        xmlSerializer.endTag("", tagDefaultedProperty);

        xmlSerializer.startTag("", tagFirstTextProperty);
        xmlSerializer.text(itpMediaDrmAsset.getDrmProperty(StringDecoder._se_v1("").intern(), ""));
        xmlSerializer.endTag("", tagFirstTextProperty);

        xmlSerializer.startTag("", tagSecondTextProperty);
        xmlSerializer.text(itpMediaDrmAsset.getDrmProperty(StringDecoder._se_v1("").intern(), ""));
        xmlSerializer.endTag("", tagSecondTextProperty);

        xmlSerializer.startTag("", tagThirdTextProperty);
        xmlSerializer.text(itpMediaDrmAsset.getDrmProperty(StringDecoder._se_v1("").intern(), ""));
        xmlSerializer.endTag("", tagThirdTextProperty);

        xmlSerializer.startTag("", tagFourthTextProperty);
        xmlSerializer.text(itpMediaDrmAsset.getDrmProperty(StringDecoder._se_v1("").intern(), ""));
        xmlSerializer.endTag("", tagFourthTextProperty);

        xmlSerializer.startTag("", tagFifthTextProperty);
        xmlSerializer.text(itpMediaDrmAsset.getDrmProperty(StringDecoder._se_v1("").intern(), ""));
        xmlSerializer.endTag("", tagFifthTextProperty);

        // Falls back to the asset kind when the property is not set.
        xmlSerializer.startTag("", tagKindProperty);
        xmlSerializer.text(itpMediaDrmAsset.getDrmProperty(StringDecoder._se_v1("").intern(), assetKind));
        xmlSerializer.endTag("", tagKindProperty);

        xmlSerializer.startTag("", tagSixthTextProperty);
        xmlSerializer.text(itpMediaDrmAsset.getDrmProperty(StringDecoder._se_v1("").intern(), ""));
        xmlSerializer.endTag("", tagSixthTextProperty);

        xmlSerializer.startTag("", tagOfflineKeySetId);
        // The offline key set id is written as returned, without stripPattern.
        xmlSerializer.text(itpMediaDrmAsset.getOfflineKeySetId());
        xmlSerializer.endTag("", tagOfflineKeySetId);

        Map<String, String> drmHttpHeader = itpMediaDrmAsset.getHttpHeader();
        StringBuilder stringBuilder = new StringBuilder();
        // The header element appears only for a non-null map with at least one entry; otherwise it
        // is left out entirely.
        if (null != drmHttpHeader && drmHttpHeader.size() > 0) {
            final String tagDrmHttpHeaders = StringDecoder._se_v1("").intern();
            xmlSerializer.startTag("", tagDrmHttpHeaders);
            // Each entry is appended as key, separator, value, terminator, and all entries share
            // one text node. Two headers give key1, separator, value1, terminator, key2,
            // separator, value2, terminator, in the map's iteration order.
            for (Map.Entry<String, String> entry : drmHttpHeader.entrySet()) {
                stringBuilder.append(entry.getKey());
                stringBuilder.append(StringDecoder._se_v1("").intern());
                stringBuilder.append(entry.getValue());
                stringBuilder.append(StringDecoder._se_v1("").intern());
            }
            xmlSerializer.text(stringBuilder.toString());
            xmlSerializer.endTag("", tagDrmHttpHeaders);
        }

        final String tagExtraList = StringDecoder._se_v1("").intern();
        // The extras wrapper is always written, even when writeAssetExtras adds no child elements.
        xmlSerializer.startTag("", tagExtraList);
        writeAssetExtras(xmlSerializer, itpMediaDrmAsset);
        xmlSerializer.endTag("", tagExtraList);

        xmlSerializer.endTag("", tagSourceBlock);
        xmlSerializer.endTag("", tagInnerBlock);
        xmlSerializer.endTag("", tagOuterBlock);
        xmlSerializer.endTag("", tagRoot);
        xmlSerializer.endDocument();
        return writer.toString();
    }

    /**
     * Uses the same four-wrapper nesting and leading version and kind elements as drmAssetToXml.
     * These are followed by the stream URL, the server URL, the SDP exchange type as a decimal
     * int, and the extras block.
     */
    public static String rtcAssetToXml(ITPMediaRTCAsset itpMediaRtcAsset) throws IOException {
        if (null == itpMediaRtcAsset) {
            return "";
        }

        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        xmlSerializer.setOutput(writer);
        xmlSerializer.startDocument(StringDecoder._se_v1("").intern(), true);

        final String tagRoot = StringDecoder._se_v1("").intern();
        final String tagOuterBlock = StringDecoder._se_v1("").intern();
        final String tagInnerBlock = StringDecoder._se_v1("").intern();
        final String tagSourceBlock = StringDecoder._se_v1("").intern();

        xmlSerializer.startTag("", tagRoot);
        xmlSerializer.startTag("", tagOuterBlock);
        xmlSerializer.startTag("", tagInnerBlock);
        xmlSerializer.startTag("", tagSourceBlock);

        final String tagVersion = StringDecoder._se_v1("").intern();
        final String tagAssetKind = StringDecoder._se_v1("").intern();
        final String tagRtcStreamUrl = StringDecoder._se_v1("").intern();
        final String tagRtcServerUrl = StringDecoder._se_v1("").intern();
        final String tagSdpExchangeType = StringDecoder._se_v1("").intern();
        final String tagExtraList = StringDecoder._se_v1("").intern();

        xmlSerializer.startTag("", tagVersion);
        xmlSerializer.text(Integer.toString(0));
        xmlSerializer.endTag("", tagVersion);

        xmlSerializer.startTag("", tagAssetKind);
        // The kind text is a fixed decoded string, not a value taken from the asset.
        xmlSerializer.text(StringDecoder._se_v1("").intern());
        xmlSerializer.endTag("", tagAssetKind);

        xmlSerializer.startTag("", tagRtcStreamUrl);
        xmlSerializer.text(stripPattern(itpMediaRtcAsset.getRtcStreamUrl()));
        xmlSerializer.endTag("", tagRtcStreamUrl);

        xmlSerializer.startTag("", tagRtcServerUrl);
        xmlSerializer.text(stripPattern(itpMediaRtcAsset.getRtcServerUrl()));
        xmlSerializer.endTag("", tagRtcServerUrl);

        xmlSerializer.startTag("", tagSdpExchangeType);
        // The SDP exchange type is written as a raw int with no mapping, unlike the DRM type
        // above.
        xmlSerializer.text(Integer.toString(itpMediaRtcAsset.getRtcSdpExchangeType()));
        xmlSerializer.endTag("", tagSdpExchangeType);

        xmlSerializer.startTag("", tagExtraList);
        writeAssetExtras(xmlSerializer, itpMediaRtcAsset);
        xmlSerializer.endTag("", tagExtraList);

        xmlSerializer.endTag("", tagSourceBlock);
        xmlSerializer.endTag("", tagInnerBlock);
        xmlSerializer.endTag("", tagOuterBlock);
        xmlSerializer.endTag("", tagRoot);
        xmlSerializer.endDocument();
        return writer.toString();
    }

    /**
     * The smallest asset form: the four wrappers, version 0, a fixed kind string, the stripped
     * stream URL and the extras block.
     */
    public static String urlAssetToXml(ITPMediaUrlAsset itpMediaUrlAsset) throws IOException {
        if (null == itpMediaUrlAsset) {
            return "";
        }

        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        xmlSerializer.setOutput(writer);
        xmlSerializer.startDocument(StringDecoder._se_v1("").intern(), true);

        final String tagRoot = StringDecoder._se_v1("").intern();
        final String tagOuterBlock = StringDecoder._se_v1("").intern();
        final String tagInnerBlock = StringDecoder._se_v1("").intern();
        final String tagSourceBlock = StringDecoder._se_v1("").intern();

        xmlSerializer.startTag("", tagRoot);
        xmlSerializer.startTag("", tagOuterBlock);
        xmlSerializer.startTag("", tagInnerBlock);
        xmlSerializer.startTag("", tagSourceBlock);

        final String tagVersion = StringDecoder._se_v1("").intern();
        final String tagAssetKind = StringDecoder._se_v1("").intern();
        final String tagStreamUrl = StringDecoder._se_v1("").intern();
        final String tagExtraList = StringDecoder._se_v1("").intern();

        xmlSerializer.startTag("", tagVersion);
        xmlSerializer.text(Integer.toString(0));
        xmlSerializer.endTag("", tagVersion);

        xmlSerializer.startTag("", tagAssetKind);
        xmlSerializer.text(StringDecoder._se_v1("").intern());
        xmlSerializer.endTag("", tagAssetKind);

        xmlSerializer.startTag("", tagStreamUrl);
        xmlSerializer.text(stripPattern(itpMediaUrlAsset.getStreamUrl()));
        xmlSerializer.endTag("", tagStreamUrl);

        xmlSerializer.startTag("", tagExtraList);
        writeAssetExtras(xmlSerializer, itpMediaUrlAsset);
        xmlSerializer.endTag("", tagExtraList);

        xmlSerializer.endTag("", tagSourceBlock);
        xmlSerializer.endTag("", tagInnerBlock);
        xmlSerializer.endTag("", tagOuterBlock);
        xmlSerializer.endTag("", tagRoot);
        xmlSerializer.endDocument();
        return writer.toString();
    }

    /**
     * Removes every match of a fixed regular expression with String.replaceAll, decoding the
     * pattern on each call. originStr must be non-null, or replaceAll throws NullPointerException.
     */
    private static String stripPattern(String originStr) {
        final String reg = StringDecoder._se_v1("").intern();
        return originStr.replaceAll(reg, "");
    }

    /**
     * Chooses a list tag and an item tag for the given track type, then writes all clips under one
     * root element. An empty list, or a type other than 1, 2 or 3, returns an empty string before
     * any serializer is created.
     */
    public static String clipListToXml(List<ITPMediaTrackClip> mediaTrackClips, int trackType) throws IOException {
        if (CollectionUtil.isEmpty(mediaTrackClips)) {
            return "";
        }

        String tagClipList;
        String tagClipItem;
        if (trackType == 1) {
            tagClipList = StringDecoder._se_v1("").intern();
            tagClipItem = StringDecoder._se_v1("").intern();
        } else if (trackType == 2) {
            tagClipList = StringDecoder._se_v1("").intern();
            tagClipItem = StringDecoder._se_v1("").intern();
        } else if (trackType == 3) {
            tagClipList = StringDecoder._se_v1("").intern();
            tagClipItem = StringDecoder._se_v1("").intern();
        } else {
            return "";
        }

        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        xmlSerializer.setOutput(writer);
        xmlSerializer.startDocument(StringDecoder._se_v1("").intern(), true);
        final String xmlKey = StringDecoder._se_v1("").intern();
        xmlSerializer.startTag("", xmlKey);
        // Clips written here are never trimmed, because writeClipList uses the zero-overflow form
        // of writeClip.
        writeClipList(xmlSerializer, mediaTrackClips, tagClipList, tagClipItem);
        xmlSerializer.endTag("", xmlKey);
        xmlSerializer.endDocument();
        return writer.toString();
    }

    /**
     * Looks up three fixed keys in order and writes each one that is present as its own element. A
     * null extra parameter writes nothing, which leaves the caller's extras wrapper empty.
     */
    private static void writeAssetExtras(XmlSerializer xmlSerializer, ITPMediaAsset mediaAsset) throws IOException {
        ITPMediaAssetExtraParam extraParam = mediaAsset.getExtraParam();
        if (null == extraParam) {
            return;
        }

        final String firstExtraKey = StringDecoder._se_v1("").intern();
        writeExtraObject(xmlSerializer, extraParam, firstExtraKey);
        final String secondExtraKey = StringDecoder._se_v1("").intern();
        writeExtraObject(xmlSerializer, extraParam, secondExtraKey);
        final String thirdExtraKey = StringDecoder._se_v1("").intern();
        writeExtraObject(xmlSerializer, extraParam, thirdExtraKey);
    }

    /**
     * The key doubles as the lookup key and the element name. The result is cast to ExtraParamMap,
     * so any other implementation throws ClassCastException, and a missing object writes no
     * element at all.
     */
    private static void writeExtraObject(XmlSerializer xmlSerializer, ITPMediaAssetExtraParam extraParam, String tagName) throws IOException {
        ITPMediaAssetOrderedMap extraObject = (ExtraParamMap) extraParam.getExtraObject(tagName);
        if (null == extraObject) {
            return;
        }

        xmlSerializer.startTag("", tagName);

        String keyValueStr = extraObject.getKeyValueStr();
        // The flattened key-value string is stripped like URLs before it becomes the element text.
        keyValueStr = stripPattern(keyValueStr);
        xmlSerializer.text(keyValueStr);
        xmlSerializer.endTag("", tagName);
    }

    /**
     * With an overflow of 0, both clip writers emit the clip's own durations unchanged.
     */
    private static void writeClip(XmlSerializer xmlSerializer, ITPMediaTrackClip mediaTrackClip) throws IOException {
        writeClip(xmlSerializer, mediaTrackClip, 0);
    }

    /**
     * Dispatches on the runtime class: BlankClip goes to writeGeneratedClip and FileClip goes to
     * writeFileClip, while any other clip type writes nothing. When positive, clipStartTimeMs is
     * subtracted from the clip's written durations.
     */
    private static void writeClip(XmlSerializer xmlSerializer, ITPMediaTrackClip mediaTrackClip, long clipStartTimeMs) throws IOException {
        ITPMediaTrackClip mediaClip = mediaTrackClip;
        if (mediaClip instanceof BlankClip) {
            writeGeneratedClip(xmlSerializer, mediaClip, clipStartTimeMs);
        } else if (mediaClip instanceof FileClip) {
            writeFileClip(xmlSerializer, mediaClip, clipStartTimeMs);
        }
    }

    /**
     * Writes one list element for the given type, holding an item per matching track with its id
     * and then its clips. Tracks whose media type differs from trackType are skipped, so the list
     * can be empty. An IOException is logged and not rethrown, so the caller goes on writing after
     * a partial list.
     */
    private static void writeTracks(XmlSerializer xmlSerializer, List<ITPMediaTrack> mediaTracks, int trackType, long clipStartTimeMs) {
        final String tagTrackId = StringDecoder._se_v1("").intern();
        // A null or empty track list writes no list element at all.
        if (null == mediaTracks || mediaTracks.size() <= 0) {
            return;
        }

        try {
            String tagTrackList = getTagName(trackType, true);
            String tagTrackListItem = getTagName(trackType, false);

            xmlSerializer.startTag("", tagTrackList);
            for (ITPMediaTrack track : mediaTracks) {
                if (track.getMediaType() != trackType) {
                    continue;
                }

                xmlSerializer.startTag("", tagTrackListItem);
                xmlSerializer.startTag("", tagTrackId);
                String trackIdStr = Integer.toString(track.getTrackId());
                xmlSerializer.text(trackIdStr);
                xmlSerializer.endTag("", tagTrackId);

                // Trimming applies only to types 2 and 3, and only when TrackMarkers.trimMode
                // equals a fixed decoded string. Combined tracks always keep every clip.
                if (trackType != 1
                  && TrackMarkers.trimMode.equals(StringDecoder._se_v1("").intern())) {
                    long duration = track.getTimelineDurationMs();
                    // If the track's timeline duration is at most the limit, every clip is written
                    // whole in the else branch.
                    if (duration > clipStartTimeMs) {
                        // Write clips until the limit is passed; the last clip is shortened by the overflow.
                        long totalOffset = 0;
                        // Example: with a limit of 5000 and clips of 3000 and 4000 ms, totalOffset
                        // reaches 3000 and the first clip is written whole. It then reaches 7000,
                        // so the second clip gets an overflow of 2000 and the loop stops, dropping
                        // any later clips. The running sum uses original durations.
                        List<ITPMediaTrackClip> clips = track.getAllTrackClips();
                        for (ITPMediaTrackClip clip : clips) {
                            long clipOriginDuration = clip.getOriginalDurationMs();
                            totalOffset += clipOriginDuration;
                            // The comparison is strict. With a limit of 5000 and clips of 3000,
                            // 2000 and 1000, the second clip ends at exactly 5000 and is written
                            // whole. The third then gets an overflow of 1000, which is its full
                            // duration.
                            if (totalOffset > clipStartTimeMs) {
                                writeClip(xmlSerializer, clip, totalOffset - clipStartTimeMs);
                                break;
                            } else {
                                writeClip(xmlSerializer, clip);
                            }
                        }
                    } else {
                        for (ITPMediaTrackClip clip : track.getAllTrackClips()) {
                            writeClip(xmlSerializer, clip);
                        }
                    }
                } else {
                    for (ITPMediaTrackClip clip : track.getAllTrackClips()) {
                        writeClip(xmlSerializer, clip);
                    }
                }

                // Each item is closed only after all of its clips, so the clip blocks nest inside
                // their track.
                xmlSerializer.endTag("", tagTrackListItem);
            }
            xmlSerializer.endTag("", tagTrackList);
        } catch (IOException e) {
            TPLogUtil.e("", e);
        }
    }

    /**
     * Unlike writeTracks, wraps every clip in a single item element inside the list element, and
     * writes each clip without trimming.
     */
    private static void writeClipList(XmlSerializer xmlSerializer, List<ITPMediaTrackClip> mediaTrackClips,
                                      String clipListTag, String clipItemTag) throws IOException {
        xmlSerializer.startTag("", clipListTag);
        xmlSerializer.startTag("", clipItemTag);

        for (ITPMediaTrackClip clip : mediaTrackClips) {
            writeClip(xmlSerializer, clip);
        }
        xmlSerializer.endTag("", clipItemTag);
        xmlSerializer.endTag("", clipListTag);
    }

    /**
     * Writes a block with the clip id, a fixed kind string and a duration. A positive overflow is
     * subtracted from the original duration: 4000 ms with an overflow of 1500 gives 2500, while
     * zero keeps 4000.
     */
    private static void writeGeneratedClip(XmlSerializer xmlSerializer, ITPMediaTrackClip blankClip, long clipStartTimeMs) throws IOException {
        final String tagClipBlock = StringDecoder._se_v1("").intern();
        final String tagClipBlockId = StringDecoder._se_v1("").intern();
        final String tagClipKind = StringDecoder._se_v1("").intern();
        final String tagClipOriginDuration = StringDecoder._se_v1("").intern();

        xmlSerializer.startTag("", tagClipBlock);
        xmlSerializer.startTag("", tagClipBlockId);
        xmlSerializer.text(Integer.toString(blankClip.getClipId()));
        xmlSerializer.endTag("", tagClipBlockId);

        xmlSerializer.startTag("", tagClipKind);
        xmlSerializer.text(StringDecoder._se_v1("").intern());
        xmlSerializer.endTag("", tagClipKind);

        xmlSerializer.startTag("", tagClipOriginDuration);
        xmlSerializer.text(
          clipStartTimeMs > 0 ? Long.toString(blankClip.getOriginalDurationMs() - clipStartTimeMs) :
            Long.toString(blankClip.getOriginalDurationMs()));
        xmlSerializer.endTag("", tagClipOriginDuration);
        xmlSerializer.endTag("", tagClipBlock);
    }

    /**
     * Writes the id, a fixed kind, the stripped file path, and the start time and original
     * duration unchanged. It then writes an end-time element and a duration element, both reduced
     * when the overflow is positive.
     */
    private static void writeFileClip(XmlSerializer xmlSerializer, ITPMediaTrackClip fileClip, long clipStartTimeMs) throws IOException {
        final String tagClipBlock = StringDecoder._se_v1("").intern();
        final String tagClipId = StringDecoder._se_v1("").intern();
        final String tagClipKind = StringDecoder._se_v1("").intern();
        final String tagClipFilePath = StringDecoder._se_v1("").intern();
        final String tagClipStartTime = StringDecoder._se_v1("").intern();
        final String tagClipOriginDuration = StringDecoder._se_v1("").intern();

        xmlSerializer.startTag("", tagClipBlock);
        xmlSerializer.startTag("", tagClipId);
        xmlSerializer.text(Integer.toString(fileClip.getClipId()));
        xmlSerializer.endTag("", tagClipId);

        xmlSerializer.startTag("", tagClipKind);
        xmlSerializer.text(StringDecoder._se_v1("").intern());
        xmlSerializer.endTag("", tagClipKind);

        xmlSerializer.startTag("", tagClipFilePath);
        xmlSerializer.text(stripPattern(fileClip.getFilePath()));
        xmlSerializer.endTag("", tagClipFilePath);

        xmlSerializer.startTag("", tagClipStartTime);
        xmlSerializer.text(Long.toString(fileClip.getStartTimeMs()));
        xmlSerializer.endTag("", tagClipStartTime);

        xmlSerializer.startTag("", tagClipOriginDuration);
        xmlSerializer.text(Long.toString(fileClip.getOriginalDurationMs()));
        xmlSerializer.endTag("", tagClipOriginDuration);

        final String tagClipDuration = StringDecoder._se_v1("").intern();
        final String tagClipEndTime = StringDecoder._se_v1("").intern();

        // Example: an end time of 9000, an original duration of 4000 and an overflow of 2000 give
        // end-time text 7000 and duration text 2000.
        if (clipStartTimeMs > 0) {
            long duration = fileClip.getEndTimeMs() - clipStartTimeMs;
            long origDuration = fileClip.getOriginalDurationMs() - clipStartTimeMs;
            xmlSerializer.startTag("", tagClipEndTime);
            xmlSerializer.text(Long.toString(duration));
            xmlSerializer.endTag("", tagClipEndTime);

            xmlSerializer.startTag("", tagClipDuration);
            xmlSerializer.text(Long.toString(origDuration));
        } else {
            xmlSerializer.startTag("", tagClipEndTime);
            xmlSerializer.text(Long.toString(fileClip.getEndTimeMs()));
            xmlSerializer.endTag("", tagClipEndTime);

            xmlSerializer.startTag("", tagClipDuration);
            xmlSerializer.text(Long.toString(fileClip.getOriginalDurationMs()));
        }

        // Closes the duration element that either branch opened. Both branches must leave exactly
        // this tag open for the nesting to stay valid.
        xmlSerializer.endTag("", tagClipDuration);
        xmlSerializer.endTag("", tagClipBlock);
    }
}
