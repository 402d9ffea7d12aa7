/*
 * Handles the result of a play-info lookup for one offline download task. It either ends the task
 * or passes it to VodDownloadManager.applyPlayInfo. On failure, or when the task was stopped while
 * the lookup ran, the task is removed from the manager's shared list under the manager's lock, and
 * the listener, if set, is told. On success, when the resolver's cover URL matches a fixed marker
 * and the sign info has a key, an overlay key and IV are derived and stored on the task's data
 * source before the hand-off.
 */
package com.tencent.rtmp.downloader.cache;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.txcvodplayer.c.PlayCache;
import com.tencent.liteav.txcvodplayer.hlsencoder.TXCHLSEncoder;
import com.tencent.liteav.txcvodplayer.playinfo.VodUrlResolver;
import com.tencent.rtmp.TXPlayInfoParams;

public final class DownloadPlayInfoCallback implements VodUrlResolver.PlayInfoCallback {

    /**
     * The manager supplies the lock, the task list and the listener that both callbacks update.
     */
    final VodDownloadManager manager;
    final VodDownloadTask task;

    public DownloadPlayInfoCallback(VodDownloadManager manager, VodDownloadTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        LiteavLog.w(StringDecoder._se_v1("").intern(),
                new StringBuilder(StringDecoder._se_v1("").intern())
                        .append(errorCode)
                        .append(StringDecoder._se_v1("").intern())
                        .append(errorMessage)
                        .toString());
        // The manager's methods and its dispatcher callbacks all change tasks under this same
        // lock, so this removal must hold it too.
        synchronized (this.manager.lock) {
            this.manager.tasks.remove(this.task);
        }
        if (this.manager.downloadListener != null) {
            // Resolver codes map to two listener codes: -1 becomes -5005, and anything else, such
            // as 0 or 404, becomes -5001.
            int errcode = -5001;
            if (errorCode == -1) {
                errcode = -5005;
            }
            this.manager.downloadListener.onDownloadError(this.task, errcode, errorMessage);
        }
    }

    @Override
    public final void onSuccess(VodUrlResolver vodUrlResolver, TXPlayInfoParams playInfoParams) {
        LiteavLog.i(StringDecoder._se_v1("").intern(),
                new StringBuilder(StringDecoder._se_v1("").intern()).append(playInfoParams.toString()).toString());
        // State 2 is what the manager's stop callback sets, so a task stopped during the lookup is
        // reported as stopped instead of being started.
        if (task.getDownloadState() == 2) {
            synchronized (manager.lock) {
                manager.tasks.remove(task);
            }
            if (manager.downloadListener != null) {
                manager.downloadListener.onDownloadStop(task);
            }
            LiteavLog.w(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
            return;
        }

        if (StringDecoder._se_v1("").intern().equalsIgnoreCase(vodUrlResolver.getCoverUrl())) {
            VodUrlResolver.SignInfo signInfo = vodUrlResolver.authInfo;
            if (signInfo != null && !TextUtils.isEmpty(signInfo.key)) {
                VodDownloadDataSource dataSource = (VodDownloadDataSource) this.task.getDataSource();
                // The key and the IV are both encoded with one token built from app id, user name,
                // file id and quality. If either result is empty, onError(0, "") fails the task,
                // which the mapping above reports as -5001.
                String drmToken = TXCHLSEncoder.createKey(dataSource.getAppId(), dataSource.getUserName(),
                        dataSource.getFileId(), dataSource.getQuality());
                String overLayKey = TXCHLSEncoder.encode(drmToken, signInfo.key);
                String overLayIv = TXCHLSEncoder.encode(drmToken, signInfo.iv);
                if (TextUtils.isEmpty(overLayKey) || TextUtils.isEmpty(overLayIv)) {
                    LiteavLog.e(StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern());
                    onError(0, "");
                    return;
                }
                dataSource.setOverlayKey(overLayKey);
                dataSource.setOverlayIv(overLayIv);
                PlayCache.getInstance().saveAsync(playInfoParams.getAppId(), playInfoParams.getFileId(),
                        signInfo);
            }
        }
        if (vodUrlResolver.isEncrypted()) {
            this.task.setDownloadState(vodUrlResolver.requestId);
        }

        // applyPlayInfo fills in URL, size and resolution and starts the task, or reports -5001 if
        // no URL results.
        VodDownloadManager.applyPlayInfo(this.manager, this.task, vodUrlResolver);
    }

}
