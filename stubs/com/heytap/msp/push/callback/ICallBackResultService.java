// Stand-in for the HeyTap (OPPO) push SDK (a vendor push service): the app's result callback.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onError(int code, String message, String packageName, String miniProgramPackageName);

    void onUnRegister(int code, String packageName, String miniProgramPackageName);
}
