/*
 * Checks FileUtils.getFilePathByUri on two kinds of URI. A file URI maps to its absolute path, and
 * a content URI with no file behind it is copied byte for byte into the app's cache directory.
 */
package com.sybero.atschool_tnu.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void givesTheFileOfAFileUriAndCopiesContentWithoutAPathIntoTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picked = new File(app.getFilesDir(), "picked.jpg");
        // picked.jpg is never written, so the path comes from the URI alone.
        assertEquals(picked.getAbsolutePath(), FileUtils.getFilePathByUri(app, Uri.fromFile(picked)));

        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Uri shared = Uri.parse("content://com.example.gallery.provider/images/42");
        // Registers a stream for the content URI, which has no file path of its own.
        shadowOf(app.getContentResolver()).registerInputStream(shared, new ByteArrayInputStream(photo));
        File copy = new File(FileUtils.getFilePathByUri(app, shared));
        // The copy lands directly in the cache directory with identical bytes.
        assertEquals(app.getCacheDir(), copy.getParentFile());
        assertArrayEquals(photo, Files.readAllBytes(copy.toPath()));
    }
}
