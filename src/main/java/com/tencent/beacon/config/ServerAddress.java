/*
 * Keeps one shared record of a host, an IP string, the device's local address and that address
 * RSA-encrypted and Base64-encoded. Creating the instance hands a NetInfoRefreshTask to
 * TaskScheduler. loadFromPrefs restores the cached host and then runs refreshNetInfo itself.
 * updateHost changes the host in memory at once and posts a ConfigSaveTask to persist it. The ip,
 * localIp and encodedData accessors and refreshNetInfo all lock the same instance monitor, so a
 * read during a refresh waits for it to finish; the host accessors take no lock.
 */
package com.tencent.beacon.config;

import android.content.Context;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.base.net.crypto.CipherUtil;
import com.tencent.beacon.base.store.PrefsStore;
import com.tencent.beacon.base.util.AppInfoUtil;
import com.tencent.beacon.base.util.LogUtil;
import com.tencent.beacon.appinfo.BeaconContext;
import com.tencent.beacon.errorreport.BeaconDataManager;
import com.tencent.beacon.errorreport.TaskScheduler;

/**
 * 服务器地址管理类：处理主机地址、IP 和网络信息的获取与存储
 */
public class ServerAddress {
    /** 单例实例 */
    private static volatile ServerAddress instance;
    private final String reservedValue = StringDecoder._se_v1("").intern();
    /** 服务器 IP 地址 */
    private String ip = "";
    /** 主机地址 */
    private String host;
    /** 是否启用 */
    private boolean enabled = true;
    /** 配置监听器 */
    private ConfigListener listener;
    /** 服务器端口 */
    private int port = 8081;
    /** 加密后的 Base64 字符串 */
    private String encodedData = "";
    /** 本地 IP 地址 */
    private String localIp = "";

    /**
     * 私有构造方法：启动网络信息刷新任务
     */
    private ServerAddress() {
        // 创建网络信息刷新任务并提交到任务调度器
        NetInfoRefreshTask task = new NetInfoRefreshTask(this);
        TaskScheduler.getInstance().post(task);
    }

    /**
     * 获取单例实例
     * @return ServerAddress 单例实例
     */
    public static ServerAddress getInstance() {
        // Double-checked locking: the volatile field lets threads that skip the lock still see a
        // fully built instance.
        if (instance == null) {
            // 双重检查锁定初始化单例
            synchronized (ServerAddress.class) {
                // Checked again under the lock so that two threads which both saw null build only
                // one instance and post only one refresh task.
                if (instance == null) {
                    instance = new ServerAddress();
                }
            }
        }
        return instance;
    }

    public synchronized String getLocalIp() {
        return this.localIp;
    }

    public void setListener(ConfigListener listener) {
        this.listener = listener;
    }

    /**
     * Only sets the in-memory host; updateHost is the path that also schedules a save.
     */
    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return this.host;
    }

    public synchronized void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * 从配置存储加载缓存的主机地址，并刷新网络信息
     */
    public synchronized void loadFromPrefs() {
        // 从配置存储读取缓存的主机地址
        String cachedHost = PrefsStore.getInstance().getString(StringDecoder._se_v1("").intern(), "");
        // 设置主机地址（此处未保存配置，仅内存赋值）
        setHost(cachedHost);
        // 刷新网络信息
        refreshNetInfo();
    }

    /**
     * 更新主机地址：若地址变化则提交保存任务
     * @param newHost 新的主机地址
     */
    public void updateHost(String newHost) {
        // 若地址为空或与当前地址相同，无需更新
        if (newHost == null || newHost.equals(this.host)) {
            // A null or unchanged host returns here, so repeating the same value posts no save
            // task; an empty string that differs from the current host still goes through.
            return;
        }
        // 更新内存中的主机地址
        this.host = newHost;
        // 提交保存任务到任务调度器
        TaskScheduler.getInstance().post(new ConfigSaveTask(this, newHost));
    }

    public synchronized String getIp() {
        return this.ip;
    }

    public synchronized String getEncodedData() {
        return this.encodedData;
    }

    /**
     * 刷新网络信息：获取本地 IP 并加密为 Base64 字符串
     */
    public synchronized void refreshNetInfo() {
        // 从 BeaconContext 获取应用上下文
        Context context = BeaconContext.getInstance().getContext();
        // 上下文为空时直接返回
        if (context == null) {
            // Without a context nothing is read, so localIp and encodedData keep their previous
            // values.
            return;
        }

        // 获取本地 IP 地址
        byte[] rsaEncryptedData;
        // Overwritten before encryption, so if encryption fails getLocalIp returns the new address
        // while encodedData still holds the value from the last successful refresh.
        this.localIp = AppInfoUtil.getLocalAddress();
        // 加密本地 IP 地址
        rsaEncryptedData = CipherUtil.encryptWithRsa(context, this.localIp);
        // 若加密成功：将二进制加密数据转换为 Base64 字符串
        if (rsaEncryptedData != null) {
            // Flag 2 is Base64.NO_WRAP, which gives a single line with no line breaks.
            this.encodedData = Base64.encodeToString(rsaEncryptedData, 2);
            return;
        }
        // 若加密失败：记录日志并上报
        LogUtil.logError(StringDecoder._se_v1("").intern(), new Object[0]);
        BeaconDataManager.getInstance().reportError(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern()
        );
    }
}
