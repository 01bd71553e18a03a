/*
 * Drives the app through Robolectric by setting up MainActivity and advancing the main looper's
 * paused clock so that its scheduled work runs. It then builds TabHost from the intent
 * MainActivity started, and draws TabHost's decor view into a bitmap saved as a PNG. The order
 * matters, because getNextStartedActivity only has an intent once MainActivity has started one.
 */
package com.lorbevia.musicfind.mp3cutter.playermusicdownload;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Starts the app as a phone would and writes a PNG of the screen that TabHost shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs every main-looper task due within 1970 ms. A start scheduled later than that has
        // not happened yet, so getNextStartedActivity would give null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1970));
        TabHost tabs = Robolectric.buildActivity(TabHost.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // Runs the tasks that TabHost's setup posted, so the view is drawn in its settled state.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = tabs.getWindow().getDecorView();
        // The size comes from the layout done in setup. 360dp by 640dp at xhdpi (2x) gives 720 by
        // 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // the target folder is missing.
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of TabHost: " + png);
    }
}
