/*
 * Implements several callback interfaces in one class, and the int type fixed at construction
 * picks what each method does. As a Gson ObjectConstructor it builds an empty collection chosen by
 * type. As a Guava Function it turns a cue into a Bundle (type 26), rebuilds a cue from such a
 * Bundle (type 25), or returns a cue's z-index (any other type). Both Bundle directions use the
 * same key constants and span type codes 1 to 4, so a Bundle written by type 26 reads back through
 * type 25, except that a cue with a bitmap comes back with null text. The room-engine callback
 * forwards its arguments unchanged, and the event callback only casts its listener.
 */
package androidx.media3.exoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;

import apkmanager.stringen.v1.StringDecoder;

import com.google.common.base.Function;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.gson.internal.ObjectConstructor;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine;
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

// One class serves many callbacks; the type value picks the behaviour of each method.
public final class u_2 implements eventutil.Event, Function, ObjectConstructor, TUIPipelineBridgeDefine.APICallRespondCallback {
    /**
     * Selects the branch in construct and apply; it is final, so one instance keeps one behaviour
     * for its whole life.
     */
    public final int type;

    /**
     * Callers pick the behaviour here, for example 25 for Bundle-to-cue or 26 for cue-to-Bundle in
     * apply.
     */
    public u_2(int type) {
        this.type = type;
    }

    /**
     * The owner argument is ignored and type becomes 0, so construct yields an ArrayDeque and
     * apply returns a cue's zIndex.
     */
    public u_2(PlayerState owner) {
        this.type = 0;
    }

    /**
     * Returns a new, empty container on every call; types 10 to 17 each map to one collection
     * class, and every other value, 0 included, falls to the default.
     */
    @Override // com.google.gson.internal.ObjectConstructor
    public Object construct() {
        switch (this.type) {
            case 10:
                return new com.google.gson.internal.LinkedTreeMap(true);
            case 11:
                return new LinkedHashMap();
            case 12:
                return new TreeMap();
            case 13:
                return new ConcurrentHashMap();
            case 14:
                return new ConcurrentSkipListMap();
            case 15:
                return new ArrayList();
            case 16:
                return new LinkedHashSet();
            case 17:
                return new TreeSet();
            // Any type outside 10 to 17 ends up here, so a wrong type silently gives a deque
            // rather than failing.
            default:
                return new ArrayDeque();
        }
    }

    /**
     * Passes the error, message and data straight to TUIRoomEngineImpl.I without inspecting them.
     */
    @Override // TUIPipelineBridgeDefine.APICallRespondCallback
    public void onCallback(TUICommonDefine.Error error, String message, String data) {
        TUIRoomEngineImpl.I(error, message, data);
    }

    /**
     * The cast throws ClassCastException for a listener that is not a PlayerListener, and getClass
     * throws NullPointerException for null; nothing else happens.
     */
    @Override // eventutil.Event
    public void invoke(Object listener) {
        ((mediacommon.PlayerListener) listener).getClass();
    }

