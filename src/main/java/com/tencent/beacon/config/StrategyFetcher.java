/*
 * Pulls a strategy from the server, applies it to shared configuration and reschedules itself. run
 * marks the fetcher running and, unless the module state reports isMidnight, calls
 * requestStrategy. That method checks two RecordStore limits, builds a JCE request of device and
 * app parameters and enqueues it with this object as the callback. onResponse parses and applies
 * the reply through handleResponse, marks the module's request done and posts the next run;
 * onFailure only reschedules. applyStrategy and its helpers update the backup host, the query
 * interval, the entries for this module's id and the cloud parameters, and all of them raise one
 * shared changed flag. loadCachedStrategy replays stored reply bytes without saving them again.
 */
package com.tencent.beacon.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.base.net.NetFailure;
import com.tencent.beacon.base.net.NetworkManager;
import com.tencent.beacon.base.net.RequestType;
import com.tencent.beacon.base.net.call.Callback;
import com.tencent.beacon.base.net.call.JceRequestEntity;
import com.tencent.beacon.base.net.crypto.ServerAddressConfig;
import com.tencent.beacon.base.store.PrefsStore;
import com.tencent.beacon.base.util.AppInfoUtil;
import com.tencent.beacon.base.util.LogUtil;
import com.tencent.beacon.appinfo.AppInfoHelper;
import com.tencent.beacon.appinfo.BeaconContext;
import com.tencent.beacon.appinfo.BeaconUserManager;
import com.tencent.beacon.appinfo.DeviceIdentity;
import com.tencent.beacon.appinfo.DeviceInfo;
import com.tencent.beacon.errorreport.TaskScheduler;
import com.tencent.beacon.a.a.BusEvent;
import com.tencent.beacon.a.a.EventBus;
import com.tencent.beacon.module.StrategyModule;
import com.tencent.beacon.pack.CommonStrategy;
import com.tencent.beacon.pack.JceReader;
import com.tencent.beacon.pack.ModuleStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 策略获取器：负责从服务器拉取策略并应用
 */
public class StrategyFetcher implements Runnable, Callback<byte[]> {
    /** 策略模块 */
    private final StrategyModule module;
    /** 上下文 */
    private final Context context;
    /** 运行标志 */
    private volatile boolean running = false;
    /** 是否发生变化 */
    private boolean changed;

    /**
     * 构造方法
     * @param module 策略模块
     */
    public StrategyFetcher(StrategyModule module) {
        // The module supplies the state whose timeout spaces the queries, the ConfigHolder cache,
        // and the StrategyConfig that applied strategy entries write into.
        this.module = module;
        // 获取上下文
        context = BeaconContext.getInstance().getContext();
    }

    /**
     * 应用策略详情
     */
    private void applyStrategyDetail(ConfigHolder holder, StrategyConfig config, ModuleStrategy moduleStrategy) {
        // 检查策略详情是否不为空
        if (moduleStrategy.detail != null) {
            // 记录信息
            LogUtil.logInfo(StringDecoder._se_v1("").intern(), new Object[]{moduleStrategy.mId});
            // 设置详细信息
            holder.setDetail(moduleStrategy.detail);
            // 设置配置
            config.setConfig(moduleStrategy.detail);
            // 标记已更改
            changed = true;
        }
    }

    /**
     * 应用启用/禁用状态
     */
    private void applyOnOff(ConfigHolder holder, ModuleStrategy moduleStrategy) {
        // 检查是否启用
        boolean enabled = moduleStrategy.onOff == 1;
        // 检查持有者是否已启用
        if (holder.isEnabled() != enabled) {
            // 记录信息
            LogUtil.logInfo(StringDecoder._se_v1("").intern(), new Object[]{moduleStrategy.mId, Boolean.valueOf(enabled)});
            // 设置启用状态
            holder.setEnabled(enabled);
            // 标记已更改
            changed = true;
        }
    }

    /**
     * 应用URL
     */
    private void applyUrl(ModuleStrategy moduleStrategy) {
        // 提取网络主机地址
        String host = ServerAddressConfig.extractValue(moduleStrategy.url);
        // 检查是否与主地址不同
        if (!ServerAddressConfig.getPrimaryAddress(true).equals(host)) {
            // 记录信息
            LogUtil.logInfo(StringDecoder._se_v1("").intern(), new Object[]{moduleStrategy.mId, moduleStrategy.url});
            // 设置网络主机
            ServerAddressConfig.setPrimaryHost(host);
            // 标记已更改
            changed = true;
        }
    }

