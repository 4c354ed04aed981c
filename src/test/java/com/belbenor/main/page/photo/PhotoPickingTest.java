/*
 * Drives the photo-picking screens under Robolectric against a fake media provider. setUp writes
 * three small JPEGs into two folders under the app's files directory and registers Media, so image
 * queries return a cursor of their paths with rising modification times. Each test routes to the
 * wall, takes the started intent with next() and builds the activity from it. It then waits with
 * rows() until the loaded list has the expected size before reading paths or clicking rows. The
 * paths list, in write order, is what every assertion compares against.
 */
package com.belbenor.main.page.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.belbenor.aicutout.UserTap;
import com.belbenor.baselib.arouter.RouterInstance;
import com.belbenor.main.StringIds;
import com.belbenor.main.ViewIds;
import com.belbenor.main.adapters.PhotoWallAdapter;
import com.belbenor.main.beans.ImageBean;
import com.belbenor.main.databinding.MainActivityPhotoWallBinding;
import com.belbenor.main.databinding.MainViewToolbarBinding;
import com.belbenor.main.page.matting.MattingV2Activity;
import com.belbenor.main.page.photo.album.PhotoAlbumActivity;
import com.belbenor.main.page.photo.preview.PhotoPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;


/**
 * Picking a photo: the wall shows the device's photos (the shadow MediaStore), the album list
 * groups them by folder and a chosen album narrows the wall, a picker returns the path, and from
 * the home entry a tap opens the preview, which opens the editor with that photo.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickingTest {
    /**
     * The application whose shadow records the activities that the code under test starts.
     */
    private Application app;
    /**
     * Absolute paths in write order: index 0 is a.jpg (Camera), 1 is b.jpg (Trips), 2 is c.jpg
     * (Camera).
     */
    private final List<String> paths = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The cursor has only these two columns, so any column the app reads from a query result
        // must be one of them.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.ImageColumns.DATE_MODIFIED});
        // Assigned before the provider is registered, because query hands back this static cursor
        // rather than building one.
        Media.rows = cursor;
        // Oldest first, as the query sorts them.
        String[][] photos = {{"Camera", "a.jpg"}, {"Trips", "b.jpg"}, {"Camera", "c.jpg"}};
        // Row i gets modification time 1000 + i, so c.jpg (1002) is the newest and the wall is
        // expected to list it first.
        for (int i = 0; i < photos.length; i++) {
            File dir = new File(app.getFilesDir(), photos[i][0]);
            dir.mkdirs();
            File file = new File(dir, photos[i][1]);
            // A solid 8x8 bitmap compressed to JPEG gives each path a real, decodable image file.
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(file.getAbsolutePath());
            cursor.addRow(new Object[]{file.getAbsolutePath(), 1000 + i});
        }
        // Registering under MediaStore.AUTHORITY makes content resolver queries for images reach
        // Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** The device's media store, holding the photos written in setUp. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; setUp replaces it before each
         * test.
         */
        static MatrixCursor rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the external images URI gets rows; a query on any other URI yields null.
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri) ? rows : null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Idling the main looper first lets posted startActivity calls run. getNextStartedActivity
     * removes the intent it returns, so successive calls see successive starts, and a missing
     * start fails the test here.
     */
    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /**
     * The router must resolve "/main/photo" to the wall; building from the routed intent keeps the
     * extras. setup() runs create, start and resume, and visible() attaches the window so views
     * can be clicked.
     */
    private ActivityController<PhotoWallActivity> openWall(Bundle extras) {
        RouterInstance.go("/main/photo", extras);
        Intent intent = next();
        assertEquals(PhotoWallActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PhotoWallActivity.class, intent).setup().visible();
    }

    /** The photos load off the main thread; waits until the list shows count rows. */
    private RecyclerView rows(Activity activity, int id, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        // Polls up to 200 times with 20 ms sleeps, about 4 s, while the adapter is missing or its
        // count differs. Each round idles the main looper so results posted from the loading
        // thread are applied.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() != count); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getAdapter().getItemCount());
        // Measuring and laying out creates view holders for on-screen positions; without it
        // findViewHolderForAdapterPosition returns null in tap and in the album name lookup.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String path(RecyclerView list, int position) {
        // The cast holds only for the photo list; the album list's adapter is not read this way.
        return ((PhotoWallAdapter) list.getAdapter()).getData().get(position).getImgPath();
    }

    private static void tap(RecyclerView list, int position) {
        // Throws if the position has no laid-out holder, so rows() must run first.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void wallShowsThePhotosAndAnAlbumNarrowsIt() throws Exception {
        ActivityController<PhotoWallActivity> wall = openWall(new Bundle());
        RecyclerView photos = rows(wall.get(), ViewIds.photoRecyclerView, 3);
        // Newest first: position 0 is c.jpg.
        assertEquals(paths.get(2), path(photos, 0));

        // The toolbar binding is reached through the data binding attached to the content view's
        // first child.
        MainViewToolbarBinding toolbar = DataBindingUtil.<MainActivityPhotoWallBinding>getBinding(
                ((ViewGroup) wall.get().findViewById(android.R.id.content)).getChildAt(0)).toolbar;
        UserTap.tap(toolbar.rightTextView);
        PhotoAlbumActivity albums = Robolectric.buildActivity(PhotoAlbumActivity.class, next()).setup().visible().get();
        // Three album rows: the all-photos entry and one per folder, Camera and Trips.
        RecyclerView albumList = rows(albums, ViewIds.recyclerView, 3);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            names.add(((TextView) albumList.findViewHolderForAdapterPosition(i).itemView.findViewById(ViewIds.albumNameView)).getText().toString());
        }
        assertEquals(app.getString(StringIds.all_photos), names.get(0));
        // Only the first row's position is fixed; the two folder rows may come in either order,
        // hence the lookup by name below.
        assertTrue(names.contains("Camera") && names.contains("Trips"));

        tap(albumList, names.indexOf("Trips"));
        // Choosing an album starts the wall again; newIntent delivers that intent to the existing
        // wall instead of building a second one.
        wall.newIntent(next());
        // Only b.jpg is in Trips, so the narrowed wall has one row.
        assertEquals(paths.get(1), path(rows(wall.get(), ViewIds.photoRecyclerView, 1), 0));
        // the toolbar's back icon closes the wall
        UserTap.tap(toolbar.backImage);
        assertTrue(wall.get().isFinishing());
    }

    @Test
    public void pickerReturnsThePickedPath() throws Exception {
        Bundle extras = new Bundle();
        // With this flag set, a tap is expected to set a result on the wall rather than open
        // another screen.
        extras.putBoolean("pickerBackground", true);
        ActivityController<PhotoWallActivity> wall = openWall(extras);
        tap(rows(wall.get(), ViewIds.photoRecyclerView, 3), 1);
        // The wall is expected to report result code 0, with the tapped path (b.jpg at position 1)
        // under the "path" extra.
        assertEquals(0, shadowOf(wall.get()).getResultCode());
        assertEquals(paths.get(1), shadowOf(wall.get()).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void homeEntryOpensThePreviewAndTheEditorWithThePhoto() throws Exception {
        Bundle extras = new Bundle();
        // This value is expected to travel unchanged through the preview into the editor's intent.
        extras.putInt("cut_tyep", 10);
        ActivityController<PhotoWallActivity> wall = openWall(extras);
        tap(rows(wall.get(), ViewIds.photoRecyclerView, 3), 0);
        Intent preview = next();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The test builds the preview and reads the next start straight away, with no tap in
        // between.
        Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup();
        Intent editor = next();
        assertEquals(MattingV2Activity.class.getName(), editor.getComponent().getClassName());
        // The editor receives an ImageBean under "photoPath", holding the tapped newest photo,
        // c.jpg.
        assertEquals(paths.get(2), ((ImageBean) editor.getSerializableExtra("photoPath")).getImgPath());
        assertEquals(10, editor.getIntExtra("cut_tyep", 0));
    }
}
