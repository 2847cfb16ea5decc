/*
 * The device's part, played for the start and the tests under Robolectric: it points the JVM's proxy settings
 * at the stand-in server, starts the launcher activity that the manifest names, idles the main looper while the
 * network settles, answers permission requests as a user would, runs the services the app starts, and follows
 * each activity that the app itself starts. Every screen, request and choice is the app's own.
 */
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class Host {

    public final StubServer server;
    public final List<Activity> screens = new ArrayList<>();
    public Activity current;
    /** Intents the app started for other apps' activities (Host follows only the app's own), oldest first. */
    public final List<Intent> outside = new ArrayList<>();
    private final boolean verbose;
    private ShadowActivity.PermissionsRequest answered;
    private NetworkInfo network;

    private Host(StubServer server, boolean verbose) {
        this.server = server;
        this.verbose = verbose;
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.port()));
            System.setProperty(scheme + ".nonProxyHosts", "");
        }
    }

    /** Starts the stand-in server and points the app's connections at it. */
    public static Host start(boolean verbose) {
        freshProcess();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return new Host(StubServer.start(), verbose);
    }

    public void stop() {
        server.stop();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity of the manifest's MAIN/LAUNCHER filter, as the launcher does. */
    public Activity launch() {
        return open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Creates, starts and resumes the activity that the intent names, and makes it the current screen. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            current = Robolectric.buildActivity(type, delivered(intent)).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        screens.add(current);
        if (verbose) {
            System.out.println("== " + current.getClass().getSimpleName());
        }
        return (T) current;
    }

    /** The intent as the activity gets it: Android carries it through a Parcel (a LinkedList extra arrives as an ArrayList). */
    private static Intent delivered(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(Host.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /** Lets app time and real time pass until the condition holds (or the app time runs out). */
    public boolean settle(BooleanSupplier until, long appMillis) {
        for (long t = 0; t < appMillis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            step();
            if (until.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return until.getAsBoolean();
    }

    /** Lets the app run for that much app time. */
    public void settle(long appMillis) {
        settle(() -> false, appMillis);
    }

    /** Waits until a screen of that class is the current one. */
    public <T extends Activity> T await(Class<T> type, long appMillis) {
        if (!settle(() -> type.isInstance(current), appMillis)) {
            throw new AssertionError("no " + type.getSimpleName() + ", still on " + describe());
        }
        return type.cast(current);
    }

    /** One round of what Android does between the app's messages. */
    private void step() {
        frame(current.getWindow().getDecorView());
        ShadowActivity shadow = shadowOf(current);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            shadowOf(app()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        Intent service = shadowOf(app()).getNextStartedService();
        while (service != null) {
            runService(service);
            service = shadowOf(app()).getNextStartedService();
        }
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(app().getPackageName())) {
            if (verbose) {
                print();
            }
            open(next);
        } else if (next != null) {
            outside.add(next);
        }
    }

    /** The part of a frame that moves scrolling views on (drawers and pagers settle in computeScroll). */
    private static void frame(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                frame(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void runService(Intent intent) {
        try {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService((Class<? extends IntentService>) type, intent).create().handleIntent();
            } else {
                Robolectric.buildService((Class<? extends Service>) type, intent).create().startCommand(0, 1);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts that a person sees on the current screen and in its open dialog. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(current.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** The texts that a person sees inside that view (a page, a row). */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public String describe() {
        return current.getClass().getSimpleName() + " " + texts();
    }

    public void print() {
        System.out.println("   " + describe());
    }

    /** Draws the current screen into a PNG file. */
    public void snapshot(File file) throws IOException {
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A fresh install runs in a fresh process: the app's static cache of the saved user starts empty. */
    private static void freshProcess() {
        try {
            java.lang.reflect.Field user = Class.forName("com.veltavan.utils.DdDataManager").getDeclaredField("mUser");
            user.setAccessible(true);
            user.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Takes the device off the network, or puts it back on. */
    public void offline(boolean off) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (off) {
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(off ? null : network);
    }

    /** Presses Back; when the screen finishes, its result goes to the screen below it, which is current again. */
    public void back() {
        Activity leaving = current;
        leaving.onBackPressed();
        if (leaving.isFinishing() && screens.size() > 1) {
            screens.remove(leaving);
            current = screens.get(screens.size() - 1);
            ShadowActivity shadow = shadowOf(leaving);
            shadowOf(current).receiveResult(leaving.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        }
        settle(500);
    }
}