    /**
     * Dispatch is by type: 26 serialises a Cue, 25 deserialises a Bundle, and anything else reads
     * zIndex, so the argument must match the branch or the cast fails.
     */
    @Override // com.google.common.base.Function
    public Object apply(Object obj) {
        int type = this.type;
        if (type != 25) {
            if (type != 26) {
                return ((cues.Cue) obj).zIndex;
            }
            // Serialising branch: text and its custom spans are written first, then every layout
            // field, then the bitmap as PNG bytes.
            cues.Cue cue = (cues.Cue) obj;
            Bitmap bitmap = cue.bitmap;
            Bundle bundle = new Bundle();
            CharSequence charSequence = cue.text;
            // Span handling happens only for Spanned text; plain text is stored as is and a null
            // text writes no text key at all.
            if (charSequence != null) {
                bundle.putCharSequence(cues.Cue.FIELD_TEXT, charSequence);
                if (charSequence instanceof Spanned) {
                    Spanned spanned = (Spanned) charSequence;
                    String startIndexKey = cues.CustomSpanBundler.FIELD_START_INDEX;
                    ArrayList arrayList = new ArrayList();
                    // Each span kind gets a fixed code (ruby 1, emphasis 2, horizontal 3, voice
                    // 4), which the reader below switches on, so both sides must change together.
                    for (cues.RubySpan rubySpan : spanned.getSpans(0, spanned.length(), cues.RubySpan.class)) {
                        rubySpan.getClass();
                        Bundle rubyBundle = new Bundle();
                        rubyBundle.putString(cues.RubySpan.FIELD_TEXT, rubySpan.rubyText);
                        rubyBundle.putInt(cues.RubySpan.FIELD_POSITION, rubySpan.position);
                        arrayList.add(cues.CustomSpanBundler.bundleCustomSpan(spanned, rubySpan, 1, rubyBundle));
                    }
                    for (cues.TextEmphasisSpan emphasisSpan : spanned.getSpans(0, spanned.length(), cues.TextEmphasisSpan.class)) {
                        emphasisSpan.getClass();
                        Bundle emphasisBundle = new Bundle();
                        emphasisBundle.putInt(cues.TextEmphasisSpan.FIELD_MARK_SHAPE, emphasisSpan.markShape);
                        emphasisBundle.putInt(cues.TextEmphasisSpan.FIELD_MARK_FILL, emphasisSpan.markFill);
                        emphasisBundle.putInt(cues.TextEmphasisSpan.FIELD_POSITION, emphasisSpan.position);
                        arrayList.add(cues.CustomSpanBundler.bundleCustomSpan(spanned, emphasisSpan, 2, emphasisBundle));
                    }
                    // Horizontal spans carry no parameters, so null is passed and the reader
                    // builds them without reading a params bundle.
                    for (cues.HorizontalTextSpan horizontalSpan : spanned.getSpans(0, spanned.length(), cues.HorizontalTextSpan.class)) {
                        arrayList.add(cues.CustomSpanBundler.bundleCustomSpan(spanned, horizontalSpan, 3, null));
                    }
                    for (cues.VoiceSpan voiceSpan : spanned.getSpans(0, spanned.length(), cues.VoiceSpan.class)) {
                        voiceSpan.getClass();
                        Bundle voiceBundle = new Bundle();
                        voiceBundle.putString(cues.VoiceSpan.FIELD_NAME, voiceSpan.name);
                        arrayList.add(cues.CustomSpanBundler.bundleCustomSpan(spanned, voiceSpan, 4, voiceBundle));
                    }
                    // The list key is written only when at least one span was found; the reader
                    // treats its absence as no custom spans.
                    if (!arrayList.isEmpty()) {
                        bundle.putParcelableArrayList(cues.Cue.FIELD_CUSTOM_SPANS, arrayList);
                    }
                }
            }
            // Every layout field is written unconditionally, so the reader's containsKey fallbacks
            // matter only for Bundles from other writers.
            bundle.putSerializable(cues.Cue.FIELD_TEXT_ALIGNMENT, cue.textAlignment);
            bundle.putSerializable(cues.Cue.FIELD_MULTI_ROW_ALIGNMENT, cue.multiRowAlignment);
            bundle.putFloat(cues.Cue.FIELD_LINE, cue.line);
            bundle.putInt(cues.Cue.FIELD_LINE_TYPE, cue.lineType);
            bundle.putInt(cues.Cue.FIELD_LINE_ANCHOR, cue.lineAnchor);
            bundle.putFloat(cues.Cue.FIELD_POSITION, cue.position);
            bundle.putInt(cues.Cue.FIELD_POSITION_ANCHOR, cue.positionAnchor);
            bundle.putInt(cues.Cue.FIELD_TEXT_SIZE_TYPE, cue.textSizeType);
            bundle.putFloat(cues.Cue.FIELD_TEXT_SIZE, cue.textSize);
            bundle.putFloat(cues.Cue.FIELD_SIZE, cue.size);
            bundle.putFloat(cues.Cue.FIELD_BITMAP_HEIGHT, cue.bitmapHeight);
            bundle.putBoolean(cues.Cue.FIELD_WINDOW_COLOR_SET, cue.windowColorSet);
            bundle.putInt(cues.Cue.FIELD_WINDOW_COLOR, cue.windowColor);
            bundle.putInt(cues.Cue.FIELD_VERTICAL_TYPE, cue.verticalType);
            bundle.putFloat(cues.Cue.FIELD_SHEAR_DEGREES, cue.shearDegrees);
            bundle.putInt(cues.Cue.FIELD_Z_INDEX, cue.zIndex);
            // PNG is lossless, so the quality argument 0 has no effect on the output bytes.
            if (bitmap != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Passes compress's success flag to checkState.
                checks.Checks.checkState(bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream));
                bundle.putByteArray(cues.Cue.FIELD_BITMAP_BYTES, byteArrayOutputStream.toByteArray());
            }
            return bundle;
        }
        // Deserialising branch, reached only when type is 25.
        Bundle cueBundle = (Bundle) obj;
        CharSequence text = cueBundle.getCharSequence(cues.Cue.FIELD_TEXT);
        if (text != null) {
            // Spans are rebuilt onto a SpannableString copy of the text; if the list key is absent
            // the text is used as read.
            ArrayList parcelableArrayList = cueBundle.getParcelableArrayList(cues.Cue.FIELD_CUSTOM_SPANS);
            if (parcelableArrayList != null) {
                SpannableString spannable = SpannableString.valueOf(text);
                int size = parcelableArrayList.size();
                for (int index = 0; index < size; index++) {
                    Bundle spanBundle = (Bundle) parcelableArrayList.get(index);
                    int start = spanBundle.getInt(cues.CustomSpanBundler.FIELD_START_INDEX);
                    int end = spanBundle.getInt(cues.CustomSpanBundler.FIELD_END_INDEX);
                    int flags = spanBundle.getInt(cues.CustomSpanBundler.FIELD_FLAGS);
                    // A missing type key yields -1, which matches no case, so that entry is
                    // skipped without error.
                    int spanType = spanBundle.getInt(cues.CustomSpanBundler.FIELD_TYPE, -1);
                    BaseBundle params = spanBundle.getBundle(cues.CustomSpanBundler.FIELD_PARAMS);
                    if (spanType != 1) {
                        if (spanType != 2) {
                            if (spanType != 3) {
                                if (spanType == 4) {
                                    // For types 1, 2 and 4 a missing params bundle makes this
                                    // getClass call throw NullPointerException.
                                    params.getClass();
                                    spannable.setSpan(new cues.VoiceSpan(Objects.requireNonNull(params.getString(cues.VoiceSpan.FIELD_NAME))), start, end, flags);
                                }
                            } else {
                                spannable.setSpan(new cues.HorizontalTextSpan(), start, end, flags);
                            }
                        } else {
                            params.getClass();
                            spannable.setSpan(new cues.TextEmphasisSpan(params.getInt(cues.TextEmphasisSpan.FIELD_MARK_SHAPE), params.getInt(cues.TextEmphasisSpan.FIELD_MARK_FILL), params.getInt(cues.TextEmphasisSpan.FIELD_POSITION)), start, end, flags);
                        }
                    } else {
                        params.getClass();
                        spannable.setSpan(new cues.RubySpan(Objects.requireNonNull(params.getString(cues.RubySpan.FIELD_TEXT)), params.getInt(cues.RubySpan.FIELD_POSITION)), start, end, flags);
                    }
                }
                // The spanned copy replaces the plain text only after all entries are applied.
                text = spannable;
            }
        }
        Layout.Alignment alignment = (Layout.Alignment) cueBundle.getSerializable(cues.Cue.FIELD_TEXT_ALIGNMENT);
        if (alignment == null) {
            alignment = null;
        }
        Layout.Alignment alignment2 = (Layout.Alignment) cueBundle.getSerializable(cues.Cue.FIELD_MULTI_ROW_ALIGNMENT);
        if (alignment2 == null) {
            alignment2 = null;
        }
        // A parcelled bitmap wins over PNG bytes; whenever either yields a bitmap, text is
        // cleared, so a bitmap cue never keeps text.
        Bitmap bitmap2 = (Bitmap) cueBundle.getParcelable(cues.Cue.FIELD_BITMAP_PARCELABLE);
        if (bitmap2 == null) {
            byte[] byteArray = cueBundle.getByteArray(cues.Cue.FIELD_BITMAP_BYTES);
            if (byteArray == null) {
                bitmap2 = null;
            } else {
                bitmap2 = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                text = null;
            }
        } else {
            text = null;
        }
        // The most negative finite float is the value used when line or lineType is absent; both
        // are read together or not at all, so a Bundle with FIELD_LINE but no FIELD_LINE_TYPE
        // leaves line at this value.
        float line = -3.4028235E38f;
        int lineType = Integer.MIN_VALUE;
        if (cueBundle.containsKey(cues.Cue.FIELD_LINE) && cueBundle.containsKey(cues.Cue.FIELD_LINE_TYPE)) {
            line = cueBundle.getFloat(cues.Cue.FIELD_LINE);
            lineType = cueBundle.getInt(cues.Cue.FIELD_LINE_TYPE);
        }
        // Each remaining int field falls back to Integer.MIN_VALUE and each float to the most
        // negative finite float when its key is missing.
        int lineAnchor = cueBundle.containsKey(cues.Cue.FIELD_LINE_ANCHOR) ? cueBundle.getInt(cues.Cue.FIELD_LINE_ANCHOR) : Integer.MIN_VALUE;
        float position = cueBundle.containsKey(cues.Cue.FIELD_POSITION) ? cueBundle.getFloat(cues.Cue.FIELD_POSITION) : -3.4028235E38f;
        int positionAnchor = cueBundle.containsKey(cues.Cue.FIELD_POSITION_ANCHOR) ? cueBundle.getInt(cues.Cue.FIELD_POSITION_ANCHOR) : Integer.MIN_VALUE;
        float textSize = -3.4028235E38f;
        int textSizeType = Integer.MIN_VALUE;
        // Like line, textSize and textSizeType are taken only as a pair.
        if (cueBundle.containsKey(cues.Cue.FIELD_TEXT_SIZE) && cueBundle.containsKey(cues.Cue.FIELD_TEXT_SIZE_TYPE)) {
            textSize = cueBundle.getFloat(cues.Cue.FIELD_TEXT_SIZE);
            textSizeType = cueBundle.getInt(cues.Cue.FIELD_TEXT_SIZE_TYPE);
        }
        float cueSize = cueBundle.containsKey(cues.Cue.FIELD_SIZE) ? cueBundle.getFloat(cues.Cue.FIELD_SIZE) : -3.4028235E38f;
        float bitmapHeight = cueBundle.containsKey(cues.Cue.FIELD_BITMAP_HEIGHT) ? cueBundle.getFloat(cues.Cue.FIELD_BITMAP_HEIGHT) : -3.4028235E38f;
        boolean hasWindowColor = cueBundle.containsKey(cues.Cue.FIELD_WINDOW_COLOR);
        // The window color falls back to this value when its key is absent.
        int windowColor = hasWindowColor ? cueBundle.getInt(cues.Cue.FIELD_WINDOW_COLOR) : -16777216;
        // The flag is true only when it is stored as true and a color is present; a stored true
        // with no color key gives false.
        boolean windowColorSet = cueBundle.getBoolean(cues.Cue.FIELD_WINDOW_COLOR_SET, false) && hasWindowColor;
        // Unlike the other fields, shear and zIndex default to zero rather than the unset values
        // when missing.
        return new cues.Cue(text, alignment, alignment2, bitmap2, line, lineType, lineAnchor, position, positionAnchor, textSizeType, textSize, cueSize, bitmapHeight, windowColorSet, windowColor, cueBundle.containsKey(cues.Cue.FIELD_VERTICAL_TYPE) ? cueBundle.getInt(cues.Cue.FIELD_VERTICAL_TYPE) : Integer.MIN_VALUE, cueBundle.containsKey(cues.Cue.FIELD_SHEAR_DEGREES) ? cueBundle.getFloat(cues.Cue.FIELD_SHEAR_DEGREES) : 0.0f, cueBundle.containsKey(cues.Cue.FIELD_Z_INDEX) ? cueBundle.getInt(cues.Cue.FIELD_Z_INDEX) : 0);
    }
}
