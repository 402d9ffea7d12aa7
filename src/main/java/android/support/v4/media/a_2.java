package android.support.v4.media;

import android.content.Context;

import android.support.v4.media.session.b_2;

public class a_2 {
    public static boolean K(Context context) {
        return b_2.d(context);
    }
}
