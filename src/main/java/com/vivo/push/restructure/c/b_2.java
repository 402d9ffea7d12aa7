package com.vivo.push.restructure.c;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.command.y_2;
import com.vivo.push.m_2;
import com.vivo.push.util.t_2;

import java.util.HashMap;

public final class b_2 implements a_2 {

    private com.vivo.push.restructure.b.a_2 a;

    public b_2(com.vivo.push.restructure.b.a_2 settings) {
        this.a = settings;
    }

    @Override
    public final void a(int taskId, String action) {
        t_2.d(StringDecoder._se_v1("").intern(),
                new StringBuilder(StringDecoder._se_v1("").intern())
                        .append(action).append(StringDecoder._se_v1("").intern())
                        .append(taskId).toString());
        if (taskId > 0 && !TextUtils.isEmpty(action)) {
            y_2 command = new y_2(taskId);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecoder._se_v1("").intern(), action);
            com.vivo.push.restructure.b.a_2 settings = this.a;
            if (settings != null) {
                action = settings.a();
                if (!TextUtils.isEmpty(action)) {
                    hashMap.put(StringDecoder._se_v1("").intern(), action);
                }
            }
            command.a(hashMap);
            m_2.a().a(command);
        }
    }
}
