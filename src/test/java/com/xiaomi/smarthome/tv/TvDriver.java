package com.xiaomi.smarthome.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.Window;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.core.server.ServerBeanUtil;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;

import cloudstandin.CloudServer;
import standin.ad.SuggestedDevicesServer;

/**
 * Runs the app the way the TV does inside Robolectric: App comes from the manifest, the launcher
 * activity starts from the launcher intent, every activity the app starts is created, resumed
 * and stacked (finished ones are destroyed and the one below resumes), keys go to the window in
 * front (a showing dialog, or the activity), and the cloud and suggested-devices stand-ins on 127.0.0.1 answer from one data object.
 */
public class TvDriver {
    public final Application app = RuntimeEnvironment.getApplication();
    public final CloudServer cloud;
    public final SuggestedDevicesServer ad;
    /** Intents of activities outside the app that the app started (system settings, shop...). */
    public final List<Intent> outside = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public TvDriver(JSONObject data) {
        // A TV has no touch screen: its windows are never in touch mode, so D-pad focus works.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        // The app's task is the one in front of the TV while its screens show.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, "com.xiaomi.smarthome.tv.ui.MainActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        cloud = CloudServer.start(data);
        CloudServer.pointAppAt(app, cloud);
        ad = SuggestedDevicesServer.start(cloud.getData());
        SuggestedDevicesServer.pointAppAt(app, ad);
    }

    public static JSONObject readData(String path) throws Exception {
        return new JSONObject(new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), "UTF-8"));
    }

    public void stop() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        cloud.stop();
        ad.stop();
    }

    /** Privacy accepted and a server chosen, as after the first run. */
    public void pastFirstRun(String server) {
        SharePrefsManager.setSettingBoolean(app, "key_common_info", "privacy_login2", true);
        SharePrefsManager.setSettingLong(app, "key_common_info", "privacy_agree_time", 1700000000000L);
        SharePrefsManager.setSettingString(app, "key_common_info", "server_code", server);
        SharePrefsManager.setSettingString(app, "key_common_info", "country_code", server);
        SmartHomeClient.getConfig().setDefaultServer(ServerBeanUtil.getCurrentServer(server));
    }

    /** First run done, then the QR login with a phone that has scanned the code: the home page. */
    public Activity home() throws Exception {
        pastFirstRun("DE");
        launch();
        cloud.getData().getJSONObject("qr").put("scanned", true);
        press(KeyEvent.KEYCODE_ENTER);
        settle();
        return current();
    }

    /**
     * Waits for the home grid to show the named device with a tile focused. The home focuses the
     * first tile shortly after the grid fills, or the first room tab when the grid was still
     * empty; DOWN then enters the grid.
     */
    public void enterGrid(String device) {
        for (int i = 0; i < 5 && !(visibleTexts().contains(device) && focusedTile(current().getWindow().getDecorView())); i++) {
            settle();
        }
        if (!focusedTile(current().getWindow().getDecorView())) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
    }

    private static boolean focusedTile(View view) {
        if (view instanceof DeviceTabView) {
            return view.hasFocus();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (focusedTile(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts the launcher activity and follows whatever it opens. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(new ComponentName(app, "com.xiaomi.smarthome.tv.ui.MainActivity"));
        }
        open(intent);
        settle();
        return current();
    }

    /** Starts an activity of the app on top of the one in front (a "second screen"). */
    public Activity open(Class<? extends Activity> cls) {
        open(new Intent(app, cls));
        settle();
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public void press(int keyCode) {
        Activity activity = current();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Window window = dialog != null && dialog.isShowing() ? dialog.getWindow() : activity != null ? activity.getWindow() : null;
        if (window != null) {
            remote(window, keyCode);
        }
        settle();
    }

    /**
     * A key from the remote: it goes through the input path (ViewRootImpl) of the window, which
     * holds the input focus as on the TV (Robolectric gives it to activities only); there arrow
     * keys that no view takes move the focus.
     */
    public static void remote(Window window, int keyCode) {
        long now = SystemClock.uptimeMillis();
        ViewRootImpl root = window.getDecorView().getViewRootImpl();
        if (!window.getDecorView().hasWindowFocus()) {
            ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        }
        root.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        root.dispatchInputEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, keyCode, 0));
    }

    /** Lets the main looper, the app's threads and the stand-ins run for a while. */
    public void settle() {
        for (int round = 0; round < 4; round++) {
            for (int i = 0; i < 15; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            follow();
        }
    }

    /** Opens the activities the app started and closes the finished ones. */
    private void follow() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            open(next);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                boolean top = i == stack.size() - 1;
                stack.remove(i);
                if (!c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
                if (top && !stack.isEmpty() && !stack.get(stack.size() - 1).get().isFinishing()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            component = intent.resolveActivity(app.getPackageManager());
        }
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            outside.add(intent);
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            outside.add(intent);
            return;
        }
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            if (!below.get().isFinishing()) {
                below.pause().stop();
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent.setComponent(component));
        controller.create();
        if (controller.get().isFinishing()) {
            // An activity that finishes in onCreate goes straight to onDestroy.
            controller.destroy();
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).restart().resume();
            }
            return;
        }
        controller.start().postCreate(null).resume().visible().windowFocusChanged(true);
        stack.add(controller);
    }

    /** Texts of the visible text views (and buttons) in front: the showing dialog, or the activity. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        Activity activity = current();
        if (activity != null) {
            collect(activity.getWindow().getDecorView(), texts);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the screen in front (with a showing dialog over it) into a PNG file. */
    public File snapshot(File dir, String name) throws IOException {
        Activity activity = current();
        if (activity == null) {
            return null;
        }
        View root = activity.getWindow().getDecorView();
        int w = app.getResources().getDisplayMetrics().widthPixels;
        int h = app.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            View d = dialog.getWindow().getDecorView();
            d.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            d.layout(0, 0, d.getMeasuredWidth(), d.getMeasuredHeight());
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((w - d.getMeasuredWidth()) / 2f, (h - d.getMeasuredHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
