/*
 * Boots the app on Robolectric and dumps what it shows. Two launcher apps are installed for the
 * list to find, the list activity starts from the app's own launch intent, and the looper runs for
 * a second of virtual time. Every window the window manager holds is then printed as text and
 * drawn onto one bitmap, the largest first, so dialogs land centred on top of it.
 */
package com.ci.applocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The README's start command, left out of the test run: boots the app as the launcher does, prints
 * the texts on the screen and writes the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // AsyncTasks now run at once on the calling thread, so background loading has finished
        // once the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppListTest.installLauncherApp("com.example.mail", "Mail");
        AppListTest.installLauncherApp("com.example.camera", "Camera");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(ApplicationListActivity.class, launch).setup();
        // Moves the fake clock a second ahead, running delayed posts that fall due by then as well
        // as pending ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The activity's window first, the dialogs over it in the middle of the screen.
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(WindowManager.class));
        List<View> windows = new ArrayList<>(windowManager.getViews());
        // Largest area first: with a 1080x1920 window and a 900x600 dialog, the bitmap is
        // 1080x1920 and the dialog is drawn at (90, 660).
        windows.sort(Comparator.comparingInt(window -> -window.getWidth() * window.getHeight()));
        Bitmap screen = Bitmap.createBitmap(windows.get(0).getWidth(), windows.get(0).getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        for (View window : windows) {
            System.out.println("-- window " + window.getWidth() + "x" + window.getHeight());
            printTexts(window);
            // Save and restore keep one window's translation from adding to the next.
            canvas.save();
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        // The target folder must already exist.
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screen written to target/start.png");
    }

    /**
     * Depth first; a TextView with empty text prints its hint in brackets, and one that is not
     * shown prints nothing.
     */
    private static void printTexts(View view) {
        if (view.isShown() && view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println(text.getText());
            } else if (text.getHint() != null) {
                System.out.println("[" + text.getHint() + "]");
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
