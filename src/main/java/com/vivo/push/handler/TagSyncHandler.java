/*
 * Splits the tags and aliases of a StringListMessage into add and delete sets by a decoded prefix
 * on each entry, then updates local state and reports each set. Deletions go first: removed tags
 * are dropped from a JSON object of tag times in ConfigManager's cache, the command is recorded
 * with PushManager, and a TagResultTask is queued on TaskExecutor. Additions then save the new
 * tags through PushManager, record the command again and queue a second task. The static accessors
 * hand the inherited context to those tasks.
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
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签和别名的增删处理
 */
final class TagSyncHandler extends BaseHandler {
    public TagSyncHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    // 供异步任务读取上下文
    public static Context getContext(TagSyncHandler handler) {
        // Both accessors return the same inherited context field for a task built with this
        // handler.
        return handler.context;
    }

    // 供异步任务读取上下文
    public static Context getTaskContext(TagSyncHandler handler) {
        return handler.context;
    }

    @Override
    public final void handle(PushCommand pushCommand) {
        // The command must be a StringListMessage; any other type throws ClassCastException here.
        StringListMessage tagSettingCommand = (StringListMessage) pushCommand;
        ArrayList<String> list = tagSettingCommand.getTags();
        List<String> aliases = tagSettingCommand.getAliases();
        // The four result lists are final so they can be passed straight to the TagResultTask
        // instances.
        final ArrayList deleteTags = new ArrayList();
        final ArrayList<String> addTags = new ArrayList<>();
        final ArrayList deleteAliases = new ArrayList();
        final ArrayList addAliases = new ArrayList();
        // The code is logged and also passed to recordCommand and to both tasks.
        int state = ((StringListMessage) pushCommand).getCode();
        StringBuilder builder = new StringBuilder(StringDecoder._se_v1("")
                .intern())
                .append(list)
                .append(StringDecoder._se_v1("").intern())
                .append(aliases);
        String codeLabel = StringDecoder._se_v1("").intern();
        String sb = builder.append(codeLabel)
                .append(state)
                .toString();
        String tag =
                StringDecoder._se_v1("")
                        .intern();
        PushLogger.info(tag, sb);
        // The message text is handed to both tasks along with the lists.
        String text = ((StringListMessage) pushCommand).getText();
        final String del = StringDecoder._se_v1("").intern();
        String add = StringDecoder._se_v1("").intern();
        // A null list is skipped; entries matching neither prefix are dropped.
        if (list != null) {
            Iterator<?> iterator = list.iterator();
            while (iterator.hasNext()) {
                String next = (String) iterator.next();
                if (next.startsWith(add)) {
                    // replace strips every occurrence of the prefix in the entry, not only the
                    // leading one; the add prefix is checked before the delete prefix.
                    addTags.add(next.replace(add, ""));
                } else if (next.startsWith(del)) {
                    deleteTags.add(next.replace(del, ""));
                }
            }
        }
        if (aliases != null) {
            for (String next2 : aliases) {
                if (next2.startsWith(add)) {
                    addAliases.add(next2.replace(add, ""));
                } else if (next2.startsWith(del)) {
                    deleteAliases.add(next2.replace(del, ""));
                }
            }
        }
        // Runs when either deletion set has entries, even if the other one is empty.
        if ((deleteTags.size() > 0) || (deleteAliases.size() > 0)) {
            String sb2 = new StringBuilder(StringDecoder._se_v1("")
                    .intern()).append(deleteTags).append(StringDecoder._se_v1("").intern()).append(deleteAliases).append(codeLabel).append(state).toString();
            PushLogger.info(tag, sb2);
            if (deleteTags.size() > 0) {
                PushManager.getInstance();
                int size = deleteTags.size();
                if (size > 0) {
                    try {
                        // A missing or empty stored value starts from an empty JSON object.
                        String stored = ConfigManager.getInstance().getCache().getTagTimes();
                        JSONObject jsonObject = TextUtils.isEmpty(stored) ? new JSONObject() : new JSONObject(stored);
                        for (int i = 0; i < size; i++) {
                            // Removing a key that is not present changes nothing.
                            jsonObject.remove((String) deleteTags.get(i));
                        }
                        String jsonText = jsonObject.toString();
                        if (TextUtils.isEmpty(jsonText)) {
                            ConfigManager.getInstance().getCache().clearTagTimes();
                        } else {
                            ConfigManager.getInstance().getCache().saveTagTimes(jsonText);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ConfigManager.getInstance().getCache().clearTagTimes();
                    }
                }
            }
            PushManager deleteManager = PushManager.getInstance();
            deleteManager.recordCommand(((StringListMessage) pushCommand).getText(), state);
            // true marks this task as the deletion result.
            TaskExecutor.execute(new TagResultTask(this, context, true, state, deleteTags, deleteAliases, text));
        }
        // With no additions the method stops here, so a message carrying only deletions queues
        // just one task.
        if ((addTags.size() > 0) || (addAliases.size() > 0)) {
            String sb3 =
                    new StringBuilder(StringDecoder._se_v1("")
                            .intern())
                            .append(addTags)
                            .append(StringDecoder._se_v1("").intern())
                            .append(addAliases)
                            .append(codeLabel)
                            .append(state)
                            .toString();
            PushLogger.info(tag, sb3);
        } else {
            return;
        }
        // Only tags are saved locally; aliases are only handed to the task.
        if (addTags.size() > 0) {
            PushManager tagManager = PushManager.getInstance();
            tagManager.saveTags(addTags);
        }
        PushManager addManager = PushManager.getInstance();
        // A message with both deletions and additions records the command twice and queues two
        // tasks; false marks this one as the addition result.
        addManager.recordCommand(((StringListMessage) pushCommand).getText(), state);
        TaskExecutor.execute(new TagResultTask(this, context, false, state, addTags, addAliases, text));
    }
}
