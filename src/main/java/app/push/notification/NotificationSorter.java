/*
 * Decides whether an incoming push notification may be shown by counting the app's currently
 * posted notifications, and trims older ones to make room. sortNotifications reads the extras of
 * each active notification, tallies them by auto-delete value and importance level into the
 * instance fields, and keeps the auto-deletable ones in messages in cancelling order. Depending on
 * the counts it assigns a group, has cancelExcess cancel surplus entries, posts a group summary
 * under id 4096, or rejects the message and reports it through buildDataMessage. Ids of cancelled
 * or replaced messages collect in messageIds, which is handed to the listener, so both lists must
 * exist before the first call, as SorterHolder arranges.
 */
package app.push.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import app.debug.Checks;
import app.push.util.PushUtils;
import app.push2.PushInstanceHolder;
import app.util.StringBuilders;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.mode.NotificationSortMessage;
import com.heytap.msp.push.notification.ISortListener;
import com.heytap.msp.push.notification.PushNotification;
import com.heytap.msp.push.statis.StatisticUtils;

import io.flutter.plugin.platform.NotificationChannelHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationSorter {
    /**
     * Active notification whose id equals the builder's verify id, found during the scan; when it
     * is found and the verify id is not -1, the new message takes its place instead of being
     * counted against the limit.
     */
    public StatusBarNotification summaryNotification;
    /**
     * Number of active notifications whose auto-delete extra is 1, which is also the value used
     * when the extra is missing.
     */
    public int positiveCount;
    /**
     * Number of active notifications whose auto-delete extra is -1; these are never cancelled here
     * and use up the three slots first.
     */
    public int negativeCount;
    /**
     * Auto-deletable entries (value 1) from the latest scan, with the ones to keep at the tail;
     * cancelExcess trims and cancels from this list.
     */
    public ArrayList messages;
    /**
     * Ids of messages cancelled or replaced in the current call; it is the same list passed to the
     * listener, cleared when the scan starts.
     */
    public ArrayList messageIds;
    /**
     * Count of scanned notifications with importance level 5, the default level.
     */
    public int typeFiveCount;
    /**
     * Count of scanned notifications with importance level 7, which outranks level 5 when slots
     * are scarce.
     */
    public int typeSevenCount;

    /**
     * Runs the whole decision and then reports the verdict through buildCompleted if a listener is
     * given; a null builder returns without calling the listener, and a null context gives a false
     * verdict. The rule allows three visible notifications: with fewer than three counted the
     * message is shown at once, otherwise sticky (-1) notifications take priority and the rest
     * compete by level.
     */
    public final void sortNotifications(PushNotification.Builder builder, ISortListener listener) {
        ArrayList canceledIds = messageIds;
        if (builder != null) {
            int autoDelete = builder.getAutoDelete();
            int importantLevel = builder.getImportantLevel();
            String messageId = builder.getMessageId();
            String statisticData = builder.getStatisticData();
            Context context = PushInstanceHolder.INSTANCE.context;
            boolean show = false;
            // Leaving this block skips the show = true further down, so the verdict already
            // decided is kept.
            done:
            {
                if (context != null) {
                    NotificationManager manager = null;
                    try {
                        manager = (NotificationManager) context.getSystemService(StringDecoder._se_v1("")
                                .intern());
                    } catch (Throwable ignored) {
                    }
                    NotificationSortMessage message = new NotificationSortMessage(messageId, importantLevel, autoDelete,
                            false, System.currentTimeMillis(), statisticData);
                    grouped:
                    {
                        // Messages with auto-delete 0, and every message on Android 11 or later,
                        // skip the limit logic and are shown as they are by falling through to
                        // show = true.
                        if (message.getAutoDelete() != 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            context.getPackageName();
                            StatusBarNotification[] activeNotifications = manager.getActiveNotifications();
                            String stickyGroupPrefix = StringDecoder._se_v1("").intern();
                            if (activeNotifications != null && activeNotifications.length != 0) {
                                // If a group summary is already posted, the new message joins the
                                // sticky group and is shown.
                                for (StatusBarNotification notification : activeNotifications) {
                                    // 4096 is the id of the group summary notification
                                    if (notification.getId() == 4096) {
                                        message.setGroup(new StringBuilder(stickyGroupPrefix)
                                                .append(context.getPackageName()).toString());
                                        addNotificationExtras(builder, message);
                                        break grouped;
                                    }
                                }
                            }
                            int verifyNotifyId = builder.getVerifyNotifyId();
                            context.getPackageName();
                            StatusBarNotification[] currentNotifications = manager.getActiveNotifications();
                            // Counters and both lists are reset so each call reflects only the
                            // notifications posted right now.
                            this.positiveCount = 0;
                            this.negativeCount = 0;
                            typeSevenCount = 0;
                            typeFiveCount = 0;
                            ArrayList sorted = this.messages;
                            sorted.clear();
                            canceledIds.clear();
                            this.summaryNotification = null;
                            String messageIdKey = StringDecoder._se_v1("")
                                    .intern();
                            collect:
                            {
                                if (currentNotifications != null && currentNotifications.length != 0) {
                                    scan:
                                    for (StatusBarNotification notification : currentNotifications) {
                                        // Missing extras fall back to defaults: flag true, the
                                        // notification's own post time, an empty id, auto-delete 1
                                        // and level 5.
                                        BaseBundle extras = notification.getNotification().extras;
                                        boolean mcs = extras.getBoolean(StringDecoder._se_v1("")
                                                .intern(), true);
                                        long postTime = extras.getLong(StringDecoder._se_v1("")
                                                .intern(), notification.getPostTime());
                                        String existingId = extras.getString(messageIdKey, "");
                                        int existingAutoDelete = extras.getInt(StringDecoder._se_v1("")
                                                .intern(), 1);
                                        int existingLevel = extras.getInt(StringDecoder._se_v1("")
                                                .intern(), 5);
                                        String existingStatistic = extras.getString(StringDecoder._se_v1("")
                                                .intern());
                                        int notifyId = notification.getId();
                                        // Reaching the notification being replaced ends the scan
                                        // early, so entries after it in the active array are
                                        // neither counted nor listed.
                                        if (verifyNotifyId == notifyId) {
                                            this.summaryNotification = notification;
                                            break collect;
                                        }
                                        NotificationSortMessage existing = new NotificationSortMessage(existingId,
                                                existingLevel, existingAutoDelete, mcs, postTime, notifyId,
                                                existingStatistic);
                                        // Values other than -1 and 1, such as 0, count toward
                                        // neither tally.
                                        if (existingAutoDelete == -1) {
                                            this.negativeCount++;
                                        } else if (existingAutoDelete == 1) {
                                            this.positiveCount++;
                                        }
                                        if (existingLevel == 7) {
                                            typeSevenCount++;
                                        } else if (existingLevel == 5) {
                                            typeFiveCount++;
                                        }
                                        // keep auto-deletable messages ordered by importance and post time
                                        if (existing.getAutoDelete() == 1) {
                                            if (sorted.size() != 0) {
                                                // Walks from the tail toward the head and inserts
                                                // right after the first entry that is no more
                                                // important and no newer; if none qualifies the
                                                // entry goes to the front. Example: [A level 5 t100]
                                                // plus B level 7 t200 gives [A, B]; then C level 5
                                                // t50 fails against B and A and gives [C, A, B].
                                                for (int j = sorted.size() - 1; j >= 0; j--) {
                                                    NotificationSortMessage other = (NotificationSortMessage) sorted.get(j);
                                                    if (existing.getImportantLevel() >= other.getImportantLevel()
                                                            && existing.getPostTime() >= other.getPostTime()) {
                                                        j++;
                                                        sorted.add(j, existing);
                                                        continue scan;
                                                    }
                                                }
                                            }
                                            sorted.add(0, existing);
                                        }
                                    }
                                }
                                // Debug dump of the tallies and the sorted list; break collect
                                // skips it when the replaced notification is found.
                                if (Checks.enabled) {
                                    Checks.log(new StringBuilder(StringDecoder._se_v1("")
                                            .intern()).append(this.negativeCount)
                                            .append(StringDecoder._se_v1("")
                                            .intern()).append(this.positiveCount)
                                            .append(StringDecoder._se_v1("")
                                            .intern()).append(typeSevenCount)
                                            .append(StringDecoder._se_v1("")
                                            .intern()).append(typeFiveCount).append('\n').toString());
                                    Checks.log(new StringBuilder(StringDecoder._se_v1("")
                                            .intern()).append(sorted.size()).toString());
                                    for (int i = 0; i < sorted.size(); i++) {
                                        NotificationSortMessage entry = (NotificationSortMessage) sorted.get(i);
                                        Checks.log(StringBuilders.of(i, StringDecoder._se_v1("").intern(),
                                                StringDecoder._se_v1("")
                                                .intern()).append(entry.getMessageId())
                                                .append(StringDecoder._se_v1("")
                                                .intern()).append(entry.getImportantLevel())
                                                .append(StringDecoder._se_v1("")
                                                .intern()).append(entry.getAutoDelete())
                                                .append(StringDecoder._se_v1("")
                                                .intern()).append(entry.getNotifyId())
                                                .append(StringDecoder._se_v1("")
                                                .intern()).append(entry.getPostTime()).toString());
                                    }
                                }
                            }
                            int verifyId = builder.getVerifyNotifyId();
                            StatusBarNotification verified = this.summaryNotification;
                            String autoDeleteGroupPrefix = StringDecoder._se_v1("")
                                    .intern();
                            // the notification being replaced keeps its slot
                            if (verified != null && verifyId != -1) {
                                Notification notification = verified.getNotification();
                                if (notification != null) {
                                    // The group prefix follows the new message's own auto-delete
                                    // value, and the replaced message's id is queued for the
                                    // listener.
                                    message.setGroup((message.getAutoDelete() == 1
                                            ? new StringBuilder(autoDeleteGroupPrefix)
                                            : new StringBuilder(stickyGroupPrefix)).append(context.getPackageName())
                                            .toString());
                                    BaseBundle extras = notification.extras;
                                    if (extras != null) {
                                        String replacedId = extras.getString(messageIdKey, "");
                                        addNotificationExtras(builder, message);
                                        canceledIds.add(replacedId);
                                        break grouped;
                                    }
                                }
                            }
                            if (Checks.enabled) {
                                Checks.log(new StringBuilder(StringDecoder._se_v1("")
                                        .intern()).append(this.positiveCount + this.negativeCount)
                                        .append(StringDecoder._se_v1("")
                                        .intern()).toString());
                            }
                            // Example: one -1 and one 1 notification give a total of 2, so the
                            // message is shown without cancelling anything.
                            if (this.positiveCount + this.negativeCount < 3) {
                                message.setGroup((message.getAutoDelete() == -1 ? new StringBuilder(stickyGroupPrefix)
                                        : new StringBuilder(autoDeleteGroupPrefix)).append(context.getPackageName())
                                        .toString());
                                show = true;
                            } else if (message.getAutoDelete() != -1) {
                                show = true;
                                // For an auto-deletable message: with three or more sticky
                                // notifications there is no room; otherwise freeSlots = 3 -
                                // negative is compared with the higher-ranked notifications
                                // already showing.
                                int negative = this.negativeCount;
                                if (negative >= 3) {
                                    show = false;
                                } else {
                                    int freeSlots = 3 - negative;
                                    if (Checks.enabled) {
                                        Checks.log(new StringBuilder(StringDecoder._se_v1("")
                                                .intern()).append(freeSlots).toString());
                                    }
                                    // Level 7 passes; level 5 loses once level-7 notifications
                                    // fill the free slots; any other level loses once levels 7 and
                                    // 5 together fill them. Example: negative 1 gives freeSlots 2,
                                    // so an incoming level 5 is hidden when two level-7
                                    // notifications are showing.
                                    if (message.getImportantLevel() != 7
                                            && (message.getImportantLevel() == 5 ? typeSevenCount >= freeSlots
                                            : typeSevenCount + typeFiveCount >= freeSlots)) {
                                        show = false;
                                    }
                                    if (show) {
                                        // Keeps 2 - negative entries at the tail of messages and
                                        // cancels the rest, so sticky ones, kept ones and the new
                                        // message add up to three; with negative 1, one entry is
                                        // kept.
                                        cancelExcess(context, manager, 2 - negative);
                                    }
                                }
                            } else {
                                // A sticky message joins the sticky group and is shown in both
                                // cases below.
                                message.setGroup(new StringBuilder(stickyGroupPrefix).append(context.getPackageName())
                                        .toString());
                                int negative = this.negativeCount;
                                int freeSlots = 3 - negative;
                                if (Checks.enabled) {
                                    Checks.log(new StringBuilder(StringDecoder._se_v1("")
                                            .intern()).append(freeSlots).toString());
                                }
                                if (freeSlots <= 0) {
                                    // post a group summary so the sticky notifications get bundled
                                    String group = message.getGroup();
                                    Notification.Builder summaryBuilder = new Notification.Builder(context);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        NotificationChannelHelper.setChannelId(summaryBuilder);
                                    }
                                    summaryBuilder.setGroup(group);
                                    show = true;
                                    summaryBuilder.setGroupSummary(true);
                                    // Summary icon choice: an Icon object first, then the resource
                                    // with its level when both are non-zero, then the resource
                                    // alone; with no Icon and resource 0 no summary is posted.
                                    int iconRes = builder.getIconRes();
                                    int iconLevel = builder.getIconLevel();
                                    Icon icon = builder.getIcon();
                                    Notification summary;
                                    if (icon != null) {
                                        summaryBuilder.setSmallIcon(icon);
                                        summary = summaryBuilder.build();
                                    } else if (iconRes != 0 && iconLevel != 0) {
                                        summaryBuilder.setSmallIcon(iconRes, iconLevel);
                                        summary = summaryBuilder.build();
                                    } else if (iconRes == 0) {
                                        summary = null;
                                    } else {
                                        summaryBuilder.setSmallIcon(iconRes);
                                        summary = summaryBuilder.build();
                                    }
                                    if (summary != null) {
                                        // 4096 is the id the first scan looks for, so later sticky
                                        // messages join this group directly.
                                        manager.notify(4096, summary);
                                    }
                                } else {
                                    // With sticky slots left, surplus auto-deletable entries are
                                    // cancelled the same way as for an auto-deletable message.
                                    cancelExcess(context, manager, 2 - negative);
                                    show = true;
                                }
                            }
                            if (Checks.enabled) {
                                Checks.log(new StringBuilder(StringDecoder._se_v1("")
                                        .intern()).append(show).toString());
                            }
                            // A shown message gets its metadata extras and group; a rejected one
                            // is reported as a data message instead and the verdict stays false.
                            if (show) {
                                addNotificationExtras(builder, message);
                                break done;
                            }
                            DataMessage dataMessage = buildDataMessage(context, message);
                            PushUtils.reportMessage(context,
                                    StringDecoder._se_v1("")
                                    .intern(), dataMessage);
                            break done;
                        }
                    }
                    // Reached when the limit logic is skipped and by each break out of grouped:
                    // the existing summary and the replacement case.
                    show = true;
                }
            }
            if (listener != null) {
                listener.buildCompleted(show, builder, canceledIds);
            }
        }
    }

    /**
     * Stores the sort metadata on the outgoing notification so later scans can read it back:
     * auto-delete, level, id, the current time as post time, a false boolean flag and the
     * statistic data; then applies the message's group.
     */
    public static void addNotificationExtras(PushNotification.Builder builder, NotificationSortMessage message) {
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder._se_v1("")
                .intern(), message.getAutoDelete());
        bundle.putInt(StringDecoder._se_v1("")
                .intern(), message.getImportantLevel());
        bundle.putString(StringDecoder._se_v1("")
                .intern(), message.getMessageId());
        bundle.putLong(StringDecoder._se_v1("")
                .intern(), System.currentTimeMillis());
        bundle.putBoolean(StringDecoder._se_v1("")
                .intern(), false);
        bundle.putString(StringDecoder._se_v1("")
                .intern(), message.getStatisticData());
        builder.addExtras(bundle);
        builder.setGroup(message.getGroup());
    }

    /**
     * Pairs the message id with the package name and attaches a JSON statistics extra holding one
     * fixed pair plus the statistic data when non-empty; a JSONException leaves the extra unset
     * but still returns the message.
     */
    public static DataMessage buildDataMessage(Context context, NotificationSortMessage message) {
        DataMessage dataMessage = new DataMessage(context.getPackageName(), message.getMessageId());
        try {
            JSONObject extra = new JSONObject();
            extra.put(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
            String statisticData = message.getStatisticData();
            if (!TextUtils.isEmpty(statisticData)) {
                extra.put(StringDecoder._se_v1("")
                        .intern(), statisticData);
            }
            dataMessage.setStatisticsExtra(extra.toString());
        } catch (JSONException ignored) {
        }
        return dataMessage;
    }

    /**
     * cancelNumber is how many tail entries are spared; zero or less spares none, and if the list
     * holds fewer entries than that nothing is cancelled. Example: five entries with cancelNumber
     * 2 drop the last two from the list and cancel the first three.
     */
    public final void cancelExcess(Context context, NotificationManager notificationManager, int cancelNumber) {
        ArrayList sorted = this.messages;
        int index = 0;
        int size;
        if (sorted == null) {
            size = 0;
        } else {
            size = sorted.size();
        }
        // keep the newest entries, the tail of the list is spared from cancelling
        if (cancelNumber > 0 && size != 0) {
            if (size < cancelNumber) {
                sorted.clear();
            } else {
                for (int i = 0; i < cancelNumber; i++) {
                    sorted.remove(size - 1 - i);
                }
            }
        }
        if (sorted != null && sorted.size() != 0) {
            JSONObject cancelRequest = new JSONObject();
            JSONArray mcsMessages = new JSONArray();
            ArrayList dataMessages = new ArrayList<>();
            int count = sorted.size();
            while (index < count) {
                Object item = sorted.get(index);
                index++;
                NotificationSortMessage message = (NotificationSortMessage) item;
                // Entries whose flag is true go into one JSON array for a single
                // cancelNotification request; the others become data messages for one statistics
                // event and have their ids added to messageIds.
                if (message.isMcs()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(StringDecoder._se_v1("")
                                .intern(), message.getMessageId());
                        jsonObject.put(StringDecoder._se_v1("")
                                .intern(), message.getNotifyId());
                        mcsMessages.put(jsonObject);
                    } catch (JSONException ignored) {
                    }
                } else {
                    dataMessages.add(buildDataMessage(context, message));
                    messageIds.add(message.getMessageId());
                }
                // Each remaining entry is also cancelled locally by its notification id.
                notificationManager.cancel(message.getNotifyId());
            }
            if (mcsMessages.length() != 0) {
                try {
                    cancelRequest.put(StringDecoder._se_v1("").intern(),
                            mcsMessages);
                    HeytapPushManager.cancelNotification(cancelRequest);
                } catch (JSONException ignored) {
                }
            }
            if (dataMessages.size() != 0) {
                HashMap map = new HashMap<>();
                map.put(StringDecoder._se_v1("")
                        .intern(), dataMessages);
                StatisticUtils.statisticEvent(context, map);
            }
        }
    }
}
