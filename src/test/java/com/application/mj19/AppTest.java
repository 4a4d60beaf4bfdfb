/*
 * Base for the app's Robolectric tests. Before each test it nulls the static singleton fields of
 * ApplicationData and of the Firebase entry points by reflection, so the next getInstance builds a
 * new one. The static helpers drive the real activities: startApp waits for the splash to settle,
 * signUp builds on it, and follow opens whatever screen an activity queued. waitFor pumps the main
 * looper while asynchronous callbacks arrive.
 */
package com.application.mj19;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.application.mj19.ui.DatesGridViewActivity;
import com.application.mj19.ui.SplashActivity;
import com.application.mj19.util.ApplicationData;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts each test on a fresh app process: no signed-in user, the servers' first data, no config.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void freshProcess() throws Exception {
        clear(ApplicationData.class, "applicationData");
        for (Class<?> service : new Class<?>[]{FirebaseAuth.class, FirebaseFirestore.class,
                FirebaseRemoteConfig.class, FirebaseDynamicLinks.class}) {
            clear(service, "instance");
        }
    }

    /**
     * Works only on a static field, since the receiver passed to set is null. A missing field
     * fails the test with NoSuchFieldException.
     */
    static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs posted and delayed main-thread work, letting background threads go on, until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds. Each moves the main looper's clock by 100 ms, about ten simulated
        // seconds in all, and sleeps 20 ms of real time so background work can post its results.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The launcher screen, run until the remote config is in and fetchRemoteSuccess has acted. */
    static SplashActivity startApp(Intent launch) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Either outcome means the config step is over: a new user sees the name form, and a
        // signed-in one has the next screen queued.
        waitFor(() -> splash.findViewById(R.id.login_layout).isShown()
                || shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /** Signs a new user up through the name form; returns the splash once it has started the grid. */
    static SplashActivity signUp(String name, Intent launch) throws InterruptedException {
        SplashActivity splash = startApp(launch);
        ((EditText) splash.findViewById(R.id.edtUserPassword)).setText(name);
        splash.findViewById(R.id.btn_save_name).performClick();
        // The progress bar must show synchronously on the click, before any callback runs.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progress).getVisibility());
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // getNextStartedActivity pops the intent, so a later follow or peek on this splash sees
        // only newer starts.
        assertEquals(DatesGridViewActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        return splash;
    }

    /** Opens the screen that from started last, as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Building the screen with the popped intent carries its extras over to it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
