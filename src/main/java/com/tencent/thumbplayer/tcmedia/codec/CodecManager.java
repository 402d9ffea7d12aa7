/*
 * Builds Android MediaCodec decoders and reuses them through separate video and audio pools, all
 * behind one shared instance. acquireCodec calls createCodec, which either builds a plain platform
 * codec for unpooled specs or asks the matching PoolManager for a codec that fits the format's
 * CodecInfo. A pooled codec is reused when checkSupport reports SUPPORTED or RECONFIGURED;
 * otherwise a new MediaTask wrapper is created. The returned codec is then registered as running
 * in its pool, given the spec's priority and configured. releaseCodec and removeCodec later take
 * it out of the running set or move it to the keep set, and every pool route depends on the
 * enabled flag and on whether the codec is a VideoCodec or an AudioCodec.
 */
package com.tencent.thumbplayer.tcmedia.codec;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.thumbplayer.tcmedia.codec.decoder.AudioCodec;
import com.tencent.thumbplayer.tcmedia.codec.decoder.Codec;
import com.tencent.thumbplayer.tcmedia.codec.decoder.CodecInfo;
import com.tencent.thumbplayer.tcmedia.codec.decoder.MediaTask;
import com.tencent.thumbplayer.tcmedia.codec.decoder.PlatformCodec;
import com.tencent.thumbplayer.tcmedia.codec.decoder.VideoCodec;
import com.tencent.thumbplayer.tcmedia.codec.setup.CodecConfigurator;
import com.tencent.thumbplayer.tcmedia.codec.setup.CodecConfigurator.ConfigResult;
import com.tencent.thumbplayer.tcmedia.codec.setup.DecodeState;
import com.tencent.thumbplayer.tcmedia.codec.config.CodecConfigCache;
import com.tencent.thumbplayer.tcmedia.pool.PoolManager;
import com.tencent.thumbplayer.tcmedia.logging.CodecCapabilities;
import com.tencent.thumbplayer.tcmedia.logging.LogListener;
import com.tencent.thumbplayer.tcmedia.logging.Logger2;

import java.io.IOException;
import java.util.HashMap;

public final class CodecManager {
    /**
     * Created once, in the static initializer, so every getInstance caller shares the same pools
     * and codec map.
     */
    private static final CodecManager sInstance;
    private static boolean sVerbose = false;
    private static boolean sAvailable = true;

    private final PoolManager audioPool;
    /**
     * Filled only on the pooled path of createCodec when no pooled codec could be reused, keyed by
     * the requesting spec; a later put for an equal spec replaces the earlier codec.
     */
    private final HashMap<CodecSpec, Codec> activeCodecs;
    private final CodecConfigCache configCache;
    private boolean acquiring;
    private boolean enabled;
    private boolean ready;
    private final PoolManager videoPool;
    private DecodeState state;

    static {
        sInstance = new CodecManager();
    }
     /**
      * Starts in DecodeState.IDLE with the manager enabled and ready, and with empty video and
      * audio pools.
      */
     public CodecManager() {
        this.state = DecodeState.IDLE;
        this.enabled = true;
        activeCodecs = new HashMap<CodecSpec, Codec>();
        this.configCache = new CodecConfigCache();
        this.videoPool = new PoolManager();
        this.audioPool = new PoolManager();
        this.ready = true;
    }

    

    public static CodecManager getInstance() {
        return sInstance;
    }

    /**
     * Used only for unpooled specs: BY_NAME treats the spec name as a codec name, any other kind
     * treats it as a MIME type, and any IOException from the platform factory propagates to
     * acquireCodec.
     */
    private Codec createDecoder(MediaFormat format, CodecSpec spec) throws IOException {
        if (Logger2.isEnabled()) {
            String msg =  new StringBuilder( StringDecoder.decodeString("").intern()).
                    append(format).append( StringDecoder.decodeString("").intern()).
                    append(spec.getKind()).append( StringDecoder.decodeString("").intern()).
                    append(spec.getName()).toString();
            Logger2.debug( StringDecoder.decodeString("").intern(), msg);
        }
        MediaCodec platformCodec;
        if (spec.getKind() == CodecSpec.CodecKind.BY_NAME) {
            platformCodec = MediaCodec.createByCodecName(spec.getName());
        } else {
            platformCodec = MediaCodec.createDecoderByType(spec.getName());
        }
        return new PlatformCodec(platformCodec);
    }

