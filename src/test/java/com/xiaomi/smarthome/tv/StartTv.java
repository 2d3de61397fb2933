package com.xiaomi.smarthome.tv;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The program's start: mvn -B test -Dtest=StartTv [-Dtv.data=FILE] [-Dtv.keys=KEY,KEY,...]
 * [-Dtv.screen=ActivityName] [-Dtv.out=DIR]
 * Starts the app from its launcher with the cloud stand-in serving the data file (default
 * stubs/cloudstandin/example-data.json), then presses the keys (KeyEvent names without
 * "KEYCODE_", e.g. DPAD_DOWN, ENTER, BACK, MENU) or opens the named screen of
 * com.xiaomi.smarthome.tv.ui; after each step it prints the texts the screen shows and writes a
 * PNG of it into the folder (default target/tv-screens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = App.class, qualifiers = "w960dp-h540dp-land-television-mdpi")
public class StartTv {
    @Test
    public void start() throws Exception {
        String data = System.getProperty("tv.data", "stubs/cloudstandin/example-data.json");
        String keys = System.getProperty("tv.keys", "");
        String screen = System.getProperty("tv.screen", "");
        File out = new File(System.getProperty("tv.out", "target/tv-screens"));
        TvDriver tv = new TvDriver(TvDriver.readData(data));
        try {
            int step = 0;
            show(tv, out, step++, "start", tv.launch());
            if (!screen.isEmpty()) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName("com.xiaomi.smarthome.tv.ui." + screen);
                show(tv, out, step++, screen, tv.open(cls));
            }
            for (String key : keys.split(",")) {
                key = key.trim();
                if (key.isEmpty()) {
                    continue;
                }
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
                if (code == KeyEvent.KEYCODE_UNKNOWN) {
                    throw new IllegalArgumentException("unknown key " + key);
                }
                Activity before = tv.current();
                tv.press(code);
                if (tv.current() != before) {
                    // a new screen gets time to load what it shows
                    tv.settle();
                }
                show(tv, out, step++, key, tv.current());
            }
        } finally {
            tv.stop();
        }
    }

    private static void show(TvDriver tv, File out, int step, String what, Activity activity) throws Exception {
        String name = activity == null ? "none" : activity.getClass().getSimpleName();
        File png = tv.snapshot(out, String.format("%02d-%s", step, name));
        System.out.println("== " + what + " -> " + name + (png != null ? "  (" + png.getPath() + ")" : ""));
        for (String text : tv.visibleTexts()) {
            System.out.println("   " + text);
        }
        for (android.content.Intent intent : tv.outside) {
            System.out.println("   [outside the app] " + intent);
        }
        tv.outside.clear();
    }
}
