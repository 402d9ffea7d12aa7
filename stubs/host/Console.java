// The start: Android's host is Robolectric, and this console is the Flutter engine stand-in's Dart side.
// It starts the app as a device would (the manifest's Application, then the launcher activity resumed),
// reads one command a line and prints what comes back. See README.md for the commands.
package host;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.tencent.qcloud.tim.push.TIMPushManager;
import com.tencent.qcloud.tim.push.TIMPushMessage;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import static org.robolectric.Shadows.shadowOf;

public class Console {
    private final PrintStream out;
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private ShadowActivity.IntentForResult pendingForResult;
    private FlutterEngine engine;
    public String lastReply;

    public Console(PrintStream out) {
        this.out = out;
    }

    public Application application() {
        return RuntimeEnvironment.getApplication();
    }

    public Activity current() {
        ActivityController<? extends Activity> top = activities.peek();
        return top == null ? null : top.get();
    }

    public FlutterEngine engine() {
        return engine;
    }

    /**
     * Creates the manifest's content providers, as a device does at process start, then starts the launcher
     * activity; the Application was made by the host from the manifest.
     */
    public void start() throws ReflectiveOperationException, PackageManager.NameNotFoundException {
        // On a device the MediaStore authority belongs to the system's media provider in its own
        // process; here a MediaStoreProvider class is registered for it inside the app's process.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        open(false);
    }

    /**
     * Ends the activities and starts the app again as a device's next start would: the manifest's providers and
     * the Application's onCreate run again over what is stored, then the launcher activity. The Application object
     * and what the process holds in memory stay (its attachBaseContext doesn't run twice).
     */
    public void restart() throws ReflectiveOperationException, PackageManager.NameNotFoundException {
        while (!activities.isEmpty()) {
            finishTop();
        }
        pendingForResult = null;
        open(true);
    }