    /**
     * Audio is the default pool and video replaces it when asked; obtain may return null, which
     * createCodec takes to mean no reusable codec.
     */
    private Codec pickPool(boolean isVideo, CodecInfo info) {
        Codec task;
        PoolManager pool = this.audioPool;
        if (isVideo) {
            pool = this.videoPool;
        }
        task = pool.obtain(info);
        return task;
    }


    /**
     * Unlike createDecoder, a non-BY_NAME spec creates the codec from the format's own MIME
     * string, not from the spec name, and the result is wrapped with that MIME and the format's
     * CodecInfo so the pools can match it later.
     */
    private Codec createWrappedCodec(MediaFormat format, CodecSpec spec) throws IOException {
        if (Logger2.isEnabled()) {
            String msg =  new StringBuilder( StringDecoder.decodeString("").intern()).
                    append(format).append( StringDecoder.decodeString("").intern()).
                    append(spec.getKind()).append( StringDecoder.decodeString("").intern()).
                    append(spec.getName()).toString();
            Logger2.debug( StringDecoder.decodeString("").intern(), msg);
        }
        MediaCodec codec;
        String mime = format.getString( StringDecoder.decodeString("").intern());
        CodecInfo info = CodecInfo.from(format);
        // Adjusts the CodecInfo from the format before it is attached to the wrapper.
        CodecConfigurator.applyConfig(info, format);
        if (spec.getKind() == CodecSpec.CodecKind.BY_NAME) {
            codec = MediaCodec.createByCodecName(spec.getName());
        } else {
            codec = MediaCodec.createDecoderByType(mime);
        }
        return MediaTask.wrap(codec, mime, info);
    }

