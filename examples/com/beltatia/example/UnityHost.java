package com.beltatia.example;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.unity3d.player.UnityPlayer;

import stubserver.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays Unity's part under Robolectric. It makes an Activity the UnityPlayer's
 * currentActivity, then reads calls from standard input, one a line:
 *
 * <pre>
 *   Class.member                  no arguments
 *   Class.member [arg, ...]       a JSON array, one element an argument
 *   Class.member text             one argument: the rest of the line (JSON for a String parameter)
 *   Class.field [value]           reads a public static field, or sets it, as Unity's GetStatic / SetStatic
 *   Class.new [arg, ...]          makes an object with its constructor, as Unity's new AndroidJavaObject
 *   !activity Class [file.png]    starts an Activity of the project and saves its window as a PNG
 *   !opened                       the pages the project asked the device to open (in its browser)
 *   !png file.png                 saves the window on top as a PNG: the last started Activity's, or
 *                                 the game's Activity once that one has finished, with a dialog it shows
 *   !file path text               writes a file (one an earlier version of the game left behind)
 *   !permissions grant|deny       the player answers the permission dialog of the last started Activity
 *   !result ok|cancel             the player leaves the screen the last started Activity started for a result
 *                                 (a sign-in screen): done, or backed out of
 *   !click id                     the player taps the view with that resource id in the last started Activity
 *                                 (or the button showing that text, for a button made without an id; else
 *                                 a tappable text showing it, such as a list row)
 *   !server stop|start            stops or starts the backend stand-in server (stubs/stubserver)
 *   !wait ms                      lets the main looper and its clock run for ms of real time, as
 *                                 Unity's frames would (work handed between threads gets done)
 *   !grant permission             the player allows a runtime permission
 *   !alarms                       the device's clock reaches every scheduled alarm
 *   !broadcast action [extras]    the system sends a broadcast, e.g. android.intent.action.BOOT_COMPLETED;
 *                                 extras, a JSON object, become its string extras
 * </pre>
 *
 * A WebView's pages finish loading (PageLoadingWebView), as a device's engine would finish them.
 * Class is a simple or full class name. A parameter of type Context gets the Activity (an Application
 * parameter, its Application) and takes no
 * argument; an argument for an object parameter is a JSON array of its constructor's arguments, or a
 * JSON object (a Map takes a JSON object); an Object (or View) parameter given ["Class"] takes that class's last object
 * (so does a parameter of a class whose object an earlier call returned)
 * (["Interface"], for it or an interface parameter: a kept object implementing it, else a Unity callback);
 * for another interface parameter, a JSON array names a
 * class of the project and then its constructor's arguments, and any other non-null argument (a
 * callback Unity implements) gets a proxy that prints each call after "[unity callback] ". An
 * instance member runs on the last object of
 * that class that a call returned, as Unity keeps an AndroidJavaObject, on the companion object of a
 * Kotlin class (Outer$Companion), or
 * on a new one (made with the objects that earlier calls returned, if its constructor takes them).
 * !activity starts the Activity with the Intent the project asked to start it with,
 * if it asked. Each answer is printed after "-> "; messages and
 * up-calls to Unity are printed by the Unity stand-in as they happen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = PageLoadingWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnityHost {
    private static final Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    private final Map<Class<?>, Object> objects = new HashMap<>();
    private final List<Intent> requested = new ArrayList<>();
    private Activity lastStarted;
    private Activity activity;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(UnityHost.class, "host"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void host() throws Exception {
        BackendServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // The device is online: its active network reaches the internet (the backend stand-in server).
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("<- " + line);
            try {
                System.out.println("-> " + answer(line));
            } catch (InvocationTargetException e) {
                System.out.println("-> threw " + e.getCause());
            } catch (Exception e) {
                System.out.println("-> error: " + e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String answer(String line) throws Exception {
        String[] parts = line.split("\\s+", 2);
        String rest = parts.length > 1 ? parts[1] : "";
        if (parts[0].equals("!file")) {
            // A file an earlier version of the game left behind.
            String[] words = rest.split("\\s+", 2);
            Path file = Paths.get(words[0]);
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.write(file, words[1].getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return "wrote " + file;
        }
        if (parts[0].equals("!server")) {
            if (rest.equals("stop")) {
                BackendServer.stop();
            } else {
                BackendServer.start();
            }
            return "backend server " + rest;
        }
        if (parts[0].equals("!wait")) {
            long until = System.currentTimeMillis() + Long.parseLong(rest.trim());
            while (System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            return "waited";
        }
        if (parts[0].equals("!permissions")) {
            ShadowActivity.PermissionsRequest asked = lastStarted == null ? null : shadowOf(lastStarted).getLastRequestedPermission();
            if (asked == null) {
                return "no permission dialog is showing";
            }
            boolean grant = rest.trim().equals("grant");
            if (grant) {
                shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            }
            int[] results = new int[asked.requestedPermissions.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            lastStarted.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
            return Arrays.toString(asked.requestedPermissions) + (grant ? " granted" : " denied");
        }
        if (parts[0].equals("!result")) {
            // The screen asked for last.
            ShadowActivity.IntentForResult asked = lastStarted == null ? null : shadowOf(lastStarted).getNextStartedActivityForResult();
            if (asked == null) {
                return "no screen is waiting for a result";
            }
            boolean ok = rest.trim().equals("ok");
            shadowOf(lastStarted).receiveResult(asked.intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, ok ? new Intent() : null);
            return asked.intent.getAction() + (ok ? " ok" : " cancelled");
        }
        if (parts[0].equals("!activity")) {
            String[] words = rest.split("\\s+");
            return startActivity(findClass(words[0]), words.length > 1 ? words[1] : null);
        }
        if (parts[0].equals("!opened")) {
            // A page is an Intent with data and no component, which the device's browser takes; oldest first
            // (Robolectric hands back the newest first).
            List<String> pages = new ArrayList<>();
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() == null && next.getData() != null) {
                    pages.add(0, next.getData().toString());
                } else {
                    requested.add(next);
                }
            }
            return pages.isEmpty() ? "no page was opened" : String.join(" ", pages);
        }
        if (parts[0].equals("!png")) {
            // The window on top as it is now (e.g. after a !wait for what it loads): the last started
            // Activity's, or the game's once none is started or that one has finished.
            return savePng(lastStarted == null || lastStarted.isFinishing() ? activity : lastStarted, rest.trim());
        }
        if (parts[0].equals("!click")) {
            View view = lastStarted == null ? null
                    : lastStarted.findViewById(lastStarted.getResources().getIdentifier(rest.trim(), "id", lastStarted.getPackageName()));
            if (view == null && lastStarted != null) {
                view = buttonLabelled(lastStarted.getWindow().getDecorView(), rest.trim());
            }
            if (view == null && lastStarted != null) {
                view = rowLabelled(lastStarted.getWindow().getDecorView(), rest.trim());
            }
            return view != null && view.performClick() ? rest + " tapped" : "no view " + rest + " to tap";
        }
        if (parts[0].equals("!grant")) {
            shadowOf(activity.getApplication()).grantPermissions(rest);
            return rest + " granted";
        }
        if (parts[0].equals("!alarms")) {
            AlarmManager alarms = activity.getSystemService(AlarmManager.class);
            List<ShadowAlarmManager.ScheduledAlarm> due = shadowOf(alarms).getScheduledAlarms();
            for (ShadowAlarmManager.ScheduledAlarm alarm : due) {
                alarms.cancel(alarm.operation);
                alarm.operation.send();
            }
            return due.size() + " alarm(s) went off";
        }
        if (parts[0].equals("!broadcast")) {
            String[] words = rest.split("\\s+", 2);
            Intent broadcast = new Intent(words[0]);
            if (words.length > 1) {
                for (Map.Entry<String, JsonElement> extra : JsonParser.parseString(words[1]).getAsJsonObject().entrySet()) {
                    broadcast.putExtra(extra.getKey(), extra.getValue().getAsString());
                }
            }
            activity.sendBroadcast(broadcast);
            return words[0] + " sent";
        }
        int dot = parts[0].lastIndexOf('.');
        Class<?> type = findClass(parts[0].substring(0, dot));
        String name = parts[0].substring(dot + 1);
        JsonArray arguments = new JsonArray();
        if (!rest.isEmpty()) {
            JsonElement parsed = parseOrNull(rest);
            if (parsed != null && parsed.isJsonArray()) {
                arguments = parsed.getAsJsonArray();
            } else {
                arguments.add(parsed != null ? parsed : new JsonPrimitive(rest));
            }
        }
        if (name.equals("new")) {
            objects.put(type, construct(type, arguments));
            return type.getName() + " object, kept for its instance members";
        }
        com.google.gson.JsonParseException notTaken = null;
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && inputCount(method.getParameterTypes()) == arguments.size()) {
                Object[] values;
                try {
                    values = convert(method.getParameterTypes(), arguments);
                } catch (com.google.gson.JsonParseException other) {
                    // An overload whose parameters don't take these arguments (setX(boolean) beside setX(SomeEnum)).
                    notTaken = other;
                    continue;
                }
                Object target = Modifier.isStatic(method.getModifiers()) ? null : instanceOf(type);
                Object value = method.invoke(target, values);
                if (method.getReturnType() == void.class) {
                    return "done";
                }
                if (isPlain(value)) {
                    return value instanceof String ? (String) value : GSON.toJson(value);
                }
                objects.put(value.getClass(), value);
                return value.getClass().getName() + " object, kept for its instance members";
            }
        }
        Field field = staticField(type, name);
        if (field != null && arguments.size() <= 1) {
            if (arguments.size() == 1) {
                field.set(null, convert(new Class<?>[] {field.getType()}, arguments)[0]);
                return "set";
            }
            Object value = field.get(null);
            return value instanceof String ? (String) value : GSON.toJson(value);
        }
        if (notTaken != null) {
            throw notTaken;
        }
        throw new NoSuchMethodException(type.getName() + "." + name + " with " + arguments.size() + " argument(s)");
    }

    /** A public static field, which Unity reads and writes with GetStatic / SetStatic; null if none. */
    private static Field staticField(Class<?> type, String name) {
        try {
            Field field = type.getField(name);
            return Modifier.isStatic(field.getModifiers()) ? field : null;
        } catch (NoSuchFieldException none) {
            return null;
        }
    }

    private String startActivity(Class<?> type, String png) throws Exception {
        @SuppressWarnings("unchecked")
        Activity started = Robolectric.buildActivity((Class<? extends Activity>) type, requestedIntent(type)).setup().get();
        lastStarted = started;
        if (png == null) {
            return started.getClass().getName() + " started";
        }
        return savePng(started, png);
    }

    /** Saves the window of an Activity as a PNG, with the dialogs it shows over it. */
    private String savePng(Activity started, String png) throws Exception {
        View root = started.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // A dialog shown on it (such as a popup) is a window on top of it, centred as Android places one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View window = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && dialog.getWindow().getAttributes().token == started.getWindow().getAttributes().token) {
                canvas.save();
                canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "saved " + new File(png).getAbsolutePath();
    }

    /** The Intent the project asked to start for this Activity class, oldest first; null if none. */
    private Intent requestedIntent(Class<?> type) {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            requested.add(next);
        }
        for (Intent intent : requested) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                requested.remove(intent);
                return intent;
            }
        }
        return null;
    }

    private Object instanceOf(Class<?> type) throws Exception {
        for (Object kept : objects.values()) {
            if (type.isInstance(kept)) {
                return kept;
            }
        }
        Class<?> outer = type.getEnclosingClass();
        if (outer != null) {
            for (Field field : outer.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    return field.get(null);
                }
            }
        }
        try {
            Field instance = type.getField("INSTANCE");
            return instance.get(null);
        } catch (NoSuchFieldException notAnObject) {
            Object created = construct(type, new JsonArray());
            objects.put(type, created);
            return created;
        }
    }

    private Object construct(Class<?> type, JsonArray arguments) throws Exception {
        for (Constructor<?> constructor : type.getConstructors()) {
            if (inputCount(constructor.getParameterTypes()) == arguments.size()) {
                return constructor.newInstance(convert(constructor.getParameterTypes(), arguments));
            }
        }
        if (arguments.size() == 0) {
            // A new object whose constructor takes objects that earlier calls returned (or the Activity).
            for (Constructor<?> constructor : type.getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length && values != null; i++) {
                    values[i] = Context.class.isAssignableFrom(types[i]) ? activity : objects.get(types[i]);
                    values = values[i] == null ? null : values;
                }
                if (values != null) {
                    return constructor.newInstance(values);
                }
            }
        }
        throw new NoSuchMethodException(type.getName() + " constructor with " + arguments.size() + " argument(s)");
    }

    private Object[] convert(Class<?>[] types, JsonArray arguments) throws Exception {
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            if (Context.class.isAssignableFrom(types[i])) {
                values[i] = types[i].isInstance(activity) ? activity : activity.getApplication();
                continue;
            }
            JsonElement argument = arguments.get(next++);
            if (types[i] == Uri.class) {
                values[i] = Uri.parse(argument.getAsString());
            } else if (types[i] == String.class) {
                values[i] = argument.isJsonPrimitive() ? argument.getAsString() : argument.isJsonNull() ? null : argument.toString();
            } else if (types[i] == byte[].class && argument.isJsonPrimitive()) {
                values[i] = argument.getAsString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
            } else if (java.util.Collection.class.isAssignableFrom(types[i]) && argument.isJsonArray()) {
                // A collection (such as a set of tags) is given as its elements.
                values[i] = GSON.fromJson(argument, types[i]);
            } else if (argument.isJsonArray() && argument.getAsJsonArray().size() == 1 && argument.getAsJsonArray().get(0).isJsonPrimitive()
                    && (types[i] == Object.class || types[i].isInterface() && findClass(argument.getAsJsonArray().get(0).getAsString()).isInterface()
                        || (View.class.isAssignableFrom(types[i]) || objects.containsKey(types[i])) && !Modifier.isAbstract(types[i].getModifiers())
                        && argument.getAsJsonArray().get(0).getAsString().contains("."))) {
                // An object parameter naming a class takes its last object (a concrete view parameter too, e.g. a WebView
                // put into a banner, and one of a class an earlier call returned, e.g. a GDPRHelper its builder built; an
                // abstract one is below); one naming an interface, an object kept that implements it (one an earlier call
                // returned), else a callback Unity implements.
                Class<?> named = findClass(argument.getAsJsonArray().get(0).getAsString());
                Object kept = objects.values().stream().filter(named::isInstance).findFirst().orElse(null);
                values[i] = kept != null ? kept : named.isInterface() ? unityCallback(named) : instanceOf(named);
            } else if (types[i].isInterface() && argument.isJsonArray() && argument.getAsJsonArray().size() > 0) {
                JsonArray rest = argument.getAsJsonArray().deepCopy();
                values[i] = construct(findClass(rest.remove(0).getAsString()), rest);
            } else if (!types[i].isInterface() && !types[i].isArray() && Modifier.isAbstract(types[i].getModifiers()) && argument.isJsonArray()
                    && argument.getAsJsonArray().size() == 1) {
                // An abstract class's parameter names the subclass the game made: its last object, or a new one
                // kept (a view then sits in the host's window, as in the game's screen).
                values[i] = instanceOf(findClass(argument.getAsJsonArray().get(0).getAsString()));
                if (values[i] instanceof View && ((View) values[i]).getParent() == null) {
                    activity.addContentView((View) values[i], new android.view.ViewGroup.LayoutParams(-1, -1));
                }
            } else if (types[i] == org.json.JSONObject.class) {
                values[i] = new org.json.JSONObject(argument.toString());
            } else if (types[i].isInterface() && !argument.isJsonNull() && !types[i].isAssignableFrom(java.util.HashMap.class)) {
                values[i] = unityCallback(types[i]);
            } else if (argument.isJsonArray() && !types[i].isArray()) {
                values[i] = construct(types[i], argument.getAsJsonArray());
            } else {
                values[i] = GSON.fromJson(argument, types[i]);
            }
        }
        return values;
    }

    /** The button under [view] that shows [label] (one without a resource id), or null. */
    private static View buttonLabelled(View view, String label) {
        if (view instanceof android.widget.Button && label.contentEquals(((android.widget.Button) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = buttonLabelled(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The tappable text under [view] that shows [label] (a list row), or null. */
    private static View rowLabelled(View view, String label) {
        if (view instanceof android.widget.TextView && view.isClickable()
                && label.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = rowLabelled(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What Unity's AndroidJavaProxy would be: each call is printed as Unity's callback receives it. */
    private static Object unityCallback(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName() + " proxy";
            }
            List<String> shown = new ArrayList<>();
            for (Object arg : args == null ? new Object[0] : args) {
                shown.add(arg instanceof String ? "\"" + arg + "\"" : String.valueOf(arg));
            }
            System.out.println("[unity callback] " + type.getSimpleName() + "." + method.getName() + "(" + String.join(", ", shown) + ")");
            Class<?> r = method.getReturnType();
            return r == boolean.class ? Boolean.FALSE : r.isPrimitive() && r != void.class ? 0 : null;
        });
    }

    private static int inputCount(Class<?>[] types) {
        return (int) Stream.of(types).filter(type -> !Context.class.isAssignableFrom(type)).count();
    }

    private static boolean isPlain(Object value) {
        return value == null || value instanceof String || value instanceof Number || value instanceof Boolean
                || value.getClass().isArray() || value instanceof Iterable || value instanceof Map || value instanceof Enum;
    }

    private static JsonElement parseOrNull(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException notJson) {
            return null;
        }
    }

    /** A full class name, or a simple one that names one class among the compiled classes of the class path. */
    private static Class<?> findClass(String name) throws Exception {
        if (name.contains(".")) {
            return Class.forName(name);
        }
        List<String> found = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path classes = Paths.get(entry);
            if (!Files.isDirectory(classes)) {
                continue;
            }
            try (Stream<Path> files = Files.walk(classes)) {
                files.filter(p -> p.getFileName().toString().equals(name + ".class")).forEach(p -> {
                    String relative = classes.relativize(p).toString();
                    found.add(relative.substring(0, relative.length() - ".class".length()).replace(File.separatorChar, '.'));
                });
            }
        }
        if (found.size() != 1) {
            throw new ClassNotFoundException(found.isEmpty() ? name : name + " is ambiguous, give one of " + found);
        }
        return Class.forName(found.get(0));
    }
}
