/*
 * Runnable posted by reportEvent that sends one event report. Under the reporter's lock, it builds
 * a new map from the subclass's app id and version, the Beacon app key, the three caller strings,
 * the context's package name and a random value. It then enqueues a POST to one fixed URL with a
 * StatLogCallback.
 */
package com.tencent.beacon.errorreport;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.base.net.HttpMethod;
import com.tencent.beacon.base.net.NetClient;
import com.tencent.beacon.base.net.call.HttpRequestEntity;
import com.tencent.beacon.appinfo.BeaconContext;

import java.util.LinkedHashMap;
import java.util.Map;

class StatReportTask
implements Runnable
{
  final ErrorReporter reporter;
  final String tag;
  final String message;
  final String detail;
  final Context context;

  public StatReportTask(ErrorReporter paramErrorReporter, String paramString1, String paramString2, String paramString3, Context paramContext)
  {
    reporter = paramErrorReporter;
    tag = paramString1;
    message = paramString2;
    detail = paramString3;
    context = paramContext;
  }
  
  public void run()
  {
    // Same lock object as ReportTask, so error and event requests for one reporter are built one
    // at a time.
    synchronized (ErrorReporter.getLock(reporter))
    {
      // A fresh map rather than the shared common info, since reportEvent never runs
      // initCommonInfo.
      Map<String, String> map = new LinkedHashMap<>();
      // The abstract getters are called here at run time on the scheduler's thread, not when
      // reportEvent was called.
      map.put(StringDecoder.decodeString("").intern(), reporter.getAppId());
      map.put(StringDecoder.decodeString("").intern(), reporter.getAppVersion());
      map.put(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern());
      map.put(StringDecoder.decodeString("").intern(), "");
      map.put(StringDecoder.decodeString("").intern(), "");
      map.put(StringDecoder.decodeString("").intern(), "");
      map.put(StringDecoder.decodeString("").intern(), "");
      map.put(StringDecoder.decodeString("").intern(), "");
      map.put(StringDecoder.decodeString("").intern(), BeaconContext.getInstance().getAppKey());
      map.put(StringDecoder.decodeString("").intern(), tag);
      map.put(StringDecoder.decodeString("").intern(), message);
      map.put(StringDecoder.decodeString("").intern(), detail);
      // reportEvent already rejected a null context, so this call has a context to use.
      map.put(StringDecoder.decodeString("").intern(), context.getPackageName());
      map.put(StringDecoder.decodeString("").intern(), String.valueOf(Math.random()));
      HttpRequestEntity entity = HttpRequestEntity.builder().url(StringDecoder.decodeString("").intern()).tag(StringDecoder.decodeString("").intern()).params(map).method(HttpMethod.POST).build();
      NetClient.getInstance().newCall(entity).enqueue(new StatLogCallback(this));
    }
  }
}