    /**
     * 应用云参数
     */
    private boolean applyCloudParas(Map<String, String> cloudParas, ConfigStore config) {
        // 如果配置存储为空则返回false
        if (config == null) {
            // A null store returns false before cloudParas is looked at, so the parameters are
            // dropped.
            return false;
        }
        // 检查云参数是否为空
        if (cloudParas != null) {
            // 应用配置
            config.setConfig(cloudParas);
            // Any non-null map counts as a change, even an empty one or one equal to the stored
            // values.
            return true;
        }
        // Null parameters leave the store as it was.
        return false;
    }

    /**
     * 应用预防事件代码
     */
    private void applyPreventEventCodes(ConfigHolder holder, StrategyConfig config, ModuleStrategy moduleStrategy) {
        // 如果预防事件代码存在
        if (moduleStrategy.preventEventCode != null && !moduleStrategy.preventEventCode.isEmpty()) {
            // 记录信息
            LogUtil.logInfo(StringDecoder._se_v1("").intern(), new Object[]{moduleStrategy.mId});
            // 标记已更改
            changed = true;
            // 设置预防事件代码
            holder.setPreventEventCodes(AppInfoUtil.joinList(moduleStrategy.preventEventCode));
            // 设置配置
            config.setAllowedUrls(AppInfoUtil.joinList(moduleStrategy.preventEventCode));
        }
    }

    /**
     * 重新调度查询
     */
    private void rescheduleQuery() {
        // 调度查询
        scheduleQuery();
        // 标记为未运行
        running = false;
    }

    /**
     * 应用采样事件
     */
    private void applySampleEvents(ConfigHolder holder, StrategyConfig config, ModuleStrategy moduleStrategy) {
        // 如果采样事件存在
        if (moduleStrategy.sampleEvent != null && !moduleStrategy.sampleEvent.isEmpty()) {
            // 记录信息
            LogUtil.logInfo(StringDecoder._se_v1("").intern(), new Object[]{moduleStrategy.mId});
            // 标记已更改
            changed = true;
            // 设置采样事件
            holder.setSampleEvents(AppInfoUtil.joinList(moduleStrategy.sampleEvent));
            // 设置配置
            config.setCustomRates(AppInfoUtil.joinList(moduleStrategy.sampleEvent));
        }
    }

    /**
     * 通知禁用状态
     */
    private void notifyDisabled() {
        // 创建参数映射
        HashMap<String, Object> params = new HashMap<>();
        // Posts BusEvent code 7 whose parameter map holds Boolean.FALSE under a single key, so
        // EventBus listeners can react to the disabled module.
        params.put(StringDecoder._se_v1("").intern(), Boolean.FALSE);
        // 创建事件
        BusEvent event = new BusEvent(7, params);
        // 分发事件
        EventBus.a().a(event);
    }

    /**
     * 通知策略重置
     */
    private void notifyStrategyReset() {
        // 记录信息
        LogUtil.logInfo(StringDecoder._se_v1("").intern(), new Object[0]);
        // 创建事件
        BusEvent event = new BusEvent(10);
        // 分发事件
        EventBus.a().a(event);
    }

    /**
     * 调度查询
     */
    private void scheduleQuery() {
        // 计算延迟时间（毫秒）
        long delay = module.getState().getTimeout() * 60000L;
        // 获取任务调度器并发布带延迟的任务
        TaskScheduler.getInstance().postDelayed(delay, this);
        // 记录信息
        LogUtil.logInfo(StringDecoder._se_v1("").intern(), new Object[]{Long.valueOf(delay)});
    }

