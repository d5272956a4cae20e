package com.selrivex.limet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.QueuedWork;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in its host: the launcher activity through the real BaseApplication, against the
 * server already running on the app's server_url (README "Start"). Applies -Dinput steps separated
 * by ';': click:ID, type:ID=TEXT, back, and ask (reads more steps from the terminal). Prints the
 * screen's texts and writes target/screen.png. The app's storage is kept in target/app-data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File saved = new File("target/app-data");
    private ActivityController<? extends Activity> current;

    @Test
    public void run() throws Exception {
        copy(saved, app.getDataDir());
        // The host's part: installed with its permissions granted, and its services bound.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        Backend.bindServices();
        try {
            follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            apply(System.getProperty("input", ""));
        } finally {
            print(System.out);
            QueuedWork.waitToFinish();
            copy(app.getDataDir(), saved);
        }
    }

    private void apply(String input) throws Exception {
        for (String step : input.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            if (step.equals("back")) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
                else current.get().onBackPressed();
            } else if (step.equals("ask")) {
                PrintStream tty = new PrintStream(new FileOutputStream("/dev/tty"), true);
                print(tty);
                tty.print("input> ");
                apply(new BufferedReader(new FileReader("/dev/tty")).readLine());
            } else if (step.startsWith("click:")) {
                find(step.substring(6)).performClick();
            } else if (step.startsWith("type:")) {
                String[] idText = step.substring(5).split("=", 2);
                ((TextView) find(idText[0])).setText(idText[1]);
            } else {
                throw new IllegalArgumentException("unknown step: " + step);
            }
            settle();
        }
    }

    /** Runs the app until its progress overlay is gone, then follows an activity it started. */
    private void settle() throws Exception {
        long start = System.currentTimeMillis();
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        } while (System.currentTimeMillis() - start < 1000
                || (current.get().findViewById(R.id.progress_text) != null && System.currentTimeMillis() - start < 20000));
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) follow(next);
    }

    /** Does what the system does when the app starts an activity: the new one comes to the front. */
    private void follow(Intent intent) throws Exception {
        if (current != null && !current.get().isFinishing()) current.pause().stop();
        if (current != null && (current.get().isFinishing() || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0)) current.destroy();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        current = Robolectric.buildActivity(type, intent).create();
        // An activity that finishes in onCreate is never started or shown.
        if (!current.get().isFinishing()) current.start().postCreate(null).resume().visible().windowFocusChanged(true);
        settle();
    }

    /** The shown views of the current activity's window and of the dialogs over it, bottom first. */
    private List<View> shown() {
        List<View> roots = new ArrayList<>(), views = new ArrayList<>();
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root == current.get().getWindow().getDecorView()) roots.clear();
            if (root.isShown()) roots.add(root);
        }
        if (!roots.isEmpty() && roots.get(0) == current.get().getWindow().getDecorView()) {
            for (View root : roots) walk(root, views);
        }
        return views;
    }

    private static void walk(View view, List<View> into) {
        if (!view.isShown()) return;
        into.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) walk(((ViewGroup) view).getChildAt(i), into);
    }

    private View find(String idName) {
        List<View> views = shown();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (idName.equals(idName(views.get(i)))) return views.get(i);
        }
        throw new IllegalArgumentException("no view '" + idName + "' on the screen");
    }

    private String idName(View view) {
        return view.getId() > 0xffffff ? app.getResources().getResourceEntryName(view.getId()) : null;
    }

    private void print(PrintStream out) throws Exception {
        out.println("== " + current.get().getClass().getSimpleName() + (current.get().isFinishing() ? " (finished)" : ""));
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View view : shown()) {
            if (view.getParent() instanceof ViewGroup) {
                if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
                    TextView text = (TextView) view;
                    String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "[" + text.getHint() + "]";
                    if (!shown.isEmpty()) out.println(shown + (idName(view) != null ? "  (" + idName(view) + ")" : ""));
                }
                continue;
            }
            // A window: the activity's fills the screen, a dialog's is centred over a dimmed screen.
            boolean dialog = view != current.get().getWindow().getDecorView();
            int mode = dialog ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY;
            view.measure(View.MeasureSpec.makeMeasureSpec(dialog ? 640 : 720, mode), View.MeasureSpec.makeMeasureSpec(1280, mode));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            if (dialog) canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((720 - view.getWidth()) / 2f, (1280 - view.getHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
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
