package android.support.v4.media.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import apkmanager.stringen.v1.StringDecoder;

public class b_2 {
    public static final String PRIVACY_AGREED = "privacy_agreed";
    public static final String USER_ID = "user_id";

    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + StringDecoder._se_v1("").intern(), 0);
    }

    public static boolean d(Context context) {
        return preferences(context).getBoolean(PRIVACY_AGREED, false);
    }

    public static String b(Context context) {
        return preferences(context).getString(USER_ID, "");
    }

    public static Drawable u(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
