package com.selrivex.limet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.QueuedWork;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app in its host: the launcher activity through the real BaseApplication, against the
 * server already running on the app's server_url (README "Start"), and does the device's part.
 * Applies -Dinput steps separated by ';' (README "Start" lists them), prints the screen's texts
 * and writes target/screen.png. The app's storage and the external storage are kept in
 * target/app-data; -Dcontacts=NAME=NUMBER,... fills the device's contacts. When the app ends its
 * process (System.exit), the run ends there, keeping its storage as a device does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File saved = new File("target/app-data");
    /** The task's activities, the current one first. */
    private final Deque<ActivityController<? extends Activity>> task = new ArrayDeque<>();
    private final Map<String, Uri> contacts = new HashMap<>();
    private final List<Notification> notified = new ArrayList<>();
    /** The contact picker that the app started for a result, and the activity waiting for it. */
    private ShadowActivity.IntentForResult picker;
    private Activity pickerFor;
    private NetworkInfo online;
    /** The status that the app's System.exit gave, once it ended its process. */
    private static volatile Integer exitStatus;

    @Test
    public void run() throws Exception {
        copy(saved, app.getDataDir());
        ShadowEnvironment.setExternalStorageDirectory(new File(saved, "sdcard").getAbsoluteFile().toPath());
        // The host's part: installed with its permissions granted, the device's contacts, and its
        // services created when bound and destroyed when no longer bound.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        addContacts(System.getProperty("contacts", ""));
        System.setProperty("robolectric.bindRealServices", "true");
        online = connectivity().getActiveNetworkInfo();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus = status;
                throw new SecurityException("the app ended its process");
            }
        });
        try {
            follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            apply(System.getProperty("input", ""));
        } catch (Throwable e) {
            if (exitStatus == null) throw e;
        } finally {
            System.setSecurityManager(null);
            print(System.out);
            if (exitStatus != null) System.out.println("-- the app ended its process (System.exit(" + exitStatus + "))");
            QueuedWork.waitToFinish();
            copy(app.getDataDir(), saved);
        }
    }

    private void addContacts(String list) {
        FakeContacts.install();
        if (list.isEmpty()) return;
        Map<String, Long> ids = new HashMap<>();
        for (String entry : list.split(",")) {
            String[] nameNumber = entry.split("=", 2);
            long id = ids.computeIfAbsent(nameNumber[0], name -> ids.size() + 1L);
            contacts.put(nameNumber[0], FakeContacts.add(id, nameNumber[0], nameNumber[1]));
        }
    }

    private ActivityController<? extends Activity> current() {
        return task.peek();
    }

    private void apply(String input) throws Exception {
        for (String step : input.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            String arg = step.substring(step.indexOf(':') + 1);
            if (step.equals("back")) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing() && windows().contains(dialog.getWindow().getDecorView())) dialog.onBackPressed();
                else current().get().onBackPressed();
            } else if (step.equals("ask")) {
                PrintStream tty = new PrintStream(new FileOutputStream("/dev/tty"), true);
                print(tty);
                tty.print("input> ");
                apply(new BufferedReader(new FileReader("/dev/tty")).readLine());
            } else if (step.startsWith("click:") || step.startsWith("long:")) {
                View view = find(arg);
                if (view != null) tap(view, step.startsWith("long:"));
                else if (step.startsWith("long:") || !chooseMenuItem(arg)) throw new IllegalArgumentException("no view '" + arg + "' on the screen");
            } else if (step.startsWith("type:")) {
                String[] idText = arg.split("=", 2);
                View field = find(idText[0]);
                if (field == null) throw new IllegalArgumentException("no view '" + idText[0] + "' on the screen");
                ((TextView) field).setText(idText[1]);
            } else if (step.startsWith("pick:")) {
                if (picker == null) throw new IllegalStateException("no contact picker open");
                if (!contacts.containsKey(arg)) throw new IllegalArgumentException("no contact '" + arg + "'");
                shadowOf(pickerFor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(contacts.get(arg)));
                picker = null;
            } else if (step.startsWith("sms:")) {
                app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", arg));
            } else if (step.equals("network:off") || step.equals("network:on")) {
                shadowOf(connectivity()).setActiveNetworkInfo(arg.equals("on") ? online : ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            } else if (step.startsWith("wait:")) {
                for (long i = 0; i < Long.parseLong(arg) * 20; i++) pass();
            } else if (step.startsWith("push:")) {
                Intent data = new Intent();
                for (String pair : arg.split("\\|")) data.putExtra(pair.split("=", 2)[0], pair.split("=", 2)[1]);
                Backend.push(data);
            } else {
                throw new IllegalArgumentException("unknown step: " + step);
            }
            settle();
        }
    }

    /** 50 ms on the app's clocks: the main looper's and the wall clock. Nothing more once the app ended its process. */
    private static void pass() throws InterruptedException {
        if (exitStatus != null) throw new IllegalStateException("the app ended its process");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(50);
    }

    /**
     * Runs the app until its progress overlay is gone, prints new notifications and other apps'
     * starts, follows an activity it started, and brings back the one below a finished one.
     */
    private void settle() throws Exception {
        long start = System.currentTimeMillis();
        do {
            pass();
        } while (System.currentTimeMillis() - start < 1000
                || (current().get().findViewById(R.id.progress_text) != null && System.currentTimeMillis() - start < 20000));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            if (!notified.contains(n)) System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " - " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        notified.addAll(shadowOf(notifications).getAllNotifications());
        ShadowActivity.IntentForResult forResult = shadowOf(current().get()).getNextStartedActivityForResult();
        if (forResult != null) {
            picker = forResult;
            pickerFor = current().get();
        }
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                follow(next);
                return;
            }
            System.out.println("-> other app: " + describe(next));
        }
        if (current().get().isFinishing() && task.size() > 1) {
            // As on a device: the finished one pauses, the one below comes back, then the finished one is destroyed.
            ActivityController<? extends Activity> finished = task.pop();
            if (resumed(finished)) finished.pause();
            current().restart().resume().visible().windowFocusChanged(true);
            finished.close();
            settle();
        }
    }

    private static boolean resumed(ActivityController<? extends Activity> activity) {
        return ((LifecycleOwner) activity.get()).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    private static String describe(Intent intent) {
        StringBuilder line = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) line.append(' ').append(intent.getData());
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? Collections.<String>emptySet() : extras.keySet()) {
            Object value = extras.get(key);
            line.append(' ').append(key).append('=').append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
        }
        return line.toString();
    }

    /**
     * Does what the system does when the app starts an activity: the current one pauses, the new
     * one comes to the front, then the one it covers stops. A finished activity, and with
     * CLEAR_TASK the whole task, is destroyed.
     */
    private void follow(Intent intent) throws Exception {
        ActivityController<? extends Activity> previous = current();
        if (previous != null && resumed(previous)) previous.pause();
        List<ActivityController<? extends Activity>> gone = new ArrayList<>();
        for (ActivityController<? extends Activity> below : task) {
            if (below.get().isFinishing() || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) gone.add(below);
        }
        task.removeAll(gone);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        task.push(Robolectric.buildActivity(type, intent).create());
        // An activity that finishes in onCreate is never started or shown.
        if (!current().get().isFinishing()) current().start().postCreate(null).resume().visible().windowFocusChanged(true);
        if (previous != null && !gone.contains(previous)) previous.stop();
        for (ActivityController<? extends Activity> activity : gone) activity.close();
        settle();
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** The current activity's window, then the shown windows over it (its dialogs and popups). */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        View decor = current().get().getWindow().getDecorView();
        if (!decor.isShown()) return windows;
        windows.add(decor);
        IBinder token = ((WindowManager.LayoutParams) decor.getLayoutParams()).token;
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            IBinder over = ((WindowManager.LayoutParams) root.getLayoutParams()).token;
            if (root != decor && root.isShown() && (over == token || over == decor.getWindowToken())) windows.add(root);
        }
        return windows;
    }

    /** The shown views of those windows, bottom first. */
    private List<View> shown() {
        List<View> views = new ArrayList<>();
        for (View window : windows()) walk(window, views);
        return views;
    }

    private static void walk(View view, List<View> into) {
        if (!view.isShown()) return;
        into.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) walk(((ViewGroup) view).getChildAt(i), into);
    }

    /** The topmost shown view with that id name, else with that text or description, or null. */
    private View find(String idOrText) {
        List<View> views = shown();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (idOrText.equals(idName(views.get(i)))) return views.get(i);
        }
        for (int i = views.size() - 1; i >= 0; i--) {
            View view = views.get(i);
            if (view instanceof TextView && idOrText.contentEquals(((TextView) view).getText())
                    || view.getContentDescription() != null && idOrText.contentEquals(view.getContentDescription())) return view;
        }
        return null;
    }

    /** A tap or long press goes to the nearest clickable view at or above this one; on a list's row, to the list. */
    private static void tap(View view, boolean longPress) {
        for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (longPress ? at.isLongClickable() : at.isClickable()) {
                if (longPress) at.performLongClick();
                else at.performClick();
                return;
            }
            if (at.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) at.getParent();
                int position = list.getPositionForView(at);
                if (!longPress) list.performItemClick(at, position, list.getItemIdAtPosition(position));
                else if (list.getOnItemLongClickListener() != null) list.getOnItemLongClickListener().onItemLongClick(list, at, position, list.getItemIdAtPosition(position));
                return;
            }
        }
    }

    /** Chooses the entry of the current activity's options menu with that title; false if it has none. */
    private boolean chooseMenuItem(String title) {
        Activity activity = current().get();
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
                return true;
            }
        }
        return false;
    }

    private String idName(View view) {
        return view.getId() > 0xffffff ? app.getResources().getResourceEntryName(view.getId()) : null;
    }
    private void print(PrintStream out) throws Exception {
        out.println("== " + current().get().getClass().getSimpleName() + (current().get().isFinishing() ? " (finished)" : ""));
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The windows first: the activity's fills the screen, a dialog's is centred over a dimmed screen.
        for (View view : windows()) {
            boolean dialog = view != current().get().getWindow().getDecorView();
            int mode = dialog ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY;
            view.measure(View.MeasureSpec.makeMeasureSpec(dialog ? 640 : 720, mode), View.MeasureSpec.makeMeasureSpec(1280, mode));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            if (dialog) canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((720 - view.getWidth()) / 2f, (1280 - view.getHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
        }
        // Then the texts that they show, as laid out there.
        for (View view : shown()) {
            if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
                TextView text = (TextView) view;
                String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "[" + text.getHint() + "]";
                if (!shown.isEmpty()) out.println(shown + (idName(view) != null ? "  (" + idName(view) + ")" : ""));
            }
        }
        if (ShadowToast.getLatestToast() != null) out.println("toast: " + ShadowToast.getTextOfLatestToast());
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    /** Copies the app's databases and shared preferences, as a device keeps them between starts. */
    private static void copy(File from, File to) throws Exception {
        for (String dir : new String[]{"databases", "shared_prefs"}) {
            File[] files = new File(from, dir).listFiles();
            if (files == null) continue;
            new File(to, dir).mkdirs();
            for (File old : new File(to, dir).listFiles()) old.delete();
            for (File f : files) Files.copy(f.toPath(), new File(to, dir + "/" + f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
