/*
 * Downloads notification images on a background thread, then posts the notification on the main
 * thread. doInBackground returns one slot per URL, null where loading is disallowed, the URL is
 * empty or decoding fails. onPostExecute uses slot 0 as the large icon and slot 1 as the big
 * picture. It then reports arrival and status through the callback once notify has returned.
 */
package com.vivo.push.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.push.handler.NotificationMessageTask;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.NotifyArriveCallbackByUser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class PicLoadTask extends AsyncTask<String, Void, List<Bitmap>> {
    private static final String CHANNEL_ID = "vivo_push";

    private final Context context;
    private final InsideNotificationItem item;
    private final long msgId;
    private final boolean allowNet;
    private final NotificationMessageTask.NotifyCallback callback;

    public PicLoadTask(Context aContext, InsideNotificationItem anItem, long aMsgId, boolean anAllowNet,
                       NotificationMessageTask.NotifyCallback aCallback, NotifyArriveCallbackByUser user) {
        context = aContext;
        item = anItem;
        msgId = aMsgId;
        allowNet = anAllowNet;
        callback = aCallback;
    }

    @Override
    protected final List<Bitmap> doInBackground(String... urls) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (String url : urls) {
            Bitmap bitmap = null;
            // When allowNet is false there is no network access and every slot stays null, so the
            // notification is posted with text only.
            if (allowNet && !TextUtils.isEmpty(url)) {
                try (InputStream input = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(input);
                } catch (Exception e) {
                    PushLogger.error("PicLoadTask: ", e);
                }
            }
            // Nulls are added too, which keeps each bitmap at its URL's index so onPostExecute can
            // rely on positions.
            bitmaps.add(bitmap);
        }
        return bitmaps;
    }

    @Override
    protected final void onPostExecute(List<Bitmap> bitmaps) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // From API 26 a builder with a channel id needs that channel to exist, so the channel is
        // created before each post.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getPackageName(), NotificationManager.IMPORTANCE_DEFAULT));
        Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(item.getTitle())
                .setContentText(item.getContent())
                .setAutoCancel(true);
        Bitmap icon = bitmaps.isEmpty() ? null : bitmaps.get(0);
        if (icon != null) {
            builder.setLargeIcon(icon);
        }
        Bitmap picture = bitmaps.size() > 1 ? bitmaps.get(1) : null;
        if (picture != null) {
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(picture));
        }
        // msgId is narrowed to int, so a later post whose id has the same low 32 bits replaces
        // this notification.
        manager.notify((int) msgId, builder.build());
        callback.reportArrival();
        callback.reportStatus();
    }
}
