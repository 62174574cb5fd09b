package com.seldevo.msd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.seldevo.msd.activity.MallIndexActivity;
import com.seldevo.msd.activity.SplashActivity;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * 启动页在版本检查失败时进入四个标签的首页；首页两秒内连按两次返回退出
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashReachesMainTabsWhenVersionCheckFails() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("msd.server", "127.0.0.1:" + closed.getLocalPort());
        }
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        assertEquals(MallIndexActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        splash.destroy();

        ActivityController<MallIndexActivity> index = Robolectric.buildActivity(MallIndexActivity.class, next).setup();
        SmartTabLayout tabs = (SmartTabLayout) index.get().findViewById(R.id.smartTabLayout);
        String[] titles = {"首页", "分类", "购物车", "我的"};
        for (int i = 0; i < titles.length; i++) {
            TextView title = (TextView) tabs.getTabAt(i).findViewById(R.id.tv_index_bottom_tab);
            assertEquals(titles[i], title.getText().toString());
        }

        index.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(index.get().isFinishing());
        index.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(index.get().isFinishing());
        index.destroy();
    }
}
