/*
 * Drives SplashActivity under Robolectric against the test server whose JSON data each test may
 * edit, and checks where the start screen leads. Each test sends the launcher intent and then
 * reads the next started activity from the shadow application. The normal and fallback paths
 * expect MallIndexActivity and a finishing splash, and the update path expects an installer
 * intent. The cached user, the served version entry and the server address are all set before
 * start, because the splash reads them while it starts up.
 */
package com.seldevo.msd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.seldevo.msd.activity.MallIndexActivity;
import com.seldevo.msd.activity.SplashActivity;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.bean.start.bean.vo.StartInfoVo;
import com.seldevo.msd.bean.user.bean.vo.UserInfoVo;

import java.io.File;
import java.net.ServerSocket;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Launch: the start screen fetches and caches the start image, checks the version, logs the cached user in and
 * opens the main tabs; a newer version brings the update prompt; without a server it still reaches the tabs,
 * where two back presses exit.
 */
public class LaunchTest extends AppTest {

    /**
     * The same action and category a home screen uses, so the splash is started as a real launch
     * would start it.
     */
    private final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Test
    public void splashLogsCachedUserInAndOpensMainTabs() {
        // Saved through LitePal before the splash starts, so the splash finds a stored user to log
        // in with; the id and balance checked below come from the server's answer, not from this
        // row.
        UserInfoVo cached = new UserInfoVo();
        cached.setUserName("13800000001");
        cached.setUserPwd("e10adc3949ba59abbe56e057f20f883e");
        cached.save();

        SplashActivity splash = start(SplashActivity.class, launcher);
        assertEquals(MallIndexActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The start image answer is stored locally, and the newest StartInfoVo row must carry the
        // served path.
        assertEquals("img/start.png", DataSupport.findLast(StartInfoVo.class).getImgUrl());
        assertEquals(1, MallApplication.user.getUserId());
        assertEquals(500.0, MallApplication.user.getUserBalance(), 0.001);
    }

    @Test
    public void newerVersionBringsUpdatePrompt() {
        // Sets the served versionNo to 2 so the version check reports a newer build and shows the
        // prompt instead of moving on to the tabs.
        server.edit(db -> db.getAsJsonObject("version").addProperty("versionNo", 2));
        start(SplashActivity.class, launcher);
        waitFor("the update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.0", shadowOf(prompt).getTitle().toString());
        assertEquals("修复已知问题，优化购物体验", shadowOf(prompt).getMessage().toString());

        // Accepting the prompt must both write a non-empty update.apk into the cache directory and
        // fire a VIEW intent typed as an Android package.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent installer = nextStarted();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "update.apk").length() > 0);
    }

    @Test
    public void splashReachesMainTabsWhenVersionAnswerDoesNotFit() {
        // Replaces the number with a JSON object, so the version answer cannot be read as
        // expected; the splash must still fall through to the main tabs.
        server.edit(db -> db.getAsJsonObject("version").add("versionNo", new JsonObject()));
        SplashActivity splash = start(SplashActivity.class, launcher);
        assertEquals(MallIndexActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashReachesMainTabsWhenVersionCheckFails() throws Exception {
        // Port 0 lets the system pick a free port, and closing the socket before launch leaves
        // nothing listening there, so every request to msd.server is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("msd.server", "127.0.0.1:" + closed.getLocalPort());
        }
        SplashActivity splash = start(SplashActivity.class, launcher);
        // the HTTP client retries a refused connection for about 8 s before the check fails
        assertTrue(within(20_000, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        // The started intent is launched here by hand so that its tab bar and back handling can be
        // checked.
        MallIndexActivity index = start(nextStarted());
        assertTrue(splash.isFinishing());

        // The four bottom tabs must show their titles in this order, each in its own
        // tv_index_bottom_tab view.
        SmartTabLayout tabs = index.findViewById(R.id.smartTabLayout);
        String[] titles = {"首页", "分类", "购物车", "我的"};
        for (int i = 0; i < titles.length; i++) {
            TextView title = tabs.getTabAt(i).findViewById(R.id.tv_index_bottom_tab);
            assertEquals(titles[i], title.getText().toString());
        }

        // onKeyDown is called directly twice in a row, so the second press lands inside whatever
        // interval the first one opened: the first only shows the toast, and the second finishes
        // the activity.
        index.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(index.isFinishing());
        index.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(index.isFinishing());
    }
}
