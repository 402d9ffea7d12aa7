/*
 * Callback for the first attempt made by reportException. It holds the report's tag, message and
 * throwable so that a network failure can hand them to forwardReport for a single resend with the
 * backup flag set. A response is only logged, with its toString text.
 */
package com.tencent.beacon.errorreport;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.base.net.BResponse;
import com.tencent.beacon.base.net.NetFailure;
import com.tencent.beacon.base.net.call.Callback;
import com.tencent.beacon.base.util.LogUtil;

class ReportCallback
implements Callback<BResponse>
{
  final ErrorReporter reporter;
  final String tag;
  final String message;
  final Throwable error;

  public ReportCallback(ErrorReporter paramErrorReporter, String paramString1, String paramString2, Throwable paramThrowable)
  {
    reporter = paramErrorReporter;
    tag = paramString1;
    message = paramString2;
    error = paramThrowable;
  }
  
  public void onFailure(NetFailure paramNetFailure)
  {
    ErrorReporter.forwardReport(reporter, tag, message, error);
  }
  
  public void onResponse(BResponse paramBResponse)
  {
    String str = StringDecoder.decodeString("").intern() + paramBResponse.toString();
    Object[] arrayOfObject = new Object[0];
    LogUtil.debugWithTag(StringDecoder.decodeString("").intern(), str, arrayOfObject);
  }
}
