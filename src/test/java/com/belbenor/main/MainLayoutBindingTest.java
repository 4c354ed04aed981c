/*
 * Inflates each layout listed in a table through DataBindingUtil. For each one it checks that the
 * result is the expected generated binding class, that the binding is registered on its own root
 * view, and that every public instance field holding a View or a nested binding was filled in. The
 * table pairs layout ids, taken from LayoutIds, Layouts or R.layout, with binding classes. A
 * single test walks the whole table in one loop, so the first failing row stops it, and the
 * failure message names the binding class and, for fields, the field.
 */
package com.belbenor.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belbenor.main.databinding.ItemTabThemeBinding;
import com.belbenor.main.databinding.ItemTabWallpaperBinding;
import com.belbenor.main.databinding.ItemTemplateBinding;
import com.belbenor.main.databinding.ItemWallpaperBinding;
import com.belbenor.main.databinding.MainActivityPhotoAlbumBinding;
import com.belbenor.main.databinding.MainActivityPhotoPreviewBinding;
import com.belbenor.main.databinding.MainActivityPhotoWallBinding;
import com.belbenor.main.databinding.MainActivityWallpaperPreviewBinding;
import com.belbenor.main.databinding.MainDialogGuideBinding;
import com.belbenor.main.databinding.MainFragmentCropImageBinding;
import com.belbenor.main.databinding.MainFragmentThemeBackgroundBinding;
import com.belbenor.main.databinding.MainItemThemeBinding;
import com.belbenor.main.databinding.MainViewEditbarBinding;
import com.belbenor.main.databinding.MainViewTitleHomeBinding;
import com.belbenor.main.databinding.MainViewToolbarBinding;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every main layout whose classes exist inflates through DataBindingUtil into its binding, with
 * each view the binding exposes found in the tree.
 */
@RunWith(RobolectricTestRunner.class)
public class MainLayoutBindingTest {

    /**
     * Each row is {layout id, binding Class}. The loop casts row[0] to Integer and row[1] to
     * Class, so a row in any other shape fails with a ClassCastException. Covering a new layout
     * means adding a row here.
     */
    private static final Object[][] LAYOUTS = {
            {LayoutIds.item_tab_theme, ItemTabThemeBinding.class},
            {LayoutIds.item_tab_wallpaper, ItemTabWallpaperBinding.class},
            {LayoutIds.item_template, ItemTemplateBinding.class},
            {Layouts.item_wallpaper, ItemWallpaperBinding.class},
            {LayoutIds.main_activity_photo_album, MainActivityPhotoAlbumBinding.class},
            {LayoutIds.main_activity_photo_preview, MainActivityPhotoPreviewBinding.class},
            {LayoutIds.main_activity_photo_wall, MainActivityPhotoWallBinding.class},
            {LayoutIds.main_activity_wallpaper_preview, MainActivityWallpaperPreviewBinding.class},
            {R.layout.main_dialog_guide, MainDialogGuideBinding.class},
            {LayoutIds.main_fragment_crop_image, MainFragmentCropImageBinding.class},
            {LayoutIds.main_fragment_theme_background, MainFragmentThemeBackgroundBinding.class},
            {LayoutIds.main_item_theme, MainItemThemeBinding.class},
            {R.layout.main_view_editbar, MainViewEditbarBinding.class},
            {R.layout.main_view_title_home, MainViewTitleHomeBinding.class},
            {LayoutIds.main_view_toolbar, MainViewToolbarBinding.class},
    };

    @Test
    public void everyLayoutInflatesIntoItsBindingWithItsViews() throws Exception {
        // One inflater built from the Robolectric application serves every row.
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        for (Object[] row : LAYOUTS) {
            Class<?> type = (Class<?>) row[1];
            // A null parent with attachToParent false inflates the root on its own, so it is never
            // added to another view.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, (Integer) row[0], null, false);
            assertTrue(type.getSimpleName(), type.isInstance(binding));
            // getBinding on the root must return this same object, which shows the binding was
            // attached to its root view during inflation.
            assertSame(type.getSimpleName(), binding, DataBindingUtil.getBinding(binding.getRoot()));
            // getFields lists only public fields, inherited ones included. The filter below keeps
            // views and nested bindings and drops the rest.
            for (Field field : type.getFields()) {
                boolean view = View.class.isAssignableFrom(field.getType())
                        || ViewDataBinding.class.isAssignableFrom(field.getType());
                // Static fields belong to the class rather than to this inflated tree, so they are
                // skipped. A null instance field fails with the message ClassName.fieldName.
                if (view && !Modifier.isStatic(field.getModifiers())) {
                    assertNotNull(type.getSimpleName() + "." + field.getName(), field.get(binding));
                }
            }
        }
    }
}
