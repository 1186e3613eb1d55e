package com.example.cp_new;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of a launch, run on demand with `mvn -q test -Dtest=AppLaunch` (not in the
 * suite): MyApplication, created from the manifest, runs its start; then the SplashLoadService that
 * it started runs twice, as two launches would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

    @Test
    public void launch() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        idleUntil(() -> shadowOf(app).peekNextStartedService() != null || ShadowToast.getLatestToast() != null);
        if (shadowOf(app).getNextStartedService() == null) {
            TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
            System.out.println("start failed, toast: " + message.getText());
            return;
        }
        SharedPreferences prefs = app.getSharedPreferences("indexSplash", 0);
        for (int launch = 1; launch <= 2; launch++) {
            runSplash();
            File saved = new File(prefs.getString("localImageUrl", ""));
            System.out.println("launch " + launch + ": pic " + MyApplication.sp_image.getPic() + ", link "
                    + MyApplication.sp_image.getLink() + ", saved " + saved + " (" + saved.length()
                    + " bytes), next index " + prefs.getInt("index", 0));
        }
    }

    /** Runs SplashLoadService's start command and waits for the thread that it starts. */
    static void runSplash() {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Robolectric.buildService(SplashLoadService.class).create().startCommand(0, 1);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                idleUntil(() -> !thread.isAlive());
            }
        }
    }

    /** Lets the main looper run until the condition holds, for at most 20 seconds. */
    static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        for (boolean done = false; !done; ) {
            done = condition.getAsBoolean() || System.currentTimeMillis() > end;
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
