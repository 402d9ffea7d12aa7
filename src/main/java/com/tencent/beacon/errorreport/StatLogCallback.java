/*
 * Callback for StatReportTask's request. Both outcomes write to the Android error log and include
 * the task's message field. A failure also adds the NetFailure reason. Neither outcome retries.
 */
package com.tencent.beacon.errorreport;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.base.net.BResponse;
import com.tencent.beacon.base.net.NetFailure;
import com.tencent.beacon.base.net.call.Callback;

class StatLogCallback
implements Callback<BResponse>
{
  final StatReportTask task;

  public StatLogCallback(StatReportTask paramStatReportTask)
  {
    task = paramStatReportTask;
  }
  
  public void onFailure(NetFailure paramNetFailure)
  {
    Object localObject = StringDecoder.decodeString("").intern() + task.message + StringDecoder.decodeString("").intern() + paramNetFailure.reason;
    Log.e(StringDecoder.decodeString("").intern(), (String)localObject);
  }
  
  public void onResponse(BResponse paramBResponse)
  {
    String str = StringDecoder.decodeString("").intern() + task.message;
    Log.e(StringDecoder.decodeString("").intern(), str);
  }
}
