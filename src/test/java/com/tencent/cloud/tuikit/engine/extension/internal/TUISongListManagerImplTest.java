/*
 * Drives the song-list manager against an engine whose pipeline bridge queues each call, and
 * answers the queued calls by hand. answer takes the next call, fires its callback with the given
 * error, message and data, and returns the call's JSON parameters so the test can check what was
 * sent. The callbacks append to results, so the final list records both outcome and order.
 */
package com.tencent.cloud.tuikit.engine.extension.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.extension.TUISongListManager;
import com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridge;
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineJni;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TUISongListManagerImplTest {
    /**
     * JUnit builds a fresh instance per test method, so each test gets its own engine, call queue
     * and results; the manager uses id 7.
     */
    private final TUIRoomEngineJni engine = new TUIRoomEngineJni();
    private final TUISongListManagerImpl manager = new TUISongListManagerImpl(engine, 7L);
    private final List<String> results = new ArrayList<>();

    /**
     * Records ok on success, and the error name followed by the message on failure.
     */
    private final TUIRoomDefine.ActionCallback action = new TUIRoomDefine.ActionCallback() {
        @Override
        public void onSuccess() {
            results.add("ok");
        }

        @Override
        public void onError(TUICommonDefine.Error error, String message) {
            results.add(error + " " + message);
        }
    };

    /**
     * Records the list size and first song id on success; an empty list would throw on get(0).
     */
    private final TUISongListManager.SongListCallback list = new TUISongListManager.SongListCallback() {
        @Override
        public void onSuccess(TUISongListManager.SongListResult result) {
            results.add(result.songList.size() + " " + result.songList.get(0).songId);
        }

        @Override
        public void onError(TUICommonDefine.Error error, String message) {
            results.add(error.toString());
        }
    };

    private JSONArray answer(TUICommonDefine.Error error, String message, String data) throws Exception {
        // Calls are taken in the order the manager queued them.
        TUIPipelineBridge.Call call = engine.getPipelineBridge().takeCall();
        call.callback.onCallback(error, message, data);
        return new JSONArray(call.jsonParams);
    }

    @Test
    public void songCallsGoToTheEngineAsJson() throws Exception {
        TUISongListManager.SongInfo song = new TUISongListManager.SongInfo();
        song.songId = "s1";
        manager.addSong(Collections.singletonList(song), action);
        // addSong sends the song list as the first parameter, here an array of one.
        assertEquals(1, answer(TUICommonDefine.Error.SUCCESS, "", "").getJSONArray(0).length());

        manager.removeSong(Arrays.asList("s1", "s2"), action);
        // The ids go through in the given order, so index 1 is s2; the FAILED answer shows up in
        // results as FAILED busy.
        assertEquals("s2", answer(TUICommonDefine.Error.FAILED, "busy", "").getJSONArray(0).getString(1));

        manager.playNextSong(action);
        // playNextSong sends an empty parameter array.
        assertEquals(0, answer(TUICommonDefine.Error.SUCCESS, "", "").length());

        manager.setNextSong("s3", action);
        assertEquals("s3", answer(TUICommonDefine.Error.SUCCESS, "", "").getString(0));
        TUISongListManagerImpl.j(manager, null, action);
        // The test expects the null passed here to reach the engine as an empty string.
        assertEquals("", answer(TUICommonDefine.Error.SUCCESS, "", "").getString(0));
        // Nothing is left queued, so each manager call above queued exactly one engine call.
        assertNull(engine.getPipelineBridge().takeCall());
        assertEquals(Arrays.asList("ok", "FAILED busy", "ok", "ok", "ok"), results);
    }

    @Test
    public void listAnswersAreParsed() throws Exception {
        manager.getPlayedList("c0", 10, list);
        // The answer data holds one entry whose list holds one song, which the callback records as
        // 1 s9.
        JSONArray params = answer(TUICommonDefine.Error.SUCCESS, "", "[{\"\": [{\"\": \"s9\"}]}]");
        assertEquals("c0", params.getString(0));
        assertEquals(10, params.getInt(1));

        // A null cursor is sent as an empty string.
        manager.getWaitingList(null, 5, list);
        assertEquals("", answer(TUICommonDefine.Error.FAILED, "", "").getString(0));
        manager.getWaitingList("c1", 5, list);
        // Data that is not JSON is reported through onError as FAILED, despite the SUCCESS code.
        answer(TUICommonDefine.Error.SUCCESS, "", "not json");
        assertEquals(Arrays.asList("1 s9", "FAILED", "FAILED"), results);
    }
}
