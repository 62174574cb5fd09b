package com.seldevo.msd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldevo.msd.activity.SplashActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a test): runs the app from its launcher screen against the shop server, follows the
 * screens it starts to the one it stays on, then prints that screen's visible texts and draws it to
 * target/start-screen.png. Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity screen = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // a screen that starts no other within 5 s is the one the app stays on; it has loaded by then
        while (within(5_000, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null)) {
            screen = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("[start] " + screen.getClass().getSimpleName() + " shows:");
        printTexts(root);
        // drawn as a device draws the window (CircularImageView sizes its circle from the canvas)
        System.setProperty("robolectric.pixelCopyRenderMode", "hardware");
        Bitmap image = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        int[] copied = {-1};
        PixelCopy.request(screen.getWindow(), image, result -> copied[0] = result, new Handler(Looper.getMainLooper()));
        waitFor("the copy", () -> copied[0] != -1);
        assertEquals(PixelCopy.SUCCESS, copied[0]);
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] drawn to target/start-screen.png");
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
