/*
 * Collects several context-based helpers: rating how well image MIME types can be rendered through
 * media3, loading service provider classes named in a component's manifest meta-data, downscaling
 * and recompressing an image file into the cache directory, and writing or clearing a
 * shared-preferences file. compressImage reads the source bounds, works out a target size, decodes
 * with power-of-two sampling, hands the bitmap to saveBitmap and then copies EXIF data onto the
 * new file. getServiceClassNames turns meta-data keys into priority-sorted class names and
 * instantiates the ones implementing ServiceProvider. The context and mode fields are the only
 * shared state, and the static getCodecSupport uses neither.
 */
package app.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;
import android.os.Build;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.exoplayer.RendererCapabilities;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.agconnect.core.ServiceDiscovery;

import app.report.ErrorReporter;

import app.image.ImageHelper;

import app.services.ServiceProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public final class AppServiceHelper {
    /**
     * Holds either the caller's context itself or its application context, depending on the
     * constructor; preferences and the cache directory are reached through it.
     */
    public final Context context;
    public final int mode;

    /**
     * Keeps the context exactly as passed, unlike the two-argument constructor, which may swap in
     * the application context.
     */
    public AppServiceHelper(Context context, int mode, boolean flag) {
        this.mode = mode;
        this.context = context;
    }

    public AppServiceHelper(Context context, int mode) {
        this.mode = mode;
        // Mode 8 keeps the passed context, and any other mode stores getApplicationContext(), so a
        // short-lived Activity is not retained in those modes.
        switch (mode) {
            case 8:
                // getClass() makes a null context fail with NullPointerException here, before it
                // is stored.
                context.getClass();
                this.context = context;
                return;
            default:
                this.context = context.getApplicationContext();
                return;
        }
    }

    /**
     * Stores the activity directly with mode 3; the image helper argument is not kept.
     */
    public AppServiceHelper(Activity activity, ImageHelper imageHelper) {
        this.mode = 3;
        this.context = activity;
    }

    /**
     * Returns a media3 capability value: a null or non-image type gets format support 0, a
     * recognised image type gets 4 (handled), possibly only from some API level, and any other
     * image type gets 1.
     */
    public static int getCodecSupport(Format format) {
        String mimeType = format.sampleMimeType;
        if (mimeType != null) {
            if (!MimeTypes.isImage(mimeType)) {
                return RendererCapabilities.create(0, 0, 0, 0);
            }
            String type = format.sampleMimeType;
            type.getClass();
            char index = '\uffff';
            // The hashCode switch followed by equals picks one of seven known types as index 0 to
            // 6; no match, or a hash match whose text differs, leaves index at 0xFFFF, which falls
            // through to the result with format support 1.
            switch (type.hashCode()) {
                case -1487656890:
                    if (type.equals(StringDecoder._se_v1("").intern())) {
                        index = 0;
                        break;
                    }
                    break;
                case -1487464693:
                    if (type.equals(StringDecoder._se_v1("").intern())) {
                        index = 1;
                        break;
                    }
                    break;
                case -1487464690:
                    if (type.equals(StringDecoder._se_v1("").intern())) {
                        index = 2;
                        break;
                    }
                    break;
                case -1487394660:
                    if (type.equals(StringDecoder._se_v1("").intern())) {
                        index = 3;
                        break;
                    }
                    break;
                case -1487018032:
                    if (type.equals(StringDecoder._se_v1("").intern())) {
                        index = 4;
                        break;
                    }
                    break;
                case -879272239:
                    if (type.equals(StringDecoder._se_v1("").intern())) {
                        index = 5;
                        break;
                    }
                    break;
                case -879258763:
                    if (type.equals(StringDecoder._se_v1("").intern())) {
                        index = 6;
                        break;
                    }
                    break;
            }
            switch (index) {
                case 0:
                    // Index 0 is reported as handled only from API 34; older devices get format
                    // support 1.
                    if (Build.VERSION.SDK_INT >= 34) {
                        return RendererCapabilities.create(4, 0, 0, 0);
                    }
                    return RendererCapabilities.create(1, 0, 0, 0);
                case 1:
                case 2:
                    // Indexes 1 and 2 need API 26 or later to be reported as handled.
                    if (Build.VERSION.SDK_INT >= 26) {
                        return RendererCapabilities.create(4, 0, 0, 0);
                    }
                    return RendererCapabilities.create(1, 0, 0, 0);
                case 3:
                case 4:
                case 5:
                case 6:
                    // Indexes 3 to 6 are reported as handled on every API level.
                    return RendererCapabilities.create(4, 0, 0, 0);
            }
            return RendererCapabilities.create(1, 0, 0, 0);
        }
        return RendererCapabilities.create(0, 0, 0, 0);
    }

    /**
     * Keeps the meta-data keys whose value equals one marker string, orders them by priority and
     * instantiates each named class. Every lookup or load failure is only logged and skipped, so
     * the result can be empty but is never null; its elements are ServiceProvider instances.
     */
    public final ArrayList getServiceClassNames() {
        String message = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        Log.i(tag, message);
        ArrayList arrayList = new ArrayList();
        Context context = this.context;
        BaseBundle bundle = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            if (packageManager != null) {
                // Flag 128 is PackageManager.GET_META_DATA; without it serviceInfo.metaData would
                // not be filled in.
                ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, ServiceDiscovery.class), 128);
                if (serviceInfo == null) {
                    Log.e(tag, StringDecoder._se_v1("").intern());
                } else {
                    bundle = serviceInfo.metaData;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing component is only logged; bundle stays null, so an empty list is returned
            // after the final count log.
            StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern());
            sb.append(e.getLocalizedMessage());
            Log.e(tag, sb.toString());
        }
        if (bundle != null) {
            HashMap hashMap = new HashMap(10);
            // A matching metadata key holds a provider class name and an optional priority
            for (String key : bundle.keySet()) {
                String string = bundle.getString(key);
                if (StringDecoder._se_v1("").intern().equals(string)) {
                    // Two parts give a class name and a numeric priority, one part gives the
                    // default priority 1000, and more parts are logged and dropped. For example, a
                    // key with parts A and 5 maps A to 5, while a bare key B maps to 1000. When
                    // two keys share a class name, whichever the key set yields later overwrites
                    // the earlier priority.
                    String[] split = key.split(StringDecoder._se_v1("").intern());
                    if (split.length == 2) {
                        try {
                            // A non-numeric priority throws NumberFormatException before put runs,
                            // so that entry is skipped entirely.
                            hashMap.put(split[0], Integer.valueOf(split[1]));
                        } catch (NumberFormatException e) {
                            StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern());
                            sb.append(e.getMessage());
                            Log.e(tag, sb.toString());
                        }
                    } else if (split.length == 1) {
                        hashMap.put(split[0], 1000);
                    } else {
                        Log.e(tag, StringDecoder._se_v1("").intern().concat(key));
                    }
                }
            }
            ArrayList sortedEntries = new ArrayList(hashMap.entrySet());
            // PriorityComparator decides the order of entries, and with it the order in which
            // providers are instantiated and returned.
            Collections.sort(sortedEntries, new PriorityComparator());
            Iterator entryIterator = sortedEntries.iterator();
            while (entryIterator.hasNext()) {
                arrayList.add(((Map.Entry) entryIterator.next()).getKey());
            }
        }
        ArrayList providers = new ArrayList();
        Iterator nameIterator = arrayList.iterator();
        while (nameIterator.hasNext()) {
            String className = (String) nameIterator.next();
            String failurePrefix = StringDecoder._se_v1("").intern();
            try {
                Class<?> cls = Class.forName(className);
                // A class that does not implement ServiceProvider is logged and skipped instead of
                // being cast.
                if (!ServiceProvider.class.isAssignableFrom(cls)) {
                    Log.e(tag, cls + StringDecoder._se_v1("").intern());
                } else {
                    // newInstance needs an accessible no-argument constructor; otherwise the
                    // exception is logged below and the class is skipped.
                    providers.add((ServiceProvider) cls.newInstance());
                }
            } catch (ClassNotFoundException e) {
                StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern());
                sb.append(e.getMessage());
                Log.e(tag, sb.toString());
            } catch (IllegalAccessException | InstantiationException e) {
                StringBuilder sb = new StringBuilder(failurePrefix);
                sb.append(e.getLocalizedMessage());
                Log.e(tag, sb.toString());
            }
        }
        StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern());
        sb.append(providers.size());
        Log.i(tag, sb.toString());
        return providers;
    }

    /**
     * Returns imagePath unchanged when its bounds cannot be read, when no limit is given and
     * quality is 100 or more, or when the full decode fails; otherwise it returns the path of a
     * rescaled copy in the cache directory. An IOException while writing is rethrown as
     * RuntimeException.
     */
    public final String compressImage(String imagePath, Double maxWidth, Double maxHeight, int imageQuality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; both are -1
        // when the file cannot be decoded, which the check below catches.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        float originalWidth = options.outWidth;
        float originalHeight = options.outHeight;
        String widthName = StringDecoder._se_v1("").intern();
        com.bumptech.glide.d_2.m(widthName, originalWidth);
        String heightName = StringDecoder._se_v1("").intern();
        com.bumptech.glide.d_2.m(heightName, originalHeight);
        if (originalWidth == -1.0f || originalHeight == -1.0f || (maxWidth == null && maxHeight == null && imageQuality >= 100)) {
            return imagePath;
        }
        File file;
        String path;
        try {
            // The last segment after the separator becomes the output file name.
            String[] split = imagePath.split(StringDecoder._se_v1("").intern());
            String fileName = split[split.length - 1];
            double width = originalWidth;
            double height = originalHeight;
            double aspectRatio = width / height;
            boolean hasMaxWidth = maxWidth != null;
            boolean hasMaxHeight = maxHeight != null;
            // Each limit is rounded and capped at the original size, so the image is never
            // upscaled.
            double targetWidth = hasMaxWidth ? Math.min(width, Math.round(maxWidth.doubleValue())) : width;
            double targetHeight = hasMaxHeight ? Math.min(height, Math.round(maxHeight.doubleValue())) : height;
            boolean shouldDownscaleWidth = hasMaxWidth && maxWidth.doubleValue() < width;
            boolean shouldDownscaleHeight = hasMaxHeight && maxHeight.doubleValue() < height;
            // Keep the aspect ratio when a limit is smaller than the original
            if (shouldDownscaleWidth || shouldDownscaleHeight) {
                // Example: 4000x3000 (ratio 1.333) with limits 1000x1000 gives targets 1000 and
                // 1000; heightForWidth 750 is not above 1000, so the height becomes 750, giving
                // 1000x750. With only maxHeight 600, the targets are 4000x600; heightForWidth 3000
                // is above 600, so the width becomes round(800), giving 800x600.
                double widthForHeight = aspectRatio * targetHeight;
                double heightForWidth = targetWidth / aspectRatio;
                if (heightForWidth > targetHeight) {
                    targetWidth = Math.round(widthForHeight);
                } else {
                    targetHeight = Math.round(heightForWidth);
                }
            }
            float scaledWidth = (float) targetWidth;
            float scaledHeight = (float) targetHeight;
            com.bumptech.glide.d_2.m(widthName, scaledWidth);
            com.bumptech.glide.d_2.m(heightName, scaledHeight);
            BitmapFactory.Options scaledOptions = new BitmapFactory.Options();
            scaledOptions.inJustDecodeBounds = true;
            // The bounds are read again into fresh options, so that inSampleSize can be chosen
            // from them before the real decode.
            BitmapFactory.decodeFile(imagePath, scaledOptions);
            scaledOptions.inJustDecodeBounds = false;
            int requiredWidth = (int) scaledWidth;
            int requiredHeight = (int) scaledHeight;
            int outHeight = scaledOptions.outHeight;
            int outWidth = scaledOptions.outWidth;
            int sampleSize;
            if (outHeight > requiredHeight || outWidth > requiredWidth) {
                int halfHeight = outHeight / 2;
                int halfWidth = outWidth / 2;
                sampleSize = 1;
                // The sample size doubles only while halving keeps both dimensions at or above the
                // target, so the decoded bitmap is never smaller than the target. For 4000x3000 to
                // 1000x750, the halves are 2000 and 1500: 1 passes and becomes 2, 2 passes (1000
                // and 750) and becomes 4, and 4 fails, so the decode is 1000x750.
                while (halfHeight / sampleSize >= requiredHeight && halfWidth / sampleSize >= requiredWidth) {
                    sampleSize *= 2;
                }
            } else {
                sampleSize = 1;
            }
            scaledOptions.inSampleSize = sampleSize;
            Bitmap decodeFile = BitmapFactory.decodeFile(imagePath, scaledOptions);
            if (decodeFile == null) {
                return imagePath;
            }
            // Sampling only reaches a power-of-two fraction, so saveBitmap scales to exactly the
            // target size.
            file = saveBitmap(decodeFile, (double) scaledWidth, (double) scaledHeight, imageQuality, fileName);
            path = file.getPath();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        try {
            // Copying EXIF data from the source to the new file is best-effort; any failure is
            // only logged and the new path is still returned.
            ImageHelper.copyMetadata(new ExifInterface(imagePath), new ExifInterface(path));
        } catch (Exception e) {
            Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e);
        }
        return file.getPath();
    }

    public final void clearPreferences() {
        // Mode 0 is Context.MODE_PRIVATE; apply() removes every key and writes asynchronously.
        this.context.getSharedPreferences(StringDecoder._se_v1("").intern(), 0).edit().clear().apply();
    }

    /**
     * Scales without filtering to the given size, picks PNG when the scaled bitmap has alpha and
     * JPEG otherwise, and writes the bytes under the cache directory at a path derived from the
     * file name; PNG output ignores imageQuality.
     */
    public final File saveBitmap(Bitmap bitmap, Double width, Double height, int imageQuality, String fileName) throws IOException {
        Bitmap.CompressFormat compressFormat;
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, width.intValue(), height.intValue(), false);
        String relativePath = ErrorReporter.withPrefix(StringDecoder._se_v1("").intern(), fileName);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (createScaledBitmap.hasAlpha()) {
            Log.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            compressFormat = Bitmap.CompressFormat.PNG;
        } else {
            compressFormat = Bitmap.CompressFormat.JPEG;
        }
        createScaledBitmap.compress(compressFormat, imageQuality, byteArrayOutputStream);
        File file = new File(this.context.getCacheDir(), relativePath);
        // Parent directories are created on first use; an existing file at the same path is
        // overwritten.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        fileOutputStream.write(byteArrayOutputStream.toByteArray());
        fileOutputStream.close();
        return file;
    }

    /**
     * Each non-null argument is written under its own key, and a null argument leaves the stored
     * value as it was. The list is stored as a set, so duplicates and order are lost.
     */
    public final void savePreferences(ArrayList arrayList, String first, String second) {
        SharedPreferences.Editor edit = this.context.getSharedPreferences(StringDecoder._se_v1("").intern(), 0).edit();
        if (arrayList != null) {
            edit.putStringSet(StringDecoder._se_v1("").intern(), new HashSet(arrayList));
        }
        if (first != null) {
            edit.putString(StringDecoder._se_v1("").intern(), first);
        }
        if (second != null) {
            edit.putString(StringDecoder._se_v1("").intern(), second);
        }
        edit.apply();
    }

}
