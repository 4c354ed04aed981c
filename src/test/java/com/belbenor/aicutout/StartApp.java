/*
 * Starts the local server and sets the backend address, then launches the activity that the
 * manifest's launch intent names. After half a second of main-looper time, the window and any
 * showing dialog are drawn into one bitmap. The bitmap is written as a PNG, and the finally block
 * always clears the property and stops the server.
 */
package com.belbenor.aicutout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): the manifest's Application, then its launcher activity, with the
 * backend replacement on 127.0.0.1; what shows is saved to target/screens/start.png.
 * Not a test (surefire's default patterns leave it out): run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        System.setProperty("backend.url", server.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The package manager's launch intent gives the launcher activity's class name.
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
            // Lets posted work such as first layouts and startup callbacks run before the screen
            // is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

            View decor = activity.getWindow().getDecorView();
            // The decor must have been laid out: a width or height of 0 makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View dialogDecor = dialog.getWindow().getDecorView();
                // Dims the screen with half-opaque black, then centres the dialog, e.g. a 1080 px
                // wide screen and a 900 px wide dialog give an x offset of 90.
                canvas.drawARGB(0x80, 0, 0, 0);
                canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
                dialogDecor.draw(canvas);
            }
            File out = new File("target/screens/start.png");
            // Creates target/screens if needed so the stream below can open the file.
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("screenshot: " + out.getAbsolutePath() + " (" + activity.getClass().getName() + ")");
        } finally {
            System.clearProperty("backend.url");
            server.stop();
        }
    }
}
