/*
 * Launches the app inside Robolectric at its splash activity, either as the launcher would or from
 * the deep link in the start.uri system property. It then follows each activity that gets started
 * until none is left. It prints that last activity's class and its visible texts, and draws its
 * decor view into a PNG under target.
 */
package com.dorlavik.mojedelo.clientapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.dorlavik.mojedelo.clientapp.splashscreen.StartingSplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a phone would, with Robolectric as its host (not a test: it asserts nothing, and
 * `mvn test` leaves it out by its name). Run it with
 * `mvn -B -q test -Dtest=AppStart [-Dstart.uri=<deep link>]` (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void startServer() {
        System.out.println("stand-in web API: " + AppDriver.server());
    }

    @Test
    public void start() throws Exception {
        String link = System.getProperty("start.uri");
        // An absent or empty start.uri gives a launcher intent, and any other value becomes a VIEW
        // intent that carries the link.
        Intent intent = link == null || link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Setting the class sends the intent straight to the splash activity, whatever its action
        // or data.
        intent.setClass(RuntimeEnvironment.getApplication(), StartingSplashActivity.class);

        Activity onScreen = AppDriver.launch(StartingSplashActivity.class, intent);
        // Each non-null result of followStarted replaces onScreen, so the loop ends on the last
        // activity it returned.
        Activity next;
        while ((next = AppDriver.followStarted()) != null) onScreen = next;

        View window = onScreen.getWindow().getDecorView();
        System.out.println("on screen: " + onScreen.getClass().getName());
        for (String text : AppDriver.visibleTexts(window)) System.out.println("  " + text);

        // Math.max keeps each side at least one pixel, because createBitmap rejects a zero width
        // or height, such as a window that has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and making it absolute lets the printed
        // path be opened from anywhere.
        File png = new File("target/app-start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }
}