    /**
     * 请求策略
     */
    private void requestStrategy() {
        // 两项记录检查都未命中时才发起请求
        if (!RecordStore.checkAndIncrementCount() && !RecordStore.shouldSkipAtNight()) {
            // 获取设备信息实例
            DeviceInfo deviceInfo = DeviceInfo.getInstance();
            // 获取设备唯一标识实例
            DeviceIdentity deviceIdentity = DeviceIdentity.getInstance();
            // 创建网络请求实体构建器
            JceRequestEntity.Builder builder = JceRequestEntity.builder()
                    .setRequestType(RequestType.STRATEGY)
                    .setServiceId(100)
                    .setMethodId(101)
                    .setUser(BeaconContext.getInstance().getUserId())
                    .setBackupAddress(ServerAddressConfig.getBackupAddress(false)) // 设置备份地址
                    .setServer(ServerAddressConfig.getBackupAddress(true), 8081);
            // 构建带参数的网络请求实体
            JceRequestEntity entity = builder
                    .putParam(StringDecoder._se_v1("").intern(), BeaconContext.getInstance().getChannel())
                    .putParam(StringDecoder._se_v1("").intern(), deviceIdentity.getMacAddress())
                    .putParam(StringDecoder._se_v1("").intern(), deviceIdentity.getModel())
                    .putParam(StringDecoder._se_v1("").intern(), deviceIdentity.getManufacturer())
                    .putParam(StringDecoder._se_v1("").intern(), deviceInfo.getGuid())
                    .putParam(StringDecoder._se_v1("").intern(), BeaconContext.getInstance().getExtra(BeaconContext.getInstance().getUserId()))
                    .putParam(StringDecoder._se_v1("").intern(), deviceInfo.getKernelInfo())
                    .putParam(StringDecoder._se_v1("").intern(), deviceInfo.getNetworkType())
                    .putParam(StringDecoder._se_v1("").intern(), 
                        AppInfoHelper.isCurrentAppForeground(context) ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern())
                    .putParam(StringDecoder._se_v1("").intern(), AppInfoHelper.getProcessName(context))
                    .putParam(StringDecoder._se_v1("").intern(), String.valueOf(AppInfoHelper.getProcessImportance(context)))
                    .putParam(StringDecoder._se_v1("").intern(), 
                        AppInfoHelper.initialized ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern())
                    .setUserInfo(BeaconUserManager.getUserInfo())
                    .build();
            // 发送请求
            NetworkManager.getInstance().send(entity).enqueue(this);
            // The reply arrives later through onResponse or onFailure; this branch leaves
            // setRequestDone and rescheduling to those callbacks.
            return;
        }
        // Reached when either RecordStore check hits. Because of the short-circuit &&,
        // shouldSkipAtNight is not called when checkAndIncrementCount has already returned true.
        // This branch posts no delayed run, so no further query is scheduled from here.
        LogUtil.logDebug(StringDecoder._se_v1("").intern(), new Object[0]);
        // The request is marked done although nothing was sent.
        module.setRequestDone(true);
    }

    /**
     * Applies the reply before setRequestDone, so the done flag is set only after the new strategy
     * is in place. The next run is then posted after the state's timeout times 60000 ms; for
     * example, a timeout of 5 gives 300000 ms.
     */
    @Override
    public void onResponse(byte[] response) {
        // 处理响应
        handleResponse(response, true);
        // 设置请求完成
        module.setRequestDone(true);
        // 重新调度查询
        rescheduleQuery();
    }

    /**
     * 处理响应
     * @param response 响应数据
     * @param saveToDisk 是否保存到磁盘
     */
    public void handleResponse(byte[] response, boolean saveToDisk) {
        // Throwable is caught here, so unreadable bytes or a failing apply are only logged;
        // onResponse still marks the request done and reschedules.
        try {
            // 创建通用策略对象
            CommonStrategy strategy = new CommonStrategy();
            // 从JceInputStream读取数据
            strategy.readFrom(new JceReader(response));
            // 记录信息
            LogUtil.logInfo(StringDecoder._se_v1("").intern(), strategy);
            // 应用策略
            boolean ok = applyStrategy(strategy, ConfigStore.getInstance());
            // 检查是否成功且需要保存到磁盘
            if (ok && saveToDisk) {
                // 获取SharedPreferences编辑器
                SharedPreferences.Editor editor = PrefsStore.getInstance().edit();
                // 检查编辑器是否准备好
                if (AppInfoUtil.isValidEditor(editor)) {
                    // 存储策略数据
                    editor.putString(StringDecoder._se_v1("").intern(), 
                            Base64.encodeToString(response, 0)).apply();
                }
            }
            // 如果保存到磁盘则记录上传
            if (saveToDisk) {
                // Every parsed network reply is recorded, even one that applyStrategy reported as
                // unchanged; replays from loadCachedStrategy pass false and are not counted. The
                // raw bytes above are stored as Base64 with flag 0 (DEFAULT) only when a change
                // was reported and the editor is valid.
                RecordStore.recordUpload();
            }
        } catch (Throwable e) {
            // 记录异常
            LogUtil.logException(e);
            // An exception anywhere from parsing to saving skips both the prefs write and
            // recordUpload.
            LogUtil.logError(StringDecoder._se_v1("").intern(), new Object[0]);
        }
    }

    /**
     * 是否正在运行
     * @return true表示正在运行
     */
    public boolean isRunning() {
        // running is volatile so other threads read the latest value; run sets it true, and
        // rescheduleQuery clears it after posting the next run.
        return running;
    }

