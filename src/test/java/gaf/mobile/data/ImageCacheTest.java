/*
 * Checks when ImageCache.getImageUri answers with a file URI. cached creates an empty file at the
 * path getImageFile gives and backdates its modification time. The cache returns the URI only
 * while the file is younger than its validity, which is one hour by default, or at any age when
 * the validity is 0. Missing names and folders give null.
 */
package gaf.mobile.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import com.valleno.newsagency.AppTest;
import java.io.File;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ImageCacheTest extends AppTest {

    private static final long MINUTE = 60_000L;

    /** A cached file last modified the given minutes ago. */
    private static File cached(ImageCache cache, String name, long minutesAgo) throws Exception {
        File file = cache.getImageFile(name);
        // The cache folder may not exist yet, so it is created before the file.
        file.getParentFile().mkdirs();
        file.createNewFile();
        // 59 and 61 minutes lie a minute either side of the one-hour default, leaving room for the
        // time the test itself takes.
        file.setLastModified(Calendar.getInstance().getTimeInMillis() - minutesAgo * MINUTE);
        return file;
    }

    @Test
    public void fileIsReturnedWithinTheDefaultHourOnly() throws Exception {
        ImageCache cache = new ImageCache(RuntimeEnvironment.getApplication());
        File fresh = cached(cache, "fresh.jpg", 59);
        assertEquals(Uri.fromFile(fresh), cache.getImageUri("fresh.jpg"));
        cached(cache, "old.jpg", 61);
        assertNull(cache.getImageUri("old.jpg"));
    }

    @Test
    public void validityOfZeroNeverExpires() throws Exception {
        ImageCache cache = new ImageCache(RuntimeEnvironment.getApplication(), 0L);
        // A file a year old, 525600 minutes, is still returned when the validity is 0.
        File old = cached(cache, "old.jpg", 365L * 24 * 60);
        assertEquals(Uri.fromFile(old), cache.getImageUri("old.jpg"));
    }

    @Test
    public void missingFileOrFolderIsNull() throws Exception {
        ImageCache cache = new ImageCache(RuntimeEnvironment.getApplication(), 0L);
        assertNull(cache.getImageUri("missing.jpg"));
        // A directory at a cache path does not count as a cached image.
        cache.getImageFile("folder").mkdirs();
        assertNull(cache.getImageUri("folder"));
    }
}
