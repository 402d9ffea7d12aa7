/*
 * Holds the reporting strategy as one lazily created singleton whose fields start from the
 * constructor defaults. Server settings arrive as a string map through setConfig, which sends a
 * copy over EventBus and then parses each entry into a bounded field. Code-8 bus events handled by
 * a(BusEvent) overwrite five of those fields, and setters change others directly. The enabled
 * state combines a plain flag with an optional override and calls the ConfigChangeCallback
 * whenever the effective value flips. isSampled and isSampledWithRate draw from one shared Random
 * and compare the draw against rates held in customRates and the static sampleRates map.
 */
package com.tencent.beacon.config;

import apkmanager.stringen.v1.StringDecoder;
import com.tencent.beacon.appinfo.DeviceInfo;
import com.tencent.beacon.base.net.crypto.ServerAddressConfig;
import com.tencent.beacon.base.util.AppInfoUtil;
import com.tencent.beacon.base.util.LogUtil;
import com.tencent.beacon.a.a.BusEvent;
import com.tencent.beacon.a.a.EventBus;
import com.tencent.beacon.a.a.BusListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class StrategyConfig implements BusListener {
  protected ConfigChangeCallback listener;
  private static volatile StrategyConfig sInstance;
  protected int sizeLimit;
  protected int intervalMin;
  protected int batchSize;
  protected int intervalMax;
  protected int timeoutMs;
  protected boolean enabled;
  protected boolean realtimeEnabled;
  protected boolean eventEnabled;
  protected Set<String> allowedUrls;
  protected Map<String, Float> customRates;
  protected boolean sampleEnabled;
  protected boolean reportEnabled;
  protected boolean encryptEnabled;
  protected float sampleRatio;
  protected boolean zipEnabled;
  protected boolean fileEnabled;
  protected boolean dumpEnabled;
  protected int threadCount;
  protected long cacheSize;
  protected int batchLimit;
  protected int maxAge;
  protected boolean crashEnabled;
  protected boolean anrEnabled;
  protected boolean sendEnabled;
  protected boolean networkEnabled;
  protected boolean logEnabled;
  protected boolean crashLogEnabled;
  protected boolean reportAllowed;
  protected int maxEvents;
  protected boolean uploadOnWifi;
  protected boolean storageEnabled;
  protected boolean compressEnabled;
  protected boolean syncEnabled;
  protected int maxSessions;
  private boolean debugMode;
  protected int maxRetry;
  private int eventCount;
  private int queueLevel;
  private int retryCount;
  protected boolean filterOn;
  private boolean allowStorage;
  private boolean debugOverride;
  private Set<String> allowedEvents;
  private Set<String> deniedEvents;
  /**
   * Maps an outer key to inner keys, each with an integer threshold on a 1..10000 scale;
   * isSampledWithRate reads it.
   */
  private static final Map<String, Map<String, Integer>> sampleRates;

  private static final Random random;
  private boolean pendingFlag;
  protected boolean uploadLimitEnabled;
  protected int uploadLimit = Integer.MAX_VALUE;
  /**
   * When non-null, this wins over enabled in isEnabled; setEnabledState decides which of the two
   * it writes.
   */
  protected Boolean enabledOverride;

  public StrategyConfig() {
    sizeLimit = 48;
    intervalMin = 2000;
    batchSize = 48;
    intervalMax = 5000;
    timeoutMs = 60000;
    enabled = true;
    realtimeEnabled = true;
    eventEnabled = true;
    allowedUrls = null;
    customRates = null;
    sampleEnabled = false;
    reportEnabled = false;
    encryptEnabled = false;
    sampleRatio = 1.0F;
    zipEnabled = false;
    fileEnabled = false;
    dumpEnabled = false;
    threadCount = 1;
    cacheSize = 6400L;
    batchLimit = 20;
    maxAge = 300;
    crashEnabled = true;
    anrEnabled = true;
    sendEnabled = true;
    networkEnabled = true;
    logEnabled = true;
    crashLogEnabled = true;
    reportAllowed = true;
    maxEvents = 10000;
    uploadOnWifi = true;
    storageEnabled = true;
    compressEnabled = true;
    syncEnabled = false;
    maxSessions = 1;
    debugMode = false;
    maxRetry = 10;
    eventCount = 2;
    queueLevel = 0;
    retryCount = 2;
    filterOn = true;
    allowStorage = true;
    debugOverride = false;
    allowedEvents = new HashSet();
    deniedEvents = new HashSet();
    pendingFlag = false;
    // Hands this listener to EventBus under code 8, the only code that a(BusEvent) acts on.
    EventBus.a().a(8, this);
  }

  private void notifyConfigChanged() {
    // Copying the listener into a local first means a concurrent setListener(null) cannot slip in
    // between the null check and the call.
    ConfigChangeCallback callback = listener;
    if (callback != null) {
      callback.onEnabledStateChanged();
    }
  }

  private void postConfig(Map<String, String> strings) {
    Map<String, Object> params = new HashMap<>();
    // A copy of the map is sent, so later changes to the caller's map do not reach bus listeners;
    // the event carries code 2.
    params.put(StringDecoder._se_v1("").intern(), new HashMap<>(strings));
    EventBus.a().a(new BusEvent(2, params));
  }

  public static StrategyConfig getInstance() {
    if (sInstance == null) {
      synchronized (StrategyConfig.class) {
        if (sInstance == null) {
          sInstance = new StrategyConfig();
        }
      }
    }
    return sInstance;
  }

  private void updateQueueLevel(int n) {
    // The network info is refreshed only when the level actually changes, and before the new level
    // is stored; setQueueLevel skips this refresh.
    if (queueLevel != n) {
      ServerAddress.getInstance().refreshNetInfo();
    }
    queueLevel = n;
  }

  public synchronized int getSizeLimit() {
    return sizeLimit;
  }

  public boolean isSendEnabled() {
    return sendEnabled;
  }

  public boolean isNetworkEnabled() {
    return networkEnabled;
  }

  public boolean isRealtimeEnabled() {
    return realtimeEnabled;
  }

  public boolean isReportAllowed() {
    return reportAllowed;
  }

  public int getMaxEvents() {
    return maxEvents;
  }

  public int getMaxRetry() {
    return maxRetry;
  }

  public synchronized int getTimeoutMs() {
    return timeoutMs;
  }

  public synchronized int getIntervalMax() {
    return intervalMax;
  }

  public synchronized int getIntervalMin() {
    return intervalMin;
  }

  public synchronized int getBatchSize() {
    return batchSize;
  }

  public boolean isDebug() {
    return debugMode;
  }

  public boolean isLogEnabled() {
    return logEnabled;
  }

  public boolean isCrashLogEnabled() {
    return crashLogEnabled;
  }

  public boolean isCompressEnabled() {
    return compressEnabled;
  }

  public synchronized boolean isSyncEnabled() {
    return syncEnabled;
  }

  public synchronized int getMaxSessions() {
    return maxSessions;
  }

  public boolean isPendingFlag() {
    return pendingFlag;
  }

  public synchronized boolean isReportEnabled() {
    return reportEnabled;
  }

  public Set<String> getAllowedEvents() {
    return allowedEvents;
  }

  public void setEventCount(int n) {
    this.eventCount = n;
  }

  public int getEventCount() {
    return this.eventCount;
  }

  public int getQueueLevel() {
    return this.queueLevel;
  }

  public void setRetryCount(int n) {
    this.retryCount = n;
  }

  public int getRetryCount() {
    return this.retryCount;
  }

  public boolean isAllowStorage() {
    return this.allowStorage;
  }

  public boolean isDebugOverride() {
    return this.debugOverride;
  }

  public boolean isEncryptEnabled() {
    return encryptEnabled;
  }

  public boolean isNetworkTypeEnabled() {
    return networkEnabled;
  }

  public boolean isKernelInfoEnabled() {
    return filterOn;
  }

  public boolean isDensityDpiEnabled() {
    return filterOn;
  }

  public boolean isCommonIdDisabled() {
    return !filterOn;
  }

  public boolean isUploadLimitEnabled() {
    return uploadLimitEnabled;
  }

  public int getUploadLimit() {
    return uploadLimit;
  }

  public boolean isFilterOn() {
    return this.filterOn;
  }

  // The override, when set, takes precedence over the plain flag.
  public boolean isEnabled() {
    Boolean override = this.enabledOverride;
    if (override == null) {
      return enabled;
    }
    return override;
  }

  @Override
  public void a(BusEvent event) {
    // Values under the five decoded keys are cast to Boolean or Integer; an absent key leaves its
    // field as it was, but a value of another type, or a null one, throws.
    if (event.a != 8) {
      return;
    }
    String anrKey = StringDecoder._se_v1("").intern();
    anrEnabled = event.b.containsKey(anrKey) ? ((Boolean) event.b.get(anrKey)).booleanValue() : anrEnabled;
    String crashKey = StringDecoder._se_v1("").intern();
    crashEnabled = event.b.containsKey(crashKey) ? ((Boolean) event.b.get(crashKey)).booleanValue() : crashEnabled;
    String maxEventsKey = StringDecoder._se_v1("").intern();
    maxEvents = event.b.containsKey(maxEventsKey) ? (Integer) event.b.get(maxEventsKey) : maxEvents;
    String realtimeKey = StringDecoder._se_v1("").intern();
    realtimeEnabled = event.b.containsKey(realtimeKey) ? ((Boolean) event.b.get(realtimeKey)).booleanValue() : realtimeEnabled;
    String sendKey = StringDecoder._se_v1("").intern();
    sendEnabled = event.b.containsKey(sendKey) ? ((Boolean) event.b.get(sendKey)).booleanValue() : sendEnabled;
  }

  public void setListener(ConfigChangeCallback configChangeCallback) {
    this.listener = configChangeCallback;
  }

  static {
    // One Random serves both sampling methods, and because it is static every instance shares it.
    sampleRates = new HashMap<>();
    random = new Random();
  }

  public synchronized void setSampleRates(String string, Map<String, Integer> map) {
    // Replaces any earlier inner map stored under the same outer key.
    sampleRates.put(string, map);
  }

  public synchronized void setConfig(Map<String, String> strings) {
    if (strings != null) {
      // The raw map goes out on the bus before any parsing, so listeners see it even if a later
      // parse step throws.
      postConfig(strings);
      try {
        // These four fields take the server value only while they still hold their constructor
        // defaults (48, 48, 5000, 2000). For example, after setBatchSize(60) a server batch size
        // of 80 is ignored, and once a non-default server value lands, later server values for
        // that field are ignored too.
        if (sizeLimit == 48) {
          // Each AppInfoUtil parse call gets the decoded entry, the current value as fallback, and
          // a lower and an upper bound, here 24 and 100.
          sizeLimit = AppInfoUtil.parseInt(strings.get(StringDecoder._se_v1("").intern()), sizeLimit, 24, 100);
        }
        if (batchSize == 48) {
          batchSize = AppInfoUtil.parseInt(strings.get(StringDecoder._se_v1("").intern()), batchSize, 24, 100);
        }
        if (intervalMax == 5000) {
          intervalMax = AppInfoUtil.parseInt(strings.get(StringDecoder._se_v1("").intern()), intervalMax, 2000, 3600000);
        }
        if (intervalMin == 2000) {
          intervalMin = AppInfoUtil.parseInt(strings.get(StringDecoder._se_v1("").intern()), intervalMin, 1000, 10000);
        }
        eventEnabled = AppInfoUtil.parseBoolean(strings.get(StringDecoder._se_v1("").intern()), eventEnabled);
        sampleEnabled = AppInfoUtil.parseBoolean(strings.get(StringDecoder._se_v1("").intern()), sampleEnabled);
        reportEnabled = AppInfoUtil.parseBoolean(strings.get(StringDecoder._se_v1("").intern()), reportEnabled);
        encryptEnabled = AppInfoUtil.parseBoolean(strings.get(StringDecoder._se_v1("").intern()), encryptEnabled);
        // The do/while(false) is a breakable block: a missing or blank entry, or one that does not
        // split into two parts, leaves sampleRatio unchanged.
        do {
          String string;
          if ((string = strings.get(StringDecoder._se_v1("").intern())) == null || (string = string.trim()).length() <= 0) {
            break;
          }
          String[] stringArray;
          if ((stringArray = string.split(StringDecoder._se_v1("").intern())).length != 2) {
            break;
          }
          try {
            // The ratio is the first part over the second, so parts "1" and "4" give 0.25; a
            // non-numeric part is logged and the old ratio is kept.
            sampleRatio = Float.valueOf(stringArray[0]) / Float.valueOf(stringArray[1]);
          }catch (Exception e){
            LogUtil.error(e);
          }
        } while (false);
        syncEnabled = AppInfoUtil.parseBoolean(strings.get(StringDecoder._se_v1("").intern()), syncEnabled);
        maxSessions = AppInfoUtil.parseInt(strings.get(StringDecoder._se_v1("").intern()), maxSessions, 1, 2147483647);
        zipEnabled = AppInfoUtil.parseBoolean(strings.get(StringDecoder._se_v1("").intern()), zipEnabled);
        fileEnabled = AppInfoUtil.parseBoolean(strings.get(StringDecoder._se_v1("").intern()), fileEnabled);
        dumpEnabled = AppInfoUtil.parseBoolean(strings.get(StringDecoder._se_v1("").intern()), dumpEnabled);
        threadCount = AppInfoUtil.parseInt(strings.get(StringDecoder._se_v1("").intern()), threadCount, 1, 50);
        cacheSize = AppInfoUtil.parseLong(strings.get(StringDecoder._se_v1("").intern()), cacheSize, 1000L, 20000L);
        batchLimit = AppInfoUtil.parseInt(strings.get(StringDecoder._se_v1("").intern()), batchLimit, 20, 100);
        maxAge = AppInfoUtil.parseInt(strings.get(StringDecoder._se_v1("").intern()), maxAge, 60, 86400);
        // crashEnabled, anrEnabled and maxEvents are also written by code-8 events in a(BusEvent),
        // so whichever update runs last decides.
        crashEnabled = AppInfoUtil.parseBoolean(strings.get(StringDecoder._se_v1("").intern()), crashEnabled);
        anrEnabled = AppInfoUtil.parseBoolean(strings.get(StringDecoder._se_v1("").intern()), anrEnabled);
        maxEvents = AppInfoUtil.parseInt(strings.get(StringDecoder._se_v1("").intern()), maxEvents, 10000, 100000);
        maxRetry = AppInfoUtil.parseInt(strings.get(StringDecoder._se_v1("").intern()), maxRetry, 1, 50);
        timeoutMs = AppInfoUtil.parseInt(strings.get(StringDecoder._se_v1("").intern()), timeoutMs, 2000, 3600000);
        eventCount = AppInfoUtil.parseInt(strings.get(StringDecoder._se_v1("").intern()), eventCount, 1, 3);
        // The parse uses bounds 0 and 1, and its result goes through updateQueueLevel so that a
        // change triggers the network info refresh.
        updateQueueLevel(AppInfoUtil.parseInt(strings.get(StringDecoder._se_v1("").intern()), queueLevel, 0, 1));
        crashLogEnabled = AppInfoUtil.parseBoolean(strings.get(StringDecoder._se_v1("").intern()), crashLogEnabled);
        // Both addresses are passed to ServerAddressConfig exactly as read from the map, which
        // gives null for an absent key.
        ServerAddressConfig.setPrimaryAddress(strings.get(StringDecoder._se_v1("").intern()));
        ServerAddressConfig.setBackupAddress(strings.get(StringDecoder._se_v1("").intern()));
        return;
      } catch (Exception e) {
        LogUtil.error(e);
      }
    }
  }

  public synchronized void setAllowedUrls(Set<String> set) {
    allowedUrls = set;
  }

  public void setEventFilters(Set<String> set, Set<String> set2) {
    allowedEvents = set;
    deniedEvents = set2;
  }

  public void setDebug(boolean bl) {
    debugMode = bl;
  }

  public void setEnabledState(boolean b, boolean b2) {
    LogUtil.debug(String.valueOf(StringDecoder._se_v1("").intern()).concat(String.valueOf(b)), new Object[0]);
    // The effective state is read before and after the write so that the callback fires only on a
    // real change. With no override, setEnabledState(false, false) notifies; after
    // setEnabledState(true, true), a later setEnabledState(false, false) changes enabled but not
    // the result, so nothing fires.
    boolean bl = isEnabled();
    if (b2) {
      enabledOverride = b;
    } else {
      enabled = b;
    }
    if (bl != isEnabled()) notifyConfigChanged();
  }

  public synchronized boolean isAllowedUrl(String string) {
    // A null or empty set means no URL is allowed.
    return allowedUrls != null && allowedUrls.size() > 0 && allowedUrls.contains(string);
  }

  public synchronized boolean isSampledWithRate(String string, String string2) {
    Map<String, Integer> map;
    // A missing outer or inner entry means the item is not sampled.
    if ((map = sampleRates.get(string)) == null || map.get(string2) == null) {
      return false;
    }
    int n = map.get(string2);

    // Passes when a draw from 1 to 10000 reaches the threshold n; n = 2500 passes for 7501 of
    // every 10000 draws, n of 1 or less always passes, and n above 10000 never does.
    return random.nextInt(10000) + 1 >= n;
  }

  public synchronized void setCustomRates(Set<String> set) {
    // The map is created even when set is null, and existing entries are never cleared, only
    // overwritten by name.
    if (customRates == null) {
      customRates = new HashMap<>();
    }
    if (set == null) {
      return;
    }
    for (String string : set) {
      String[] parts;
      // Each entry must split into exactly three parts (name, numerator and denominator); any
      // other entry is skipped.
      if ((parts = string.split(StringDecoder._se_v1("").intern())).length != 3) continue;
      try {
        // Parts "Ev", "1" and "2" store 0.5 under "ev"; a non-numeric part is logged and that
        // entry is skipped.
        float f = Float.valueOf(parts[1]) / Float.valueOf(parts[2]);
        customRates.put(parts[0].toLowerCase(), f);
      } catch (Exception e) {
        LogUtil.error(e);
      }
    }
  }

  public void setDebugOverride(boolean bl) {
    this.debugOverride = bl;
  }

  public synchronized boolean isSampled(String string) {
    // Names are matched in lowercase, and a name with no rate is always sampled.
    if (customRates == null || customRates.get(string.toLowerCase()) == null) {
      return true;
    }
    // The rate becomes a threshold out of 1000, and a draw from 1 to 1000 must not exceed it. A
    // rate of 0.25 gives 250 and passes 25% of the time; a rate of 1 or more always passes, and 0
    // never does.
    int n = (int)(customRates.get(string.toLowerCase()).floatValue() * 1000.0f);
    int n2 = random.nextInt(1000) + 1;
    return n2 <= n;

  }

  public Set<String> getDeniedEvents() {
    return deniedEvents;
  }

  public void setBatchSize(int n) {
    // Values outside 24..100 are ignored, so 20 leaves batchSize unchanged; setting 48 leaves the
    // field open to the next setConfig, which still treats 48 as the default.
    if (n >= 24 && n <= 100) {
      batchSize = n;
    }
  }

  public void setLogEnabled(boolean bl) {
    logEnabled = bl;
  }

  public void setSizeLimit(int n) {
    // Uses the same 24..100 guard as setBatchSize, and 48 has the same effect on setConfig.
    if (n >= 24 && n <= 100) {
      sizeLimit = n;
    }
  }

  public void setCrashLogEnabled(boolean bl) {
    crashLogEnabled = bl;
  }

  public void setNetworkEnabled(boolean bl) {
    networkEnabled = bl;
  }

  public void setAllowStorage(boolean bl) {
    this.allowStorage = bl;
  }

  public void setPendingFlag(boolean bl) {
    this.pendingFlag = bl;
  }

  public void setFilterOn(boolean bl) {
    this.filterOn = bl;
    // Turning the filter on also calls DeviceInfo.getInstance().init(), while turning it off only
    // clears the flag.
    if (bl) {
      DeviceInfo.getInstance().init();
    }
  }

  public void setCompressEnabled(boolean bl) {
    this.compressEnabled = bl;
  }

  public void setQueueLevel(int n) {
    // Unlike updateQueueLevel, this stores the level without refreshing network info.
    this.queueLevel = n;
  }

  public void setReportAllowed(boolean bl) {
    reportAllowed = bl;
  }
}
