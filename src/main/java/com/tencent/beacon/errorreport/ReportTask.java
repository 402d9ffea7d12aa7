/*
 * Runnable posted by postReport that builds and sends one error report. It runs on the scheduler's
 * thread under the reporter's lock. It copies the common info, adds the tag, message, stack trace
 * and a random value, and picks the URL from the flag. It then enqueues a POST with the given
 * callback and logs the report.
 */
package com.tencent.beacon.errorreport;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.base.net.HttpMethod;
import com.tencent.beacon.base.net.NetClient;
import com.tencent.beacon.base.net.call.Callback;
import com.tencent.beacon.base.net.call.HttpRequestEntity;
import android.util.Log;

import com.tencent.beacon.base.util.CommonUtils;
import com.tencent.beacon.base.util.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

class ReportTask
implements Runnable
{
  final ErrorReporter reporter;
  final String tag;
  final String message;
  final Throwable error;
  final boolean useBackup;
  final Callback callback;

  public ReportTask(ErrorReporter paramErrorReporter, String paramString1, String paramString2, Throwable paramThrowable, boolean paramBoolean, Callback paramCallback)
  {
    reporter = paramErrorReporter;
    tag = paramString1;
    message = paramString2;
    error = paramThrowable;
    useBackup = paramBoolean;
    callback = paramCallback;
  }
  
  public void run()
  {
    synchronized (ErrorReporter.getLock(reporter))
    {
      // Works on a copy so the per-report keys never enter the shared map that later reports start
      // from.
      Map map = new LinkedHashMap(ErrorReporter.getCommonInfo());
      map.put(StringDecoder.decodeString("").intern(), tag);
      map.put(StringDecoder.decodeString("").intern(), message);
      // Log.getStackTraceString returns an empty string for a null throwable, so reportError's
      // null still yields a value here.
      map.put(StringDecoder.decodeString("").intern(), Log.getStackTraceString(error));
      // A fresh random number on every run makes each request's params differ, including a resend
      // of the same report.
      map.put(StringDecoder.decodeString("").intern(), String.valueOf(Math.random()));
      // the endpoint depends on whether this is the forwarded second attempt
      String url = useBackup ? StringDecoder.decodeString("").intern() : StringDecoder.decodeString("").intern();
      HttpRequestEntity entity = HttpRequestEntity.builder().url(url).tag(StringDecoder.decodeString("").intern()).params(map).method(HttpMethod.POST).build();
      // enqueue returns at once, and the callback runs later, outside this lock.
      NetClient.getInstance().newCall(entity).enqueue(callback);
      LogUtil.logDetail(StringDecoder.decodeString("").intern(), tag, message, Log.getStackTraceString(error));
    }
  }
}
