/*
 * Callback for the resend made by sendErrorReport. It ignores failure, so a failed second attempt
 * is neither retried nor logged. A non-null response is written to the debug log.
 */
package com.tencent.beacon.errorreport;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.base.net.BResponse;
import com.tencent.beacon.base.net.NetFailure;
import com.tencent.beacon.base.net.call.Callback;
import com.tencent.beacon.base.util.LogUtil;

class ResponseLogCallback
implements Callback<BResponse>
{
  final ErrorReporter reporter;

  public ResponseLogCallback(ErrorReporter paramErrorReporter)
  {
    reporter = paramErrorReporter;
  }
  
  /**
   * Left empty on purpose: calling forwardReport here would resend without limit.
   */
  public void onFailure(NetFailure paramNetFailure) {}
  
  public void onResponse(BResponse paramBResponse)
  {
    if (paramBResponse != null)
    {
      String str = StringDecoder.decodeString("").intern() + paramBResponse.toString();
      Object[] arrayOfObject = new Object[0];
      LogUtil.debugWithTag(StringDecoder.decodeString("").intern(), str, arrayOfObject);
    }
  }
}
