/*
 * Applies a StringListMessage of add and remove requests. handle sorts the extras list and the
 * opeTags list into add and remove lists by two fixed prefixes. It stores a timestamp for each
 * added extras entry and removes each removed extras entry through PushManager. For each direction
 * that has entries it reports the task and request ids and queues a TagResultTask; strings with
 * neither prefix are ignored.
 */
package com.vivo.push.handler;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushManager;
import com.vivo.push.TaskExecutor;
import com.vivo.push.command.StringListMessage;
import com.vivo.push.restructure.ConfigManager;
import com.vivo.push.util.PushLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class TagAliasHandler extends BaseHandler {

    public TagAliasHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    /**
     * 供异步任务读取上下文
     */
    public static Context getContext(TagAliasHandler handler) {
        // Both static accessors return the same protected context field for code outside the
        // class.
        return handler.context;
    }

    /**
     * 供异步任务读取上下文
     */
    public static Context getTaskContext(TagAliasHandler handler) {
        return handler.context;
    }

    @Override
    public final void handle(PushCommand pushCommand) {
        StringListMessage stringListMessage = (StringListMessage) pushCommand;
        List<String> extras = stringListMessage.getExtras();

        final List<String> opeTags = stringListMessage.getOpeTags();
        final List<String> addTagList = new ArrayList();
        final List<String> removeTagList = new ArrayList();
        final List<String> addList = new ArrayList();
        final List<String> removeList = new ArrayList();

        final int requestId = stringListMessage.getRequestId();
        String requestIdLabel = StringDecoder._se_v1("").intern();
        String TAG = StringDecoder._se_v1("").intern();
        PushLogger.info(TAG, StringDecoder._se_v1("").intern() + extras + StringDecoder._se_v1("").intern() + opeTags + requestIdLabel + requestId);
        final String taskId = stringListMessage.getTaskId();

        final String addPrefix = StringDecoder._se_v1("").intern();
        final String removePrefix = StringDecoder._se_v1("").intern();
        // The remove prefix is tested first, so an entry matching both is treated as a removal;
        // replace strips every occurrence of the prefix, not only the leading one.
        if (!(extras == null || extras.size() == 0)) {
            for (String tag : extras) {
                if (tag.startsWith(removePrefix)) {
                    removeTagList.add(tag.replace(removePrefix, ""));
                } else if (tag.startsWith(addPrefix)) {
                    addTagList.add(tag.replace(addPrefix, ""));
                }
            }
        }

        // opeTags are sorted the same way into separate lists that are only passed to the result
        // tasks, never stored or removed here.
        if (!(opeTags == null || opeTags.size() == 0)) {
            for (String tag : opeTags) {
                if (tag.startsWith(removePrefix)) {
                    removeList.add(tag.replace(removePrefix, ""));
                } else if (tag.startsWith(addPrefix)) {
                    addList.add(tag.replace(addPrefix, ""));
                }
            }
        }

        if (addTagList.size() > 0 || addList.size() > 0) {
            PushLogger.info(TAG, StringDecoder._se_v1("").intern() + addTagList + StringDecoder._se_v1("").intern() + addList + requestIdLabel + requestId);
            if (addTagList.size() > 0) {
                PushManager.getInstance();
                try {
                    if (addTagList.size() > 0) {
                        // 记录每个新增标签的添加时间
                        JSONObject localJSONObject;
                        // Timestamps live in one cached JSON object keyed by entry; a missing
                        // cache starts an empty object, and re-adding an entry overwrites its
                        // time.
                        String tempTagsStr = ConfigManager.getInstance().getCache().getTagTimes();
                        if (TextUtils.isEmpty(tempTagsStr)) {
                            localJSONObject = new JSONObject();
                        } else {
                            localJSONObject = new JSONObject(tempTagsStr);
                        }

                        for (String tag : addTagList) {
                            // currentTimeMillis is read per entry, so entries added together may
                            // get slightly different times.
                            localJSONObject.put(tag, System.currentTimeMillis());
                        }
                        String str2 = localJSONObject.toString();
                        if (TextUtils.isEmpty(str2)) {
                            ConfigManager.getInstance().getCache().clearTagTimes();
                        } else {
                            ConfigManager.getInstance().getCache().saveTagTimes(str2);
                        }
                    }
                } catch (JSONException localJSONException) {
                    // A cached string that is not valid JSON, or a failed put, clears the whole
                    // timestamp cache rather than keeping partial data.
                    localJSONException.printStackTrace();
                    ConfigManager.getInstance().getCache().clearTagTimes();
                }

            }

            // Reported even when only opeTags had add entries; a message with both adds and
            // removes reports twice and queues two tasks.
            PushManager.getInstance().handleError(stringListMessage.getTaskId(), requestId);

            // The false flag marks the add result task; the remove branch passes true.
            TaskExecutor.execute(new TagResultTask(this, context, false, requestId, addTagList, addList, taskId));
        }

        if (removeTagList.size() > 0 || removeList.size() > 0) {
            PushLogger.info(TAG, StringDecoder._se_v1("").intern() + removeTagList + StringDecoder._se_v1("").intern() + removeList + requestIdLabel + requestId);
            // Only extras entries are removed through PushManager; opeTags removals go to the
            // result task alone.
            for (String tag : removeTagList) {
                PushManager.getInstance().removeTag(tag);
            }
            PushManager.getInstance().handleError(stringListMessage.getTaskId(), requestId);
            TaskExecutor.execute(new TagResultTask(this, context, true, requestId, removeTagList, removeList, taskId));
        }
    }
}
