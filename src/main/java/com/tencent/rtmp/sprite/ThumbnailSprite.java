/*
 * Shows preview thumbnails while scrubbing a video, using a VTT-style cue file that maps time
 * ranges to rectangles inside one or more sprite images. setVTTUrlAndImageUrls starts one worker
 * thread and queues a parse task for the cue file and then a download task per image; these fill a
 * shared synchronized cue list and a name-to-decoder map. getThumbnail copies the cue list, finds
 * the cue covering the requested second and decodes its rectangle from the matching image.
 * clearCaches and release empty that state on the worker thread and stop it.
 */
package com.tencent.rtmp.sprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.liteav.base.system.LiteavSystemInfo;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.rtmp.TXImageSprite;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片精灵，方便提供视频拖动预览
 */
public final class ThumbnailSprite extends TXImageSprite {
    /**
     * Shared by every decodeRegion call and left at default options.
     */
    private final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    /**
     * Filled in file order by VttParseTask on the worker thread and read by getThumbnail, which
     * copies it under its lock before searching.
     */
    private List<ThumbnailCue> cues = Collections.synchronizedList(new ArrayList<ThumbnailCue>());
    /**
     * Keyed by the last path segment of each image URL, which must equal the image name written in
     * the cue lines for a lookup to hit. Entries are recycled and removed under this map's lock in
     * clearCaches.
     */
    private Map<String, BitmapRegionDecoder> decoders = Collections.synchronizedMap(
            new HashMap<String, BitmapRegionDecoder>());
    // 工作线程
    private HandlerThread workerThread;
    /**
     * Bound to workerThread's looper. It is null until the first setVTTUrlAndImageUrls call and
     * again after release, and clearCaches does nothing while it is null.
     */
    private Handler handler;

    public ThumbnailSprite(Context context) {
        super(context);
    }

    /**
     * Opens a URL connection with 15-second connect and read timeouts and returns its body stream,
     * which the caller must close.
     */
    public static InputStream openStream(String urlPath) throws IOException {
        URL url = new URL(urlPath);
        URLConnection urlConnection = url.openConnection();
        urlConnection.setConnectTimeout(15000);
        urlConnection.setReadTimeout(15000);
        urlConnection.connect();
        urlConnection.getInputStream();
        return urlConnection.getInputStream();
    }

