package app.ui;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import apkmanager.stringen.v1.StringDecoder;

import app.media2.PushToken;

import com.google.android.material.behavior.SwipeDismissBehavior;

import connectivity.NetworkTypeSource;

import coordinator.ChildLayoutParams;

import headers.HeaderNames;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import loading.ResponseParser;

import manifest.ManifestParser;
import manifest.StreamingManifest;

import channel.MethodCall;
import channel.MethodCallHandler;
import channel.MethodResult;

import app.tint.ResultCallback;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import parsing.ParseError;

import swipe.DismissAction;

public class MultiHandler implements Progress, androidx.core.view.v_2, ResponseParser, MethodCallHandler, DismissAction, NetworkTypeSource {
    public final Object target;

    @Override
    public Object parse(Uri u, PushToken p) throws IOException {
        try {
            XmlPullParser pp = ((XmlPullParserFactory) target).newPullParser();
            pp.setInput(p, null);
            return (StreamingManifest) new ManifestParser(u.toString()).parse(pp);
        } catch (XmlPullParserException xpe) {
            if (xpe.getDetail() instanceof IOException) {
                throw (IOException) xpe.getDetail();
            }
            throw ParseError.malformed(null, xpe);
        }
    }

    public MultiHandler(Object target) {
        this.target = target;
    }

    public MultiHandler(String referrer, String userAgent, int verbose) {
        this(2);
        addHeader(StringDecoder._se_v1("").intern(), referrer);
        addHeader(StringDecoder._se_v1("").intern(), String.valueOf(verbose));
        if (userAgent != null) {
            addHeader(StringDecoder._se_v1("").intern(), userAgent);
        }
    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onIdle(int pause) {

    }

    @Override
    public boolean dismiss(View view) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) target;
        if (behavior.r(view)) {
            boolean isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int direction = behavior.d;
            int distance;
            if ((direction == 0 && isRtl) || (direction == 1 && !isRtl)) {
                distance = -view.getWidth();
            } else {
                distance = view.getWidth();
            }
            view.offsetLeftAndRight(distance);
            view.setAlpha(0.0f);
            return true;
        }
        return false;
    }

    @Override
    public void onDragged(int frequency, float score) {

    }

    public void addHeader(String name, String value) {
        com.google.common.base.k_2 c = (com.google.common.base.k_2) target;
        name = HeaderNames.canonicalize(name.trim());
        value = value.trim();
        com.google.common.collect.u_2.c(name, value);
        com.google.common.collect.y_2 m = (com.google.common.collect.y_2) c.c;
        if (m == null) {
            m = com.google.common.collect.y_2.a();
            c.c = m;
        }
        com.google.common.collect.F_2 l = (com.google.common.collect.F_2) m.get(name);
        if (l == null) {
            com.google.common.collect.u_2.d(4, StringDecoder._se_v1("").intern());
            l = new com.google.common.collect.I_2(4);
            com.google.common.collect.y_2 m2 = (com.google.common.collect.y_2) c.c;
            if (m2 == null) {
                m2 = com.google.common.collect.y_2.a();
                c.c = m2;
            }
            m2.put(name, l);
        }
        l.a(value);
    }

    public void addHeaders(List lines) {
        for (int i = 0; i < lines.size(); i++) {
            String[] parts = ((String) lines.get(i)).split(StringDecoder._se_v1("").intern(), 2);
            if (parts.length == 2) {
                addHeader(parts[0], parts[1]);
            }
        }
    }

    public String getNetworkType() {
        ConnectivityManager c = (ConnectivityManager) target;
        NetworkCapabilities nw = c.getNetworkCapabilities(c.getActiveNetwork());
        String defaultResult = StringDecoder._se_v1("").intern();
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
        if (active == null || !active.isConnected()) {
            return defaultResult;
        }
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
    public androidx.core.view.E0_2 onApplyWindowInsets(View view, androidx.core.view.E0_2 insets) {
        androidx.core.view.z0_2 windowInsetsCompat = insets.a;
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) target;
        if (!Objects.equals(coordinatorLayout.o, insets)) {
            coordinatorLayout.o = insets;
            boolean z2 = insets.d() > 0;
            coordinatorLayout.p = z2;
            coordinatorLayout.setWillNotDraw(!z2 && coordinatorLayout.getBackground() == null);
            if (!windowInsetsCompat.r()) {
                int childCount = coordinatorLayout.getChildCount();
                int i = 0;
                while (true) {
                    if (i >= childCount) {
                        break;
                    }
                    View childAt = coordinatorLayout.getChildAt(i);
                    if (childAt.getFitsSystemWindows() && ((ChildLayoutParams) childAt.getLayoutParams()).behavior != null && windowInsetsCompat.r()) {
                        break;
                    }
                    i++;
                }
            }
            coordinatorLayout.requestLayout();
        }
        return insets;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodResult result) {
        if (StringDecoder._se_v1("").intern().equals(methodCall.method)) {
            String networkState = ((MultiHandler) target).getNetworkType();
            ResultCallback resultCallback = (ResultCallback) result;
            resultCallback.success(networkState);
            return;
        }
        ((ResultCallback) result).notImplemented();
    }

    public MultiHandler(int type) {
        switch (type) {
            case 7:
                try {
                    target = XmlPullParserFactory.newInstance();
                } catch (XmlPullParserException xpe) {
                    throw new RuntimeException(StringDecoder._se_v1("").intern(), xpe);
                }
                break;
            default:
                target = new com.google.common.base.k_2(1);
        }
    }
}
