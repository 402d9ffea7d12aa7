/*
 * Reads the app's shared preferences for an agreement flag and a user id, and builds serializer
 * error messages and error-detail lists. G turns any throwable into three entries: for a
 * ConnectionInfo these are its code, message and details, and for anything else its simple class
 * name, its toString and its stack trace text.
 */
package android.support.v4.media.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.savedstate.serialization.serializers.BuiltInSerializerKt;

import app.bridge3.ConnectionInfo;
import app.serial.ValueDecoder;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public class b_2 {
    public static final String PRIVACY_AGREED = "privacy_agreed";
    public static final String USER_ID = "user_id";

    public static SharedPreferences preferences(Context context) {
        // The file name is the package name plus the string from StringDecoder, opened with mode
        // 0, which keeps the file private to the app.
        return context.getSharedPreferences(context.getPackageName() + StringDecoder._se_v1("").intern(), 0);
    }

    public static boolean d(Context context) {
        // Defaults to false when the flag was never stored.
        return preferences(context).getBoolean(PRIVACY_AGREED, false);
    }

    public static String b(Context context) {
        // Gives an empty string when no user id is stored.
        return preferences(context).getString(USER_ID, "");
    }

    public static Drawable u(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static List<Object> G(Throwable exception) {
        List<Object> list = new ArrayList<>(3);
        // Both branches add exactly three entries, matching the list's initial capacity of 3.
        if (exception instanceof ConnectionInfo) {
            ConnectionInfo error = (ConnectionInfo) exception;
            list.add(error.code);
            list.add(error.getMessage());
            list.add(error.details);
        } else {
            list.add(exception.getClass().getSimpleName());
            list.add(exception.toString());
            list.add(Log.getStackTraceString(exception));
        }
        return list;
    }

    public static String l(String serialName, Decoder decoder) {
        return BuiltInSerializerKt.decoderErrorMessage(serialName, decoder);
    }

    public static String l(String serialName, ValueDecoder decoder) {
        // Unlike the Decoder overload, this builds the text itself: the name, a space, then the
        // decoder's simple class name, e.g. "Foo MyDecoder".
        return serialName + ' ' + decoder.getClass().getSimpleName();
    }

    public static String q(String serialName, Encoder encoder) {
        return BuiltInSerializerKt.encoderErrorMessage(serialName, encoder);
    }
}