    public static void init() {
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Codecs that are neither VideoCodec nor AudioCodec, and all codecs while the manager is
     * disabled, stay out of the pools; the MediaTask cast throws ClassCastException for a pooled
     * type that is not a MediaTask.
     */
    private void addToPool(Codec codec) {
        if (isEnabled()) {
            PoolManager pool;
            if (codec instanceof VideoCodec) {
                pool = this.videoPool;
            } else if (!(codec instanceof AudioCodec)) {
                return;
            } else {
                pool = this.audioPool;
            }
            pool.moveToRunning((MediaTask) codec);
        }
    }

    public static boolean isAvailable() {
        return sAvailable;
    }

    /**
     * The steps run in a fixed order: create or reuse, register as running, set priority, then
     * configure. A codec whose configure throws has therefore already been placed in the running
     * set. Pool states are logged before and after.
     */
    public final Codec acquireCodec(MediaFormat format, Surface surface, MediaCrypto crypto, int flags, CodecSpec spec) throws IOException {
        if (Logger2.isEnabled()) {
            Logger2.debug( StringDecoder.decodeString("").intern(), new StringBuilder( StringDecoder.decodeString("").intern()).append(videoPool.describe()).append( StringDecoder.decodeString("").intern()).append(audioPool.describe()).toString());
        }
        this.acquiring = true;
        this.ready = true;
        Codec codec = createCodec(format, spec, surface);
        addToPool(codec);
        codec.setPriority(spec.getPriority());
        codec.configure(format, surface, crypto, flags);
        if (Logger2.isEnabled()) {
            Logger2.debug( StringDecoder.decodeString("").intern(), new StringBuilder( StringDecoder.decodeString("").intern()).append(videoPool.describe()).append( StringDecoder.decodeString("").intern()).append(audioPool.describe()).toString());
        }
        return codec;
    }

    /**
     * Undoes addToPool by dropping the codec from its pool's running set; it uses the same type
     * routing and does nothing when the manager is disabled.
     */
    public final void releaseCodec(Codec codec) {
        if (isEnabled()) {
            PoolManager pool;
            if (codec instanceof VideoCodec) {
                pool = this.videoPool;
            } else if (!(codec instanceof AudioCodec)) {
                return;
            } else {
                pool = this.audioPool;
            }
            pool.removeRunning((MediaTask) codec);
        }
    }

    public final void setLogger(LogListener listener) {
        Logger2.setPrinter(listener);
    }

    public final void setDebug(boolean debug) {
        Logger2.setEnabled(debug);
    }

    /**
     * Every condition must hold: enabled manager, hardware spec, video spec, CodecCapabilities
     * reporting no support, and a non-null surface. For example, an enabled hardware video spec
     * with isSupported false and a real surface gives true, while the same call with a null
     * surface gives false.
     */
    public final boolean supportsSurface(CodecSpec spec, Surface surface) {
        boolean managerEnabled = isEnabled();
        boolean isHardware = spec.isHardware();
        boolean isVideo = spec.isVideo();
        boolean enableCond = managerEnabled && isHardware;
        boolean supported = CodecCapabilities.isSupported();
        boolean notSupported = !supported;
        if (Logger2.isEnabled()) {
            String supportsMsg =  new StringBuilder( StringDecoder.decodeString("").intern()).
                    append(isVideo)
                    .append( StringDecoder.decodeString("").intern())
                    .append(enableCond).
                    append( StringDecoder.decodeString("").intern())
                    .append(managerEnabled)
                    .append( StringDecoder.decodeString("").intern())
                    .append(isHardware)
                    .append( StringDecoder.decodeString("").intern())
                    .append(notSupported).
                    append( StringDecoder.decodeString("").intern())
                    .append(surface).toString();
            Logger2.debug( StringDecoder.decodeString("").intern(), supportsMsg);
        }
        return enableCond && isVideo && !supported && surface != null;
    }

    /**
     * Moves the codec into its pool's keep set instead of dropping it, with the same type routing
     * and enabled check as releaseCodec.
     */
    public final void removeCodec(Codec codec) {
        if (isEnabled()) {
            PoolManager pool;
            if (codec instanceof VideoCodec) {
                pool = this.videoPool;
            } else if (!(codec instanceof AudioCodec)) {
                return;
            } else {
                pool = this.audioPool;
            }
            pool.moveToKeep((MediaTask) codec);
        }
    }

    public final DecodeState getState() {
        return this.state;
    }

    public final boolean isReady() {
        return ready;
    }

    /**
     * Sets spec.reused on every path so callers can tell whether the returned codec came from a
     * pool.
     */
    private Codec createCodec(MediaFormat format, CodecSpec spec, Surface surface) throws IOException {
        boolean isVideo = spec.isVideo();
        if (Logger2.isEnabled()) {
            Logger2.debug( StringDecoder.decodeString("").intern(), new StringBuilder( StringDecoder.decodeString("").intern()).append(isVideo).append( StringDecoder.decodeString("").intern()).append(spec.pooled).toString());
        }
        // Unpooled specs skip the pools and activeCodecs completely.
        if (!spec.pooled) {
            spec.reused = false;
            if (Logger2.isEnabled()) {
                Logger2.debug( StringDecoder.decodeString("").intern(), new StringBuilder( StringDecoder.decodeString("").intern()).append(format).append( StringDecoder.decodeString("").intern()).append(surface).toString());
            }
            return createDecoder(format, spec);
        }
        CodecInfo info = CodecInfo.from(format);
        Codec pooled = pickPool(isVideo, info);
        // The info's format is handed back once the pool lookup is done, while info itself is
        // still passed to checkSupport below.
        CodecInfo.recycle(info.format);
        // Reuse a pooled codec when it accepts the new format.
        if (pooled != null) {
            ConfigResult result = pooled.checkSupport(info);
            // Both results mean the pooled codec can take the new format as it is or after
            // reconfiguring itself.
            if (result == ConfigResult.SUPPORTED || result == ConfigResult.RECONFIGURED) {
                if (Logger2.isEnabled()) {
                    Logger2.debug( StringDecoder.decodeString("").intern(), new StringBuilder( StringDecoder.decodeString("").intern()).append(isVideo).append( StringDecoder.decodeString("").intern()).append(result).toString());
                }
                // The reused codec is prepared and started here, and acquireCodec still calls
                // configure on it afterwards.
                pooled.prepare();
                pooled.start();
                spec.reused = true;
                return pooled;
            } else if (result == ConfigResult.WARNING && Logger2.isEnabled()) {
                Logger2.warn( StringDecoder.decodeString("").intern(), new StringBuilder( StringDecoder.decodeString("").intern()).append(isVideo).append( StringDecoder.decodeString("").intern()).append(result).toString());
            }
        }
        if (Logger2.isEnabled()) {
            Logger2.debug( StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern().concat(String.valueOf(isVideo)));
        }
        spec.reused = false;
        Codec codec = createWrappedCodec(format, spec);
        // Only the newly wrapped codec is prepared here; it is not started, unlike a reused one.
        codec.prepare();
        activeCodecs.put(spec, codec);
        return codec;
    }
}