    /**
     * 应用策略
     * @param strategy 通用策略
     * @param config 配置存储
     * @return 是否成功应用
     */
    public boolean applyStrategy(CommonStrategy strategy, ConfigStore config) {
        // 如果策略为空或配置为空则返回false
        if (strategy == null || config == null) {
            // Null input returns false without reading or changing the shared changed flag.
            return false;
        }
        // 提取网络主机地址
        String host = ServerAddressConfig.extractValue(strategy.url);
        // 检查是否与备份地址不同
        if (!host.equals(ServerAddressConfig.getBackupAddress(true))) {
            // 记录信息
            LogUtil.logInfo(StringDecoder._se_v1("").intern(), new Object[]{strategy.url});
            // 标记已更改
            changed = true;
            // 设置网络主机
            ServerAddressConfig.setBackupHost(host);
        }
        // 检查查询间隔是否不同
        if (strategy.queryInterval != config.getTimeout()) {
            // 记录信息
            LogUtil.logInfo(StringDecoder._se_v1("").intern(), new Object[]{strategy.queryInterval});
            // 标记已更改
            changed = true;
            // 设置超时时间
            config.setTimeout(strategy.queryInterval);
        }
        // 应用模块列表
        if (applyModuleList(strategy.moduleList)) {
            // The module list result is OR-ed in; applyModuleList itself already returns the
            // shared flag.
            changed = true;
        }
        // 应用云参数
        if (applyCloudParas(strategy.cloudParas, config)) {
            // Cloud parameters are applied to the same ConfigStore whose timeout was just updated.
            changed = true;
        }
        // changed is only ever set to true in this class, so once one reply alters anything, later
        // calls also return true; a second identical reply therefore still counts as changed and
        // is saved by handleResponse.
        return changed;
    }

    /**
     * 应用模块列表
     * @param modules 模块列表
     * @return 是否成功应用
     */
    public boolean applyModuleList(ArrayList<ModuleStrategy> modules) {
        // 获取状态持有者
        ConfigHolder holder = module.getState().getCache();
        // 检查模块列表是否为空
        if (modules == null) {
            // 设置禁用
            holder.setEnabled(false);
            // 通知禁用
            notifyDisabled();
            // A missing list disables the cached holder, emits event 7 and returns false, though
            // applyStrategy still returns the shared flag.
            return false;
        }
        // 获取配置
        StrategyConfig config = module.getConfig();
        // 遍历模块列表
        for (ModuleStrategy moduleStrategy : modules) {
            // 检查模块ID是否匹配
            if (moduleStrategy.mId == holder.getModuleId()) {
                // 应用启用/禁用状态
                applyOnOff(holder, moduleStrategy);
                // 应用URL
                applyUrl(moduleStrategy);
                // 应用策略详情
                applyStrategyDetail(holder, config, moduleStrategy);
                // 应用预防事件代码
                applyPreventEventCodes(holder, config, moduleStrategy);
                // 应用采样事件
                applySampleEvents(holder, config, moduleStrategy);
            }
        }
        // Entries whose mId differs from the holder's module id are skipped, and several matching
        // entries are applied in list order, with later ones overwriting earlier settings. Each
        // helper acts only on a present or differing value; for example, onOff 1 on an already
        // enabled holder changes nothing.
        return changed;
    }

    /**
     * 从缓存加载策略
     */
    public void loadCachedStrategy() {
        // Exceptions from reading or decoding are logged, and the finally block sends the reset
        // event on every path.
        try {
            // 获取配置存储实例
            PrefsStore store = PrefsStore.getInstance();
            // 获取策略键
            String strategyKey = StringDecoder._se_v1("").intern();
            // 获取缓存值
            String cached = store.getString(strategyKey, "");
            // Stays null when neither the prefs value nor a stored record is available, which
            // skips the replay.
            byte[] data = null;
            // 检查缓存是否为空
            if (!TextUtils.isEmpty(cached)) {
                // 从base64解码
                data = Base64.decode(cached, Base64.DEFAULT);
            } else {
                // 从记录存储加载
                CacheRecord record = RecordStore.loadRecord(context, 101);
                // The record store, keyed by 101, is read only when the prefs entry is empty.
                if (record != null) {
                    data = record.payload;
                }
            }
            // 如果数据不为空则处理响应
            if (data != null) {
                // saveToDisk false keeps a replay from rewriting the prefs entry or counting as an
                // upload.
                handleResponse(data, false);
                // The finally block still posts the reset event after this return.
                return;
            }
            // 记录信息
            LogUtil.logInfo(StringDecoder._se_v1("").intern(), new Object[0]);
        } catch (Exception e) {
            // 记录异常
            LogUtil.logException(e);
        } finally {
            // 通知策略重置
            notifyStrategyReset();
        }
    }

    /**
     * A failed request reschedules without applying anything or calling setRequestDone.
     */
    @Override
    public void onFailure(NetFailure error) {
        // 重新调度查询
        rescheduleQuery();
    }

    /**
     * Scheduler entry point; when isMidnight is true no request is made and nothing is rescheduled
     * from here, so running stays true.
     */
    @Override
    public void run() {
        // 标记为运行中
        running = true;
        // 检查是否未禁用
        if (!module.getState().isMidnight()) {
            // 请求策略
            requestStrategy();
        }
    }
}
