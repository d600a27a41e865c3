/*
 * Starts the launcher activity under Robolectric with native graphics, lets the main looper finish
 * its queued work, draws the window's decor view into a bitmap of the same size, and saves it as a
 * PNG so the rendered home screen can be inspected by eye.
 */
package com.ralbemex.credit;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app from its launcher activity under Robolectric and writes what the home screen
 * shows to target/home.png. Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs tasks the activity posted during setup, so the drawing shows their results.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // Width and height come from the layout that setup already performed; an unmeasured view
        // would give zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Relative to the working directory; the target directory must already exist or opening
        // the stream throws.
        File file = new File("target/home.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("home screen written to " + file.getAbsolutePath());
    }
}
