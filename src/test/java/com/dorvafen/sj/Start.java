/*
 * Records the launch path instead of asserting on it. It opens MainActivity, moves the main
 * looper's clock four seconds so delayed splash work fires, and takes whichever activity was
 * started next. That screen is laid out at display size, drawn into a bitmap and saved as PNG, and
 * its class and visible texts are printed.
 */
package com.dorvafen.sj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the program (README: mvn -q test -Dtest=Start): the backend stand-in, then the launcher
 * activity with the real SJApplication under Robolectric. It lets the splash run and prints the
 * screen it lands on, with a screenshot in target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        Activity splash = open(MainActivity.class, null);
        // idleFor moves Robolectric's clock forward, so posts delayed by up to 4 s run at once
        // with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Activity screen = next(splash);
        View decor = screen.getWindow().getDecorView();
        int w = screen.getResources().getDisplayMetrics().widthPixels, h = screen.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out by hand with EXACTLY specs so the drawing covers the full display
        // size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // The target folder must already exist under the working directory, since FileOutputStream
        // does not create folders.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getName() + "\nTexts: " + screen(screen) + "\nScreenshot: target/start.png");
    }
}
