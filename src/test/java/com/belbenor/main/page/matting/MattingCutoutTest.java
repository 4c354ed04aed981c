package com.belbenor.main.page.matting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;

import com.belbenor.baselib.arouter.RouterInstance;
import com.belbenor.main.R;
import com.belbenor.main.beans.ImageBean;
import com.belbenor.main.view.cropimg.NewCropImageView;
import com.belbenor.main.view.cropimg.RectView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The AI cut-out against the backend replacement: upload through the OSS SDK, task, poll, mask,
 * and the local erase (the WX stand-in) leave the subject alone on a transparent layer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MattingCutoutTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
        System.setProperty("backend.url", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("backend.url");
    }

    @Test
    public void cutoutShowsTheSubjectOnATransparentLayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A green 20x20 subject on a white 60x60 photo. Green, as red and blue trade places here:
        // the host's native bitmaps hold B, G, R, A bytes where a device holds the R, G, B, A the
        // matting reads.
        Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        Paint green = new Paint();
        green.setColor(Color.GREEN);
        new Canvas(photo).drawRect(20, 20, 40, 40, green);
        File file = new File(app.getFilesDir(), "subject.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Bundle extras = new Bundle();
        extras.putSerializable("photoPath", new ImageBean(file.getAbsolutePath()));
        extras.putInt("cut_tyep", 10);
        RouterInstance.go("/main/matting_v2", extras);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        MattingV2Activity editor = Robolectric.buildActivity(MattingV2Activity.class, intent).setup().visible().get();

        NewCropImageView canvas = editor.findViewById(R.id.cropImageView);
        for (int i = 0; i < 500 && canvas.getRectViews().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, canvas.getRectViews().size());
        RectView layer = canvas.getRectViews().get(0);
        Bitmap cut = layer.getCutBitmap();
        // Cropped to the subject (the upload is a JPEG, so its edge may blur by a pixel).
        assertTrue(cut.getWidth() >= 20 && cut.getWidth() <= 24);
        assertEquals(Color.GREEN, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));

        Bitmap shown = canvas.createExportBitmap(null, null);
        assertEquals(0, Color.alpha(shown.getPixel(3, 3)));
        assertEquals(Color.GREEN, shown.getPixel(30, 30));
    }
}
