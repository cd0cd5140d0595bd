/*
 * Launches MainActivity once under Robolectric, prints the toolbar's title and subtitle and writes
 * a PNG of the window, with no assertions. Native graphics mode makes draw produce real pixels.
 * The xhdpi qualifier doubles the 360x640dp screen to a 720x1280 bitmap.
 */
package org.qtproject.example.gumDev_Bibliya_Swedish;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric does the host's part and launches MainActivity on a phone-sized screen,
 * prints its title and subtitle and saves the window as target/start.png.
 * Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the posted work so the window is drawn in its settled state.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("title: " + activity.getTitle());
        System.out.println("subtitle: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getSubtitle());

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create a
        // missing target folder.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // The quality value has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }
}
