package com.seldevo.msd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.seldevo.msd.application.MallApplication;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopserver.ShopServer;

/**
 * Base of the app's tests: each test has its own shop server (fresh from the seed) that msd.server points at,
 * starts with no logged-in user, and has the screens it started through {@link #start} destroyed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ShopServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = ShopServer.start(0);
        System.setProperty("msd.server", "127.0.0.1:" + server.port());
        MallApplication.user = null;
    }

    @After
    public void destroyScreens() {
        try {
            for (int i = screens.size() - 1; i >= 0; i--) {
                if (!screens.get(i).get().isDestroyed()) {
                    screens.get(i).destroy(); // unregisters it from the shared EventBus
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Starts the screen (created, resumed and visible) with the intent, or a plain one when null. */
    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        screens.add(controller);
        return controller.setup().get();
    }

    /** Starts the screen an intent names, e.g. one from {@link #nextStarted()}. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The intent of the next screen the app starts (waited for). */
    protected Intent nextStarted() {
        Intent[] next = {null};
        waitFor("a screen to be started",
                () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Lets the app run, its main looper's clock going on with the real one, until the condition holds (10 s at most). */
    protected void waitFor(String what, BooleanSupplier condition) {
        assertTrue("gave up waiting for " + what, within(10_000, condition));
    }

    /** As {@link #waitFor}, but false when the time is up. */
    protected boolean within(long millis, BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + millis; ; ) {
            idleFor(20);
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
