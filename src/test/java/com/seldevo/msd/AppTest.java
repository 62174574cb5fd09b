package com.seldevo.msd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.bean.user.bean.vo.UserInfoVo;
import com.seldevo.msd.view.AlmightyRecyclerView;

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
import org.robolectric.shadows.ShadowToast;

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

    /** The seed user with the phone 1380000000id, as the server answers login. */
    protected UserInfoVo seedUser(int id) {
        return new Gson().fromJson(serverUser("1380000000" + id), UserInfoVo.class);
    }

    /** The server's row of the user with the phone. */
    protected JsonObject serverUser(String phone) {
        JsonObject[] user = {null};
        server.edit(db -> db.getAsJsonArray("users").forEach(u -> {
            if (phone.equals(u.getAsJsonObject().get("userName").getAsString())) user[0] = u.getAsJsonObject();
        }));
        return user[0];
    }

    /** The view with the id in the screen (an Activity) or under the view. */
    protected static View view(Object in, int id) {
        return in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
    }

    /** The text of the view, or null while the view isn't in place (a screen still loading). */
    protected static String text(Object in, int id) {
        View v = view(in, id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    protected static void type(Activity a, int id, String text) {
        View v = a.findViewById(id);
        if (v instanceof ViewGroup) { // CustomPwdInputBox: its EditText has the same id in login
            v = ((ViewGroup) v).getChildAt(0).findViewById(R.id.et_user_login_pwd);
        }
        ((TextView) v).setText(text);
    }

    protected void clickAndToast(Activity a, int id, String toast) {
        a.findViewById(id).performClick();
        waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The general list (R.id.generalRecyclerView) in the screen or under the view. */
    protected static AlmightyRecyclerView list(Object in) {
        return (AlmightyRecyclerView) view(in, R.id.generalRecyclerView);
    }

    /** The row at the adapter position of the list (an AlmightyRecyclerView or its RecyclerView), scrolled to and laid out. */
    protected View row(View list, int position) {
        RecyclerView view = list instanceof AlmightyRecyclerView ? ((AlmightyRecyclerView) list).mRecyclerView : (RecyclerView) list;
        View[] row = {null};
        waitFor("row " + position, () -> {
            view.scrollToPosition(position);
            RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(position);
            return (row[0] = holder == null ? null : holder.itemView) != null;
        });
        return row[0];
    }

    /** As {@link #row(View, int)}, once the adapter holds count items (header and footer counted). */
    protected View row(RecyclerView list, int count, int position) {
        waitFor(count + " items", () -> list.getAdapter().getItemCount() == count);
        return row(list, position);
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
