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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belbenor.baselib.arouter.RouterInstance;
import com.belbenor.main.R;
import com.belbenor.main.beans.ImageBean;
import com.belbenor.main.page.matting.fragment.SwitchBackgroundFragment;
import com.belbenor.main.page.matting.fragment.ThemeBackgroundFragment;
import com.belbenor.main.view.PaintPathView;
import com.belbenor.main.view.SwitchBackgroundBottomLayout;
import com.belbenor.main.view.cropimg.NewCropImageView;
import com.belbenor.main.view.cropimg.RectView;
import com.google.android.material.tabs.TabLayout;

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
import java.util.function.BooleanSupplier;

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

    /** Opens the editor on a green 20x20 subject on a white 60x60 photo and waits for its cut-out. */
    private MattingV2Activity openEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Green, as red and blue trade places here: the host's native bitmaps hold B, G, R, A
        // bytes where a device holds the R, G, B, A the matting reads.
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
        waitFor(() -> !canvas.getRectViews().isEmpty());
        assertEquals(1, canvas.getRectViews().size());
        return editor;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void cutoutShowsTheSubjectOnATransparentLayer() throws Exception {
        NewCropImageView canvas = openEditor().findViewById(R.id.cropImageView);
        Bitmap cut = canvas.getRectViews().get(0).getCutBitmap();
        // Cropped to the subject (the upload is a JPEG, so its edge may blur by a pixel).
        assertTrue(cut.getWidth() >= 20 && cut.getWidth() <= 24);
        assertEquals(Color.GREEN, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));

        Bitmap shown = canvas.createExportBitmap(null, null);
        assertEquals(0, Color.alpha(shown.getPixel(3, 3)));
        assertEquals(Color.GREEN, shown.getPixel(30, 30));
    }

    /** A dot of the brush at a point of the photo. */
    private static void brush(PaintPathView view, float x, float y) {
        float[] p = {x, y};
        view.getImageMatrix().mapPoints(p);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, p[0], p[1], 0));
    }

    @Test
    public void brushErasesAndRestores() throws Exception {
        MattingV2Activity editor = openEditor();
        RectView layer = ((NewCropImageView) editor.findViewById(R.id.cropImageView)).getRectViews().get(0);
        editor.findViewById(R.id.leftLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PaintPathView brush = editor.findViewById(R.id.paintPathView);
        ((SeekBar) editor.findViewById(R.id.seek_bar)).setProgress(20);
        View confirm = ((SwitchBackgroundBottomLayout) editor.findViewById(R.id.switchBackgroundLayout)).getConfirmView();

        // Erase the middle of the subject.
        ((RadioButton) editor.findViewById(R.id.erase_radio_button)).setChecked(true);
        brush(brush, 30, 30);
        Bitmap before = layer.getCutBitmap();
        confirm.performClick();
        waitFor(() -> layer.getCutBitmap() != before);
        Bitmap erased = layer.getCutBitmap();
        assertEquals(0, Color.alpha(erased.getPixel(erased.getWidth() / 2, erased.getHeight() / 2)));

        // Restore a piece of the white background beside it: the layer grows to take it in.
        ((RadioButton) editor.findViewById(R.id.edit_radio_button)).setChecked(true);
        brush(brush, 8, 8);
        confirm.performClick();
        waitFor(() -> layer.getCutBitmap() != erased);
        assertTrue(layer.getCutBitmap().getWidth() > 28);
    }

    /** Taps the background at position of the background panel's page for tab. */
    private static void pickBackground(MattingV2Activity editor, int tab, int position) throws Exception {
        SwitchBackgroundFragment panel = null;
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            if (f instanceof SwitchBackgroundFragment) {
                panel = (SwitchBackgroundFragment) f;
            }
        }
        TabLayout tabs = panel.getView().findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() > tab);
        tabs.getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        ThemeBackgroundFragment page = null;
        for (Fragment f : panel.getChildFragmentManager().getFragments()) {
            if (f instanceof ThemeBackgroundFragment && f.getArguments().getInt("FRAGMENT_CUR_POS") == tab) {
                page = (ThemeBackgroundFragment) f;
            }
        }
        RecyclerView list = page.getView().findViewById(R.id.backgroundList);
        waitFor(() -> list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aColourAndATemplateReplaceTheBackground() throws Exception {
        MattingV2Activity editor = openEditor();
        NewCropImageView canvas = editor.findViewById(R.id.cropImageView);
        editor.findViewById(R.id.footerLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Tab 1 holds the server's colours after a "none" entry: #438EDB is the third.
        pickBackground(editor, 1, 2);
        waitFor(() -> canvas.getActualShowAreaColor() == 0xFF438EDB);
        Bitmap shown = canvas.createExportBitmap(null, null);
        assertEquals(0xFF438EDB, shown.getPixel(3, 3));
        assertEquals(Color.GREEN, shown.getPixel(30, 30));

        // Tab 2 is the first server kind; its first template (201) has a 4A90E2 background.
        pickBackground(editor, 2, 0);
        waitFor(() -> canvas.getBackGroundBitmap() != null);
        shown = canvas.createExportBitmap(null, null);
        assertEquals(0xFF4A90E2, shown.getPixel(1, 1));
    }
}
