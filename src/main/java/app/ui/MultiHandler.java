/*
 * Answers one method-channel call with a label for the current network transport. The label comes
 * from the active network's capabilities in a ConnectivityManager, with the legacy network type as
 * a fallback. The constructor's target is used two ways: getNetworkType casts it to
 * ConnectivityManager, while onMethodCall casts it to MultiHandler and calls getNetworkType on
 * that object. The call path therefore expects a handler whose own target is a connectivity
 * manager.
 */
package app.ui;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import apkmanager.stringen.v1.StringDecoder;

import app.messaging.MethodCallHandler;

import io.flutter.plugin.common.MethodCall;

import app.tint.ResultCallback;

public class MultiHandler implements MethodCallHandler {
    public final Object target;

    public MultiHandler(Object target) {
        this.target = target;
    }

    /**
     * Transports are tested in a fixed order (wifi, ethernet, VPN, cellular, Bluetooth) and the
     * first match wins, so a network reporting both wifi and VPN gets the wifi result.
     */
    public String getNetworkType() {
        ConnectivityManager c = (ConnectivityManager) target;
        NetworkCapabilities nw = c.getNetworkCapabilities(c.getActiveNetwork());
        String defaultResult = StringDecoder._se_v1("").intern();
        // Null capabilities, for instance when there is no active network, give the default result
        // without consulting the legacy info.
        if (nw == null) {
            return defaultResult;
        }
        String wifiResult = StringDecoder._se_v1("").intern();
        if (nw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return wifiResult;
        }
        String ethernetResult = StringDecoder._se_v1("").intern();
        if (nw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return ethernetResult;
        }
        String vpnResult = StringDecoder._se_v1("").intern();
        if (nw.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            return vpnResult;
        }
        String cellularResult = StringDecoder._se_v1("").intern();
        if (nw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return cellularResult;
        }
        String bluetoothResult = StringDecoder._se_v1("").intern();
        if (nw.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            return bluetoothResult;
        }
        // No known transport reported: fall back to the legacy network type.
        NetworkInfo active = c.getActiveNetworkInfo();
        // A missing or disconnected legacy network also gives the default result.
        if (active == null || !active.isConnected()) {
            return defaultResult;
        }
        // The three mobile variants map to the cellular result, WiMAX to the wifi result, and any
        // type not listed to the default.
        switch (active.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                return cellularResult;
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_WIMAX:
                return wifiResult;
            case ConnectivityManager.TYPE_ETHERNET:
                return ethernetResult;
            case ConnectivityManager.TYPE_BLUETOOTH:
                return bluetoothResult;
            case ConnectivityManager.TYPE_VPN:
                return vpnResult;
            default:
                return defaultResult;
        }
    }

    @Override
    public void onMethodCall(MethodCall methodCall, ResultCallback result) {
        // Only this one method name is answered; every other call is reported as not implemented.
        if (StringDecoder._se_v1("").intern().equals(methodCall.method)) {
            String networkState = ((MultiHandler) target).getNetworkType();
            ResultCallback resultCallback = (ResultCallback) result;
            resultCallback.success(networkState);
            return;
        }
        ((ResultCallback) result).notImplemented();
    }
}
