/*
 * Implements the song-list manager by moving each public call onto the Android main thread. There
 * it is forwarded to the room engine's pipeline bridge as a named API call with a JSON array of
 * arguments. Each doX method builds the argument list, names the API and attaches a response
 * lambda. Replies reach handleCallback for plain success or error, or handleSongListResponse,
 * which parses the reply into a SongListResult. Observers are registered directly on the JNI
 * wrapper. Both JNI references are set by initJni, which the constructor also routes through the
 * main thread, so work queued after construction runs after it.
 */
package com.tencent.cloud.tuikit.engine.extension.internal;

import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.extension.TUISongListManager;
import com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine;
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineJni;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TUISongListManagerImpl extends TUISongListManager {
    /**
     * Bound to the main looper; it decides whether work runs inline or is posted.
     */
    private final Handler mMainHandler;
    /**
     * Assigned only in initJni and used by the observer methods; it is null until that runs.
     */
    private TUISongListManagerJni mTUISongListManagerJni;
    /**
     * Assigned only in initJni; callAPI reaches the pipeline bridge through it.
     */
    private TUIRoomEngineJni mRoomEngineJni;

    /**
     * The long value is handed unchanged to the TUISongListManagerJni constructor inside initJni.
     */
    public TUISongListManagerImpl(TUIRoomEngineJni engineJni, long songListManager) {
        mMainHandler = new Handler(Looper.getMainLooper());
        runOnMainThread(() -> initJni(songListManager, engineJni));
    }

    /**
     * Runs the work inline when already on the main looper's thread, otherwise posts it. Posted
     * runnables run in FIFO order, so calls made from one background thread keep their order.
     * Callers on the main thread see the work dispatched before the method returns.
     */
    private void runOnMainThread(Runnable runnable) {
        if (mMainHandler.getLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }


    /**
     * Each public method only hops to the main thread; the matching doX method does the work.
     */
    @Override
    public void addSong(List<SongInfo> songList, TUIRoomDefine.ActionCallback callback) {
        runOnMainThread(() -> doAddSong(songList, callback));
    }

    @Override
    public void removeSong(List<String> songIdList, TUIRoomDefine.ActionCallback callback) {
        runOnMainThread(() -> doRemoveSong(songIdList, callback));
    }

    @Override
    public void playNextSong(TUIRoomDefine.ActionCallback callback) {
        runOnMainThread(() -> doPlayNextSong(callback));
    }

    @Override
    public void setNextSong(String songId, TUIRoomDefine.ActionCallback callback) {
        runOnMainThread(() -> doSetNextSong(songId, callback));
    }

    @Override
    public void getPlayedList(String cursor, int count, SongListCallback callback) {
        runOnMainThread(() -> doGetPlayedList(cursor, count, callback));
    }

    @Override
    public void getWaitingList(String cursor, int count, SongListCallback callback) {
        runOnMainThread(() -> doGetWaitingList(cursor, count, callback));
    }

    @Override
    public void addObserver(Observer observer) {
        runOnMainThread(() -> doAddObserver(observer));
    }

    @Override
    public void removeObserver(Observer observer) {
        runOnMainThread(() -> doRemoveObserver(observer));
    }


    private void initJni(long songListManager, TUIRoomEngineJni engineJni) {
        mTUISongListManagerJni = new TUISongListManagerJni(songListManager);
        mRoomEngineJni = engineJni;
    }

    private void doAddSong(List<SongInfo> songList, TUIRoomDefine.ActionCallback callback) {
        // A null list is replaced with an empty one. The whole song array goes in as a single
        // argument, so two songs serialize as [[{...},{...}]].
        JSONArray songArray = SongListParamsParse.songListToJsonArray(songList != null ? songList : new ArrayList<>());
        List<Object> params = new ArrayList<>();
        params.add(songArray);
        TUIPipelineBridgeDefine.APICallRespondCallback responseCallback =
                (error, msg, data) -> onAddSongDone(callback, error, msg, data);
        callAPI(StringDecoder._se_v1("").intern(), params, responseCallback);
    }

    private void onAddSongDone(TUIRoomDefine.ActionCallback callback, TUICommonDefine.Error error, String msg, String data) {
        handleCallback(callback, error, msg);
    }

    private void doRemoveSong(List<String> songIdList, TUIRoomDefine.ActionCallback callback) {
        JSONArray songIdArray = SongListParamsParse.stringListToJsonArray(songIdList != null ? songIdList : new ArrayList<>());
        List<Object> params = new ArrayList<>();
        params.add(songIdArray);
        TUIPipelineBridgeDefine.APICallRespondCallback responseCallback =
                (error, msg, data) -> onRemoveSongDone(callback, error, msg, data);
        callAPI(StringDecoder._se_v1("").intern(), params, responseCallback);
    }

    private void onRemoveSongDone(TUIRoomDefine.ActionCallback callback, TUICommonDefine.Error error, String msg, String data) {
        handleCallback(callback, error, msg);
    }

    /**
     * Takes no arguments, so the bridge receives the serialized params "[]".
     */
    private void doPlayNextSong(TUIRoomDefine.ActionCallback callback) {
        List<Object> params = new ArrayList<>();
        TUIPipelineBridgeDefine.APICallRespondCallback responseCallback =
                (error, msg, data) -> onPlayNextSongDone(callback, error, msg, data);
        callAPI(StringDecoder._se_v1("").intern(), params, responseCallback);
    }

    private void onPlayNextSongDone(TUIRoomDefine.ActionCallback callback, TUICommonDefine.Error error, String msg, String data) {
        handleCallback(callback, error, msg);
    }

    private void doSetNextSong(String songId, TUIRoomDefine.ActionCallback callback) {
        List<Object> params = new ArrayList<>();
        // A null ID is sent as "" so the argument position is always filled.
        params.add(songId != null ? songId : "");
        TUIPipelineBridgeDefine.APICallRespondCallback responseCallback =
                (error, msg, data) -> onSetNextSongDone(callback, error, msg, data);
        callAPI(StringDecoder._se_v1("").intern(), params, responseCallback);
    }

    /**
     * Static entry that runs doSetNextSong on the given manager directly on the calling thread,
     * without the main-thread routing.
     */
    public static void j(TUISongListManagerImpl manager, String songId, TUIRoomDefine.ActionCallback callback) {
        manager.doSetNextSong(songId, callback);
    }

    private void onSetNextSongDone(TUIRoomDefine.ActionCallback callback, TUICommonDefine.Error error, String msg, String data) {
        handleCallback(callback, error, msg);
    }

    private void doGetPlayedList(String cursor, int count, SongListCallback callback) {
        List<Object> params = new ArrayList<>();
        params.add(cursor != null ? cursor : "");
        // The count is passed unchanged. For example, a null cursor with count 20 sends ["",20].
        params.add(count);
        TUIPipelineBridgeDefine.APICallRespondCallback responseCallback =
                (error, msg, data) -> onGetPlayedListDone(callback, error, msg, data);
        callAPI(StringDecoder._se_v1("").intern(), params, responseCallback);
    }

    private void onGetPlayedListDone(SongListCallback callback, TUICommonDefine.Error error, String msg, String data) {
        handleSongListResponse(callback, error, msg, data);
    }

    private void doGetWaitingList(String cursor, int count, SongListCallback callback) {
        List<Object> params = new ArrayList<>();
        params.add(cursor != null ? cursor : "");
        params.add(count);
        TUIPipelineBridgeDefine.APICallRespondCallback responseCallback =
                (error, msg, data) -> onGetWaitingListDone(callback, error, msg, data);
        // Built the same way as doGetPlayedList, differing only in the API name and the reply
        // handler.
        callAPI(StringDecoder._se_v1("").intern(), params, responseCallback);
    }

    private void onGetWaitingListDone(SongListCallback callback, TUICommonDefine.Error error, String msg, String data) {
        handleSongListResponse(callback, error, msg, data);
    }

    /**
     * Runs on the main thread and relies on initJni having assigned the wrapper.
     */
    private void doAddObserver(Observer observer) {
        mTUISongListManagerJni.addObserver(observer);
    }

    private void doRemoveObserver(Observer observer) {
        mTUISongListManagerJni.removeObserver(observer);
    }

    /**
     * With a null callback the reply is dropped. Only Error.SUCCESS counts as success, and any
     * other value is passed through with its message.
     */
    private void handleCallback(TUIRoomDefine.ActionCallback callback, TUICommonDefine.Error error, String msg) {
        if (callback == null) {
            return;
        }
        if (error == TUICommonDefine.Error.SUCCESS) {
            callback.onSuccess();
        } else {
            callback.onError(error, msg);
        }
    }

    /**
     * On success, the data string is read as a JSON array whose first element holds the result
     * object. A non-success error is forwarded without touching the data.
     */
    private void handleSongListResponse(SongListCallback callback, TUICommonDefine.Error error, String msg, String data) {
        if (callback == null) {
            return;
        }
        if (error != TUICommonDefine.Error.SUCCESS) {
            callback.onError(error, msg);
            return;
        }

        try {
            // Any exception raised while parsing or delivering is reported as Error.FAILED, with
            // the exception message appended to a fixed prefix.
            JSONArray dataArray = com.tencent.cloud.tuikit.engine.impl.utils.ParamsParse.StringToJSONArray(data);
            JSONObject resultJson = com.tencent.cloud.tuikit.engine.impl.utils.ParamsParse.getParamFromJSONArray(dataArray, 0, JSONObject.class);
            SongListResult result = SongListParamsParse.jsonToSongListResult(resultJson);
            callback.onSuccess(result);
        } catch (Exception e) {
            callback.onError(TUICommonDefine.Error.FAILED, StringDecoder._se_v1("").intern() + e.getMessage());
        }
    }

    /**
     * The JSONArray constructor wraps each param. The nested arrays and strings keep their JSON
     * form, and the whole array is serialized as the single string the bridge accepts.
     */
    private void callAPI(String methodName, List<Object> params, TUIPipelineBridgeDefine.APICallRespondCallback callback) {
        JSONArray paramsArray = new JSONArray(params);
        mRoomEngineJni.getPipelineBridge().callAPI(methodName, paramsArray.toString(), callback);
    }
}