    /**
     * Pending tasks are dropped at once, but the cue list and decoders are emptied on the worker
     * thread. The clearing therefore runs after any task already executing and before any task
     * posted later.
     */
    private void clearCaches() {
        if (handler == null) {
            return;
        }
        LiteavLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cues != null) {
                    cues.clear();
                }
                if (decoders != null) {
                    // Holding the map lock while recycling keeps getThumbnail, which decodes under
                    // the same lock, from using a decoder while it is being recycled.
                    synchronized (decoders) {
                        for (BitmapRegionDecoder decoder : decoders.values()) {
                            if (null != decoder) {
                                decoder.recycle();
                            }
                        }
                        decoders.clear();
                    }
                }
            }
        });
    }

    /**
     * Returns null when no cues are loaded, when the chosen cue's image has not finished loading
     * or has no name, or when its decoder was already recycled.
     */
    @Override
    public Bitmap getThumbnail(float timeSeconds) {
        List<ThumbnailCue> cues;
        // Copying under the list's own lock gives a stable snapshot while the parser may still be
        // appending.
        synchronized (this.cues) {
            cues = new ArrayList<ThumbnailCue>(this.cues);
        }
        if (cues.size() == 0) {
            return null;
        }

        ThumbnailCue cue = null;
        // 使用二分查找
        int true_start_index = 0;
        int true_end_index = cues.size() - 1;

        // Binary search that assumes cues are in ascending time order, which holds when the file
        // lists them that way. A cue matches when startTime <= t < endTime. If the range shrinks
        // to one index without a match, that cue is used as the nearest one. Example with cues
        // [0,5), [5,10), [10,15): t=7 gives middle index 1, a match. t=20 moves the start to 2,
        // finds no match there and falls back to cue 2, the last one.
        while (true) {
            int middleIndex = (true_end_index - true_start_index) / 2 + true_start_index;
            if (cues.get(middleIndex).startTime <= timeSeconds
                    && cues.get(middleIndex).endTime > timeSeconds) {
                cue = cues.get(middleIndex);
                break;
            } else if (true_start_index >= true_end_index) {
                // cue_time 不在 true_start_index 和 true_end_index 之间
                cue = cues.get(true_start_index);
                break;
            } else if (timeSeconds >= cues.get(middleIndex).endTime) {
                true_start_index = middleIndex + 1;
            } else if (timeSeconds < cues.get(middleIndex).startTime) {
                true_end_index = middleIndex - 1;
            } else {
                break;
            }
        }

        // Reached only through the final else branch of the loop, which leaves cue unset.
        if (cue == null) {
            return null;
        }

        String imageName = cue.imageName;
        BitmapRegionDecoder decoder = decoders.get(imageName);
        if (decoder == null) {
            return null;
        }
        // Right and bottom are exclusive edges, so a cue at x=160, y=90 of size 160x90 yields the
        // region from 160,90 to 320,180.
        Rect rect = new Rect();
        rect.left = cue.x;
        rect.top = cue.y;
        rect.right = cue.x + cue.width;
        rect.bottom = cue.y + cue.height;

        // The isRecycled check covers a clearCaches that recycled this decoder after it was looked
        // up above.
        synchronized (decoders) {
            return decoder.isRecycled() ? null : decoder.decodeRegion(rect, decodeOptions);
        }
    }

    /**
     * Posts the clearing task, then stops the worker. From API level 18 quitSafely still runs
     * messages already due, such as that clearing task, while quit drops pending messages. Nulling
     * handler makes later clearCaches calls no-ops and lets the next setVTTUrlAndImageUrls create
     * a fresh thread.
     */
    @Override
    public void release() {
        clearCaches();
        if (workerThread != null && handler != null) {
            if (LiteavSystemInfo.getSystemOSVersionInt() >= 18) {
                workerThread.quitSafely();
            } else {
                workerThread.quit();
            }
            handler = null;
            workerThread = null;
        }
    }

    /**
     * An empty cue URL is logged and ignored, and the current thumbnails stay in place. Otherwise
     * old data is cleared first. Because all tasks run on one worker thread in post order, the
     * clear finishes before the cue file is parsed, and the images are then downloaded one after
     * another. On the first call handler is still null, so clearCaches does nothing.
     */
    @Override
    public void setVTTUrlAndImageUrls(final String vtt, List<String> images) {
        if (TextUtils.isEmpty(vtt)) {
            LiteavLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }
        clearCaches();
        //启动工作线程
        if (workerThread == null) {
            workerThread = new HandlerThread(StringDecoder._se_v1("").intern());
            workerThread.start();
            handler = new Handler(workerThread.getLooper());
        }

        handler.post(new VttParseTask(this, vtt));

        if (images == null || images.size() == 0) {
            return;
        }

        for (String image : images) {
            handler.post(new ImageLoadTask(this, vtt, image));
        }

    }

    /**
     * Downloads one sprite image and registers a region decoder for it under the URL's last path
     * segment. The sprite is held weakly so queued tasks do not keep a released sprite alive, and
     * if it has been collected the task does nothing.
     */
    public static final class ImageLoadTask implements Runnable {
        private WeakReference<ThumbnailSprite> sprite;
        private String vttUrl;
        private String imageUrl;

        public ImageLoadTask(final ThumbnailSprite sprite, final String vttUrl, final String imageUrl) {
            this.sprite = new WeakReference<ThumbnailSprite>(sprite);
            this.vttUrl = vttUrl;
            this.imageUrl = imageUrl;
        }

        @Override
        public void run() {
            ThumbnailSprite obj = sprite.get();
            if (sprite == null || obj == null) {
                return;
            }

            InputStream is = null;
            try {
                //下载图片，并且创建BitmapRegionDecoder对象
                is = openStream(imageUrl);
                String imageName = Uri.parse(imageUrl).getLastPathSegment();
                if (obj.decoders != null) {
                    // The second argument requests a shareable decoder. A stream that cannot be
                    // decoded throws IOException, which is logged below and leaves no map entry.
                    obj.decoders.put(imageName, BitmapRegionDecoder.newInstance(is, true));
                }
            } catch (IOException e) {
                LiteavLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        //ignored
                    }
                }
            }
        }
    }

    /**
     * Downloads and parses the cue file, appending each cue to the sprite's list as soon as it is
     * read, so getThumbnail may see a partial list while parsing runs.
     */
    public static final class VttParseTask implements Runnable {
        private WeakReference<ThumbnailSprite> sprite;
        private String vttUrl;

        public VttParseTask(final ThumbnailSprite sprite, final String vttUrl) {
            this.sprite = new WeakReference<ThumbnailSprite>(sprite);
            this.vttUrl = vttUrl;
        }

        /**
         * Converts a timestamp split into one, two or three parts into seconds, reading them as
         * seconds; minutes and seconds; or hours, minutes and seconds. Parts "1", "2", "3.5" give
         * 3600 + 120 + 3.5 = 3723.5. Any other part count yields 0, and a non-numeric part throws
         * NumberFormatException, which run catches.
         */
        private static float formatTimeString(String s) {
            float total = 0;
            String subArray[] = s.split(StringDecoder._se_v1("").intern());

            String hourString = null;
            String minuteString = null;
            String secondString = null;

            if (subArray.length == 3) {
                hourString = subArray[0];
                minuteString = subArray[1];
                secondString = subArray[2];
            } else if (subArray.length == 2) {
                minuteString = subArray[0];
                secondString = subArray[1];
            } else if (subArray.length == 1) {
                secondString = subArray[0];
            }

            if (hourString != null) {
                total += Float.valueOf(hourString) * 3600;
            }

            if (minuteString != null) {
                total += Float.valueOf(minuteString) * 60;
            }

            if (secondString != null) {
                total += Float.valueOf(secondString);
            }

            return total;
        }

        @Override
        public void run() {
            final String TAG = StringDecoder._se_v1("").intern();
            // obj is null if the sprite was already collected. Parsing then still runs, but its
            // cues are dropped.
            ThumbnailSprite obj = sprite.get();
            InputStream inputStream = null;
            BufferedReader reader = null;
            try {
                //加载VTT文件，开始解析
                inputStream = openStream(vttUrl);
                if (inputStream == null) {
                    return;
                }

                reader = new BufferedReader(new InputStreamReader(inputStream));
                String firstLine = reader.readLine();
                // A missing or empty first line, or one without the expected header marker, clears
                // the sprite's data and stops parsing.
                if (firstLine == null || firstLine.length() == 0 ||
                        !firstLine.contains(StringDecoder._se_v1("").intern())) {
                    LiteavLog.e(TAG, StringDecoder._se_v1("").intern());
                    if (obj != null) {
                        obj.clearCaches();
                    }
                    return;
                }

                String line;
                // Each cue is a timing line that splits into exactly two parts, start and end,
                // followed by one image line. Other lines are skipped. continue jumps to the loop
                // condition, so a null line ends the loop.
                do {
                    line = reader.readLine();
                    if (line == null || !line.contains(StringDecoder._se_v1("").intern())) {
                        continue;
                    }
                    String subArray[] = line.split(StringDecoder._se_v1("").intern());
                    if (subArray.length != 2) {
                        continue;
                    }
                    // A timing line at end of file has no image line, so parsing stops without
                    // adding a cue.
                    String imageLine = reader.readLine();
                    if (imageLine == null) {
                        break;
                    }

                    ThumbnailCue cue = new ThumbnailCue();
                    cue.startTime = formatTimeString(subArray[0]);
                    cue.endTime = formatTimeString(subArray[1]);
                    cue.sourceLine = imageLine;

                    // Text before the name separator is the image name. Without the separator
                    // imageName stays null and getThumbnail finds no decoder.
                    int index = imageLine.indexOf(StringDecoder._se_v1("").intern());
                    if (index != -1) {
                        cue.imageName = imageLine.substring(0, index);
                    }

                    // The text after the coordinate marker must split into exactly four integers:
                    // x, y, width and height. Otherwise the cue keeps zero coordinates.
                    index = imageLine.indexOf(StringDecoder._se_v1("").intern());
                    if (index != -1 && index + 1 < imageLine.length()) {
                        String xywh = imageLine.substring(index + 1, imageLine.length());
                        String xywhSubArray[] = xywh.split(StringDecoder._se_v1("").intern());
                        if (xywhSubArray.length == 4) {
                            cue.x = Integer.valueOf(xywhSubArray[0]);
                            cue.y = Integer.valueOf(xywhSubArray[1]);
                            cue.width = Integer.valueOf(xywhSubArray[2]);
                            cue.height = Integer.valueOf(xywhSubArray[3]);
                        }
                    }
                    if (obj != null && obj.cues != null) {
                        obj.cues.add(cue);
                    }
                } while (line != null);
            } catch (IOException | NumberFormatException e) {
                // A malformed number stops parsing, but cues already appended stay in the list.
                LiteavLog.e(TAG, StringDecoder._se_v1("").intern(), e);
            } finally {
                // Closing the reader also closes the wrapped input stream.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        //ignored
                    }
                }
            }

        }
    }

    /**
     * One time range in seconds, start inclusive and end exclusive, and the rectangle to cut from
     * the named image. The private constructor means only ThumbnailSprite code can create cues.
     */
    public static final class ThumbnailCue {
        public float startTime;
        public float endTime;
        public String sourceLine;

        // 图片名字
        public String imageName;
        public int x;               ///< 图片X轴位置
        public int y;               ///< 图片Y轴位置
        public int width;           ///< 图片宽度
        public int height;          ///< 图片高度

        private ThumbnailCue() {}
    }
}
