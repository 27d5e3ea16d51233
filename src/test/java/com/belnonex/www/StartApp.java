package com.belnonex.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README, "Start"), not part of the test suite: starts the store server's stand-in, launches the
 * app from its launcher as AppHost does, waits until the screen it lands on has loaded, prints that screen and saves
 * a screenshot to target/start-screen.png. With -Dstart.user and -Dstart.password it first saves that customer's
 * session as the sign-in screen does. Native graphics so that the screen is drawn.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHost {

    @Test
    public void start() throws Exception {
        System.out.println(serverLog.get(0));
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) {
            signIn(user, System.getProperty("start.password", ""));
            System.out.println("Signed in as " + user);
        }
        Activity screen = launchApp();
        settled(screen);
        View decor = screen.getWindow().getDecorView();
        // Glide loads images once the views are laid out: let frames pass until those on screen have come.
        waitUntil("the images on screen", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            return imagesLoaded(decor);
        });

        System.out.println("Screen: " + screen.getClass().getName());
        if (screen instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) System.out.println("Fragment: " + fragment.getClass().getName());
            }
        }
        for (String text : texts(decor)) System.out.println("  " + text);

        // A display draws frame after frame; an image's cross-fade starts at its first draw and ends a second later.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        bitmap.eraseColor(0);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static boolean imagesLoaded(View view) {
        if (view instanceof ImageView && view.getGlobalVisibleRect(new Rect()) && ((ImageView) view).getDrawable() == null) {
            return false;
        }
        if (view instanceof ViewGroup && view.isShown()) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!imagesLoaded(group.getChildAt(i))) return false;
            }
        }
        return true;
    }
}
