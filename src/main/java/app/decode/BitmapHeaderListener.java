/*
 * Header callback for an ImageDecoder. Before the pixels are decoded, it sets the target color
 * space to sRGB and hands the decoder to BiometricPromptUtils.useDefaultAllocator. Then, if the
 * ChannelContext carries options, it reports the source image's width and height with the
 * ImageConfig id through FlutterJNI.b.
 */
package app.decode;

import channel.ChannelContext;

import app.compat.BiometricPromptUtils;

import options.ImageConfig;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.util.Size;

import io.flutter.embedding.engine.FlutterJNI;

public final class BitmapHeaderListener implements ImageDecoder.OnHeaderDecodedListener {
    public final ChannelContext decoder;

    public BitmapHeaderListener(ChannelContext channelContext) {
        this.decoder = channelContext;
    }

    public final void onHeaderDecoded(
            ImageDecoder imageDecoder,
            ImageDecoder.ImageInfo imageInfo,
            ImageDecoder.Source source
    ) {
        ColorSpace.Named named = ColorSpace.Named.SRGB;
        imageDecoder.setTargetColorSpace(ColorSpace.get(named));
        BiometricPromptUtils.useDefaultAllocator(imageDecoder);
        // options must be an ImageConfig or null: another type throws ClassCastException here, and
        // null skips the size report.
        ImageConfig config = (ImageConfig) this.decoder.options;
        if (config != null) {
            Size size = imageInfo.getSize();
            int width = size.getWidth();
            int height = size.getHeight();
            FlutterJNI.b(width, height, config.id);
        }
    }
}
