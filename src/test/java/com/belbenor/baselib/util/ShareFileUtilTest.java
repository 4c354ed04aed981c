/*
 * A small file is written into the app's files directory and passed to ShareFileUtil.shareFile,
 * which must report Success. The started chooser is unpacked to check that the wrapped send intent
 * carries a content URI from the app's FileProvider authority and an image type.
 */
package com.belbenor.baselib.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sharing a saved picture hands the chooser a content URI of the app's FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class ShareFileUtilTest {

    @Test
    public void sharingAFileOffersAContentUriFromTheProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file must exist under getFilesDir for the provider to map it to a URI.
        File picture = new File(app.getFilesDir(), "cutout.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }

        assertEquals(ShareFileUtil.StartResult.Success, ShareFileUtil.shareFile(app, picture.getPath()));

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.belbenor.aicutout.fileprovider", uri.getAuthority());
        // The path holds the provider's "files" segment followed by the file name, not the file's
        // absolute path.
        assertEquals("/files/cutout.png", uri.getPath());
        assertEquals("image/*", send.getType());
    }
}
