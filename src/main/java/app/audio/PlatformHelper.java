/*
 * Wraps single Android notification-channel, picture-in-picture and audio-focus calls in static
 * methods. Each method either forwards its arguments to one call on the given object or builds one
 * platform object. Several take their ids, names or labels from StringDecoder.decodeString,
 * interned. The class keeps no state. These platform classes need API level 26 or higher.
 */
package app.audio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.graphics.drawable.Icon;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Rational;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;

public abstract class PlatformHelper {

    public static void silenceChannel(NotificationChannel channel) {
        // Null for both the sound and its attributes turns the channel's sound off.
        channel.setSound(null, null);
    }

    public static void makeLockscreenPublic(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static void allowBypassDnd(NotificationChannel channel) {
        channel.setBypassDnd(true);
    }

    /**
     * The id comes from StringDecoder while the display name comes from the caller, at default
     * importance.
     */
    public static NotificationChannel createChannel(String name) {
        String interned = StringDecoder.decodeString("").intern();
        return new NotificationChannel(interned, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannelGroup createChannelGroup() {
        return new NotificationChannelGroup(StringDecoder.decodeString("").intern(),
                StringDecoder.decodeString("").intern());
    }

    /**
     * The title and content description are both decoded strings, and the given intent fires when
     * the action is chosen.
     */
    public static RemoteAction createRemoteAction(Icon icon, PendingIntent intent) {
        return new RemoteAction(icon,
                StringDecoder.decodeString("").intern(),
                StringDecoder.decodeString("").intern(),
                intent);
    }

    public static void doNothing() {
    }

    public static void applyChannelId(Notification.Builder builder) {
        builder.setChannelId(StringDecoder.decodeString("").intern());
    }

    public static void assignGroup(NotificationChannel channel) {
        channel.setGroup(StringDecoder.decodeString("").intern());
    }

    public static void setSoundUri(NotificationChannel channel, Uri uri) {
        channel.setSound(uri, null);
    }

    public static void applyAspectRatio(PictureInPictureParams.Builder builder, Rational ratio) {
        builder.setAspectRatio(ratio);
    }

    public static void applyActions(PictureInPictureParams.Builder builder, ArrayList<RemoteAction> actions) {
        builder.setActions(actions);
    }

    /**
     * Lets the request be answered with a delayed grant instead of a failure when focus is briefly
     * held elsewhere. The platform then requires a listener, set through setFocusListener, or
     * building the request throws IllegalStateException.
     */
    public static void acceptDelayedFocus(AudioFocusRequest.Builder builder) {
        builder.setAcceptsDelayedFocusGain(true);
    }

    public static void applyAudioAttributes(AudioFocusRequest.Builder builder, AudioAttributes attrs) {
        builder.setAudioAttributes(attrs);
    }

    /**
     * Focus changes are delivered on the handler's thread.
     */
    public static void setFocusListener(AudioFocusRequest.Builder builder, AudioManager.OnAudioFocusChangeListener listener, Handler handler) {
        builder.setOnAudioFocusChangeListener(listener, handler);
    }

    /**
     * The result of requestAudioFocus is discarded, so callers cannot tell whether focus was
     * granted, refused or delayed.
     */
    public static void requestFocus(AudioManager manager, AudioFocusRequest request) {
        manager.requestAudioFocus(request);
    }

    /**
     * Unlike createChannel, the caller gives the id, the name is decoded, and importance is high.
     */
    public static NotificationChannel createChannelWithId(String id) {
        return new NotificationChannel(id, StringDecoder.decodeString("").intern(), NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Builds the action the same way as createRemoteAction.
     */
    public static RemoteAction createRemoteActionPair(Icon icon, PendingIntent intent) {
        return new RemoteAction(icon,
                StringDecoder.decodeString("").intern(),
                StringDecoder.decodeString("").intern(),
                intent);
    }

    public static void doNothingElse() {
    }

    public static void enableLightsOn(NotificationChannel channel) {
        channel.enableLights(true);
    }

    /**
     * The platform matches the request it abandons, so this should be the same object passed to
     * requestFocus.
     */
    public static void abandonFocus(AudioManager manager, AudioFocusRequest request) {
        manager.abandonAudioFocusRequest(request);
    }
}
