/*
 * Collects app and device fields once into a shared static map, then sends error reports built
 * from it. Each report call that passes isReportAllowed posts a ReportTask to the TaskScheduler,
 * and that task sends a POST later on the scheduler's thread. reportException makes the first
 * attempt with the flag false and a ReportCallback. If that request fails, the callback calls
 * forwardReport, which sends the same data once more with the flag true and a ResponseLogCallback
 * that ignores failure, so each report is resent at most once. reportEvent takes its own path
 * through StatReportTask and skips both the allowance check and the common info.
 */
package com.tencent.beacon.errorreport;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.base.net.BResponse;
import com.tencent.beacon.base.net.call.Callback;
import com.tencent.beacon.base.util.CommonUtils;
import com.tencent.beacon.base.util.LogUtil;
import com.tencent.beacon.appinfo.AppInfoHelper;
import com.tencent.beacon.appinfo.BeaconContext;
import com.tencent.beacon.appinfo.DeviceIdentity;
import com.tencent.beacon.appinfo.DeviceInfo;
import com.tencent.beacon.config.StrategyConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ErrorReporter
{
  /**
   * Static, so every instance shares one map, while initialized is per instance. A second
   * instance's first report puts the same keys again and overwrites the values with its own app id
   * and version.
   */
  private static final Map<String, String> commonInfo = new LinkedHashMap();
  /**
   * Set only at the end of initCommonInfo, so a throw partway through leaves it false and the next
   * report retries from the start.
   */
  private boolean initialized = false;
  /**
   * When true, isReportAllowed returns true without consulting the strategy config, debug mode or
   * sampling.
   */
  private boolean enabled = false;
  /**
   * ReportTask and StatReportTask lock on this through getLock, so the requests for one reporter
   * are built and enqueued one at a time. It is a different monitor from the one the synchronized
   * methods use.
   */
  private final Object lock = new Object();
  
  /**
   * Insertion order in the LinkedHashMap fixes the order of the request params. Values come from
   * subclass and singleton getters and are stored as returned, including null.
   */
  private synchronized void initCommonInfo()
  {
    if (initialized) {
      return;
    }
    Map localMap = commonInfo;
    Object localObject = getAppId();
    localMap.put(StringDecoder.decodeString("").intern(), localObject);
    localObject = getAppVersion();
    localMap.put(StringDecoder.decodeString("").intern(), localObject);
    localMap.put(StringDecoder.decodeString("").intern(), "");
    localMap.put(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern());
    localObject = DeviceIdentity.getInstance().getModel();
    localMap.put(StringDecoder.decodeString("").intern(), localObject);
    // Joins the build board and the Beacon device id with a separator into one value.
    localObject = Build.BOARD + StringDecoder.decodeString("").intern() + BeaconContext.getInstance().getDeviceId();
    localMap.put(StringDecoder.decodeString("").intern(), localObject);
    localObject = DeviceInfo.getInstance().getOsVersion();
    localMap.put(StringDecoder.decodeString("").intern(), localObject);
    localMap.put(StringDecoder.decodeString("").intern(), "");
    localMap.put(StringDecoder.decodeString("").intern(), "");
    localObject = AppInfoHelper.getAppName();
    localMap.put(StringDecoder.decodeString("").intern(), localObject);
    localObject = BeaconContext.getInstance().getAppKey();
    localMap.put(StringDecoder.decodeString("").intern(), localObject);
    localObject = BeaconContext.getInstance().getConstantKey();
    localMap.put(StringDecoder.decodeString("").intern(), localObject);
    localMap.put(StringDecoder.decodeString("").intern(), "");
    localObject = AppInfoHelper.getAppVersion();
    localMap.put(StringDecoder.decodeString("").intern(), localObject);
    initialized = true;
  }
  
  /**
   * Second attempt, reached only from ReportCallback.onFailure. The flag true selects the other
   * URL in ReportTask, and ResponseLogCallback does nothing on failure, which ends the chain.
   */
  private synchronized void sendErrorReport(String paramString1, String paramString2, Throwable paramThrowable)
  {
    postReport(paramString1, paramString2, paramThrowable, true, new ResponseLogCallback(this));
  }
  
  /**
   * Returns the live shared map, not a copy. ReportTask copies it before adding per-report keys.
   */
  public static Map getCommonInfo()
  {
    return commonInfo;
  }
  
  /**
   * Lets tasks in the package lock on the private lock.
   */
  public static Object getLock(ErrorReporter reporter)
  {
    return reporter.lock;
  }

  /**
   * Package entry point that lets ReportCallback reach the private sendErrorReport.
   */
  public static void forwardReport(ErrorReporter reporter, String paramString1, String paramString2, Throwable paramThrowable)
  {
    reporter.sendErrorReport(paramString1, paramString2, paramThrowable);
  }
  
  public abstract String getAppId();
  
  public abstract String getAppVersion();
  
  /**
   * Checks in order: enabled returns true; a disabled strategy logs and returns false; debug mode
   * returns false; otherwise the result is CommonUtils.isSampled(100).
   */
  public boolean isReportAllowed()
  {
    boolean bool = true;
    if (enabled) {
      return bool;
    }
    StrategyConfig localStrategyConfig = StrategyConfig.getInstance();
    if (!localStrategyConfig.isReportEnabled())
    {
      Object[] arrayOfObject = new Object[0];
      LogUtil.log(StringDecoder.decodeString("").intern(), arrayOfObject);
      bool = false;
    }
    else
    {
      Object[] arrayOfObject = new Object[0];
      LogUtil.log(StringDecoder.decodeString("").intern(), arrayOfObject);
      if (LogUtil.isDebugMode()) {
        bool = false;
      } else {
        bool = CommonUtils.isSampled(100);
      }
    }
    return bool;
  }
  
  /**
   * The allowance check runs before initCommonInfo, so no fields are collected while reporting is
   * off. An empty or null first string is logged and dropped with no task posted. The callback is
   * passed through to the network call unchanged.
   */
  public synchronized void postReport(String paramString1, String paramString2, Throwable paramThrowable, boolean paramBoolean, Callback<BResponse> paramCallback)
  {
    if (!isReportAllowed()) {
      return;
    }
    if (!initialized) {
      initCommonInfo();
    }
    if (TextUtils.isEmpty(paramString1))
    {
      Object[] arrayOfObject3 = new Object[0];
      LogUtil.log(StringDecoder.decodeString("").intern(), arrayOfObject3);
    }
    else
    {
      TaskScheduler.getInstance().post(new ReportTask(this, paramString1, paramString2, paramThrowable, paramBoolean, paramCallback));
    }
  }
  
  public synchronized void reportError(String paramString1, String paramString2)
  {
    reportException(paramString1, paramString2, null);
  }
  
  /**
   * Does not call isReportAllowed or initCommonInfo. A CommonUtils.isDropped(100) result of true
   * returns quietly. Otherwise it checks the second string, then the first, then the context, and
   * each failed check logs and posts nothing.
   */
  public synchronized void reportEvent(Context paramContext, String paramString1, String paramString2, String paramString3)
  {
    if (CommonUtils.isDropped(100)) {
      return;
    }
    if (TextUtils.isEmpty(paramString2))
    {
      Object[] arrayOfObject2 = new Object[0];
      LogUtil.log(StringDecoder.decodeString("").intern(), arrayOfObject2);
    }
    else if (TextUtils.isEmpty(paramString1))
    {
      Object[] arrayOfObject3 = new Object[0];
      LogUtil.log(StringDecoder.decodeString("").intern(), arrayOfObject3);
    }
    else if (paramContext == null)
    {
      Object[] arrayOfObject4 = new Object[0];
      LogUtil.log(StringDecoder.decodeString("").intern(), arrayOfObject4);
    }
    else
    {
      TaskScheduler.getInstance().post(new StatReportTask(this, paramString1, paramString2, paramString3, paramContext));
    }
  }
  
  /**
   * The ReportCallback keeps the same three arguments, so a failed first attempt can be resent
   * unchanged. The throwable may be null, as reportError passes.
   */
  public synchronized void reportException(String paramString1, String paramString2, Throwable paramThrowable)
  {
    postReport(paramString1, paramString2, paramThrowable, false, new ReportCallback(this, paramString1, paramString2, paramThrowable));
  }
  
  /**
   * Only bypasses the gate in isReportAllowed. The empty-tag check in postReport still applies.
   */
  public void setEnabled(boolean paramBoolean)
  {
    enabled = paramBoolean;
  }
}