    @SuppressWarnings("unchecked")
    private void open(boolean again) throws ReflectiveOperationException, PackageManager.NameNotFoundException {
        Application app = application();
        // On a device the manifest's providers are created before Application.onCreate runs. On
        // the first start here they are created after the Application the host already made. Only
        // on restart does app.onCreate follow them, in the device's order.
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(info.name)).create(info);
        }
        if (again) {
            app.onCreate();
        }
        out.println((again ? "restarted " : "started ") + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(Class.forName(launch.getComponent().getClassName()), launch);
    }

    public void run(BufferedReader input) throws Exception {
        String line;
        while ((line = input.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            if (line.equals("quit")) {
                break;
            }
            try {
                execute(line);
            } catch (Exception e) {
                out.println("failed: " + e);
            }
        }
        while (!activities.isEmpty()) {
            finishTop();
        }
    }

    public void execute(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1].trim() : "";
        switch (words[0]) {
            case "channels":
                List<DartExecutor.Channel> channels = engine.getDartExecutor().getChannels();
                for (int i = 0; i < channels.size(); i++) {
                    DartExecutor.Channel channel = channels.get(i);
                    out.println(i + "\t\"" + channel.name + "\"\t"
                            + (channel.handler == null ? "(no handler)" : channel.owner.getClass().getName().replaceAll("\\$\\$Lambda.*", "")));
                }
                break;
            case "call": {
                String[] parts = rest.split("\\s+", 3);
                Object arguments = parts.length > 2 ? toJava(new JSONTokener(parts[2]).nextValue()) : null;
                call(Integer.parseInt(parts[0]), parts.length > 1 && !parts[1].equals("\"\"") ? parts[1] : "", arguments);
                break;
            }
            case "message": {
                String[] parts = rest.split("\\s+", 2);
                message(Integer.parseInt(parts[0]), parts.length > 1 ? new JSONTokener(parts[1]).nextValue() : null);
                break;
            }
            case "restart":
                restart();
                break;
            case "launch": {
                String[] parts = rest.split("\\s+", 2);
                String name = parts[0].startsWith(".") ? application().getPackageName() + parts[0] : parts[0];
                Intent intent = new Intent();
                if (parts.length > 1) {
                    JSONObject extras = new JSONObject(parts[1]);
                    for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        putExtra(intent, key, toJava(extras.get(key)));
                    }
                }
                launch(Class.forName(name), intent);
                break;
            }
            case "screen":
                print(current().getWindow().getDecorView(), "");
                break;
            case "tap": {
                View view = find(current().getWindow().getDecorView(), rest);
                if (view == null) {
                    out.println("no view " + rest);
                } else {
                    // A device delivers a touch to the views under the touched point. Here the
                    // first view in tree order whose id name or text equals the key is chosen, and
                    // the click goes to it or its nearest clickable ancestor, with no touch
                    // events.
                    while (!view.isClickable() && view.getParent() instanceof View) {
                        view = (View) view.getParent();
                    }
                    view.performClick();
                }
                break;
            }
            case "back":
                back();
                break;
            case "pause":
                activities.peek().pause();
                break;
            case "resume":
                activities.peek().resume();
                break;
            case "push": {
                JSONObject message = new JSONObject(rest);
                TIMPushManager.getInstance().deliver(new TIMPushMessage(message.optString("title"), message.optString("desc"),
                        message.optString("ext"), message.optString("messageID")), message.optBoolean("clicked"));
                break;
            }
            default:
                out.println("unknown command: " + words[0]);
        }
        settle();
    }

    /**
     * A method call on channel N as Dart would send it. The reply is printed when it comes; this waits for it
     * until an activity is started (a reply that waits on that activity comes later).
     */
    public String call(int index, String method, Object arguments) throws InterruptedException {
        return send(index, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)), bytes -> {
            if (bytes == null) {
                return "not implemented";
            }
            String envelope = envelope(bytes);
            return envelope.startsWith("error: ") ? envelope : "reply: " + envelope;
        });
    }

    /**
     * A message on channel N as Dart would send it, in the channel's own codec; a pigeon object is written
     * {"#TYPE": [fields]}. A reply [value] prints as the value, [code, message, details] as an error.
     */
    public String message(int index, Object json) throws InterruptedException, JSONException {
        MessageCodec<Object> codec = codec(engine.getDartExecutor().getChannels().get(index).key);
        return send(index, codec.encodeMessage(toJava(json, codec)), bytes -> {
            Object reply = plain(codec.decodeMessage(bytes), codec);
            if (reply instanceof List && ((List<?>) reply).size() == 3) {
                List<?> error = (List<?>) reply;
                return "error: " + format(error.get(0)) + " " + format(error.get(1)) + " " + format(error.get(2));
            }
            return "reply: " + format(reply instanceof List && ((List<?>) reply).size() == 1 ? ((List<?>) reply).get(0) : reply);
        });
    }

    /** Sends to channel N and prints the reply when it comes; waits for it until an activity is started. */
    private String send(int index, ByteBuffer message, Function<ByteBuffer, String> describe) throws InterruptedException {
        AtomicReference<String> reply = new AtomicReference<>();
        BinaryMessenger.BinaryReply answer = bytes -> {
            reply.set(describe.apply(bytes));
            lastReply = reply.get();
            out.println(reply.get());
        };
        try {
            engine.getDartExecutor().dispatch(index, message, answer);
        } catch (RuntimeException e) {
            // as the engine does with what a handler throws: it logs it and replies with nothing
            out.println("uncaught exception in the channel's handler: " + e);
            answer.reply(null);
        }
        // Dart would await the reply without limit. Here the wait ends after 1000 rounds of idling
        // the main looper and sleeping 10 ms (about 10 s plus idle time), or as soon as any
        // activity has been started. If no reply came by then, null is returned.
        for (int i = 0; i < 1000 && reply.get() == null && shadowOf(application()).peekNextStartedActivity() == null; i++) {
            idle();
            Thread.sleep(10);
        }
        return reply.get();
    }

    @SuppressWarnings("unchecked")
    private static MessageCodec<Object> codec(Object channel) {
        for (Field field : channel.getClass().getDeclaredFields()) {
            if (MessageCodec.class.isAssignableFrom(field.getType())) {
                try {
                    field.setAccessible(true);
                    return (MessageCodec<Object>) field.get(channel);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return StandardMessageCodec.INSTANCE;
    }

    /** A pigeon object as {"#TYPE": [fields]}, read back through its codec (the fields keep their alignment). */
    private static Object plain(Object value, MessageCodec<Object> codec) {
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(plain(item, codec));
            }
            return list;
        }
        if (value instanceof Map) {
            Map<Object, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(plain(entry.getKey(), codec), plain(entry.getValue(), codec));
            }
            return map;
        }
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
                || value.getClass().isArray()) {
            return value;
        }
        ByteBuffer bytes = codec.encodeMessage(value);
        int type = bytes.get() & 0xff;
        return Collections.singletonMap("#" + type, plain(codec.decodeMessage(bytes), codec));
    }

    private static String envelope(ByteBuffer bytes) {
        try {
            return format(StandardMethodCodec.INSTANCE.decodeEnvelope(bytes));
        } catch (FlutterException e) {
            return "error: " + format(e.code) + " " + format(e.getMessage()) + " " + format(e.details);
        }
    }

    public void launch(Class<?> type, Intent intent) {
        intent.setClass(application(), type);
        if (BroadcastReceiver.class.isAssignableFrom(type)) {
            application().sendBroadcast(intent);
        } else {
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup();
            activities.push(controller);
            if (controller.get() instanceof FlutterActivity) {
                engine = ((FlutterActivity) controller.get()).getFlutterEngine();
            }
        }
        settle();
    }

    public void back() {
        // On a device the activity started for result would be shown and, on back, would finish
        // and hand RESULT_CANCELED to its caller. Here it was never built, so the cancel goes
        // straight to the waiting activity, which is then resumed.
        if (pendingForResult != null) {
            Activity activity = current();
            shadowOf(activity).receiveResult(pendingForResult.intent, Activity.RESULT_CANCELED, null);
            pendingForResult = null;
            activities.peek().resume();
        } else {
            current().onBackPressed();
        }
        settle();
    }

    /** Runs what is queued on the main thread, then follows activities that finished or were started. */
    public void settle() {
        // Dart would run its own handler for each channel and reply with that handler's result.
        // Here every message from the platform is only printed, and any reply is sent empty. With
        // no handler to say which codec applies, a message with no reply whose first byte is 0 or
        // 1 is read as a stream event envelope. Anything else is read with the standard method
        // codec.
        DartExecutor.dartSide = (channel, message, reply) -> {
            if (message == null) {
                out.println("dart <- \"" + channel + "\" end of stream");
            } else if (reply == null && message.get(0) <= 1) {
                out.println("dart <- \"" + channel + "\" event " + envelope(message));
            } else {
                MethodCall call = StandardMethodCodec.INSTANCE.decodeMethodCall(message);
                out.println("dart <- \"" + channel + "\" " + format(call.method) + " " + format(call.arguments));
            }
            if (reply != null) {
                reply.reply(null);
            }
        };
        idle();
        Activity activity = current();
        if (activity == null) {
            return;
        }
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        Intent started;
        while ((started = shadowOf(application()).getNextStartedActivity()) != null) {
            if (forResult != null && forResult.requestCode >= 0 && started.filterEquals(forResult.intent)) {
                out.println("started for result " + forResult.requestCode + ": " + started);
                pendingForResult = forResult;
                activities.peek().pause();
            } else {
                out.println("started: " + started);
            }
        }
        while (current() != null && current().isFinishing()) {
            finishTop();
        }
    }

    private void finishTop() {
        ActivityController<? extends Activity> top = activities.pop();
        out.println("finished " + top.get().getClass().getName());
        top.pause().stop().destroy();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        out.println(indent + view.getClass().getName() + id + text + (view.isShown() ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static View find(View view, String key) {
        if (view.getId() != View.NO_ID) {
            try {
                if (view.getResources().getResourceEntryName(view.getId()).equals(key)) {
                    return view;
                }
            } catch (RuntimeException ignored) {
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(key)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void putExtra(Intent intent, String key, Object value) {
        if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (Long) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (Double) value);
        } else {
            intent.putExtra(key, value == null ? null : value.toString());
        }
    }

    public static Object toJava(Object json) throws JSONException {
        return toJava(json, null);
    }

    /** With a codec, {"#TYPE": [fields]} is the pigeon object that the codec reads from that type and fields. */
    private static Object toJava(Object json, MessageCodec<Object> codec) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            String first = object.length() == 1 ? object.keys().next() : "";
            if (codec != null && first.matches("#\\d+")) {
                ByteBuffer fields = codec.encodeMessage(toJava(object.get(first), codec));
                ByteBuffer bytes = ByteBuffer.allocateDirect(8 + fields.remaining());
                bytes.put(7, (byte) Integer.parseInt(first.substring(1))).position(8);
                bytes.put(fields).position(7);
                return codec.decodeMessage(bytes);
            }
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.get(key), codec));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i), codec));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    public static String format(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof String) {
            return JSONObject.quote((String) value);
        }
        if (value instanceof byte[]) {
            return "<" + ((byte[]) value).length + " bytes>";
        }
        if (value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(Array.get(value, i));
            }
            return format(list);
        }
        if (value instanceof List) {
            StringBuilder text = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                text.append(text.length() > 1 ? ", " : "").append(format(item));
            }
            return text.append("]").toString();
        }
        if (value instanceof Map) {
            StringBuilder text = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                text.append(text.length() > 1 ? ", " : "").append(format(entry.getKey())).append(": ").append(format(entry.getValue()));
            }
            return text.append("}").toString();
        }
        return String.valueOf(value);
    }
}
