/*
 * Builds a small zip holding one entry, lib/first ABI/mapped demo name, and makes it the app's
 * APK. It checks that the locator finds the entry only through a matching ABI, and that
 * NativeLoader extracts it and then fails to link it. A name absent from the APK raises
 * LibraryNotFoundException.
 */
package app.nativelib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeLoaderTest {
    /**
     * Starts with the ELF magic bytes but is not a whole library, so extraction succeeds and
     * linking fails.
     */
    private static final byte[] LIB = {0x7f, 'E', 'L', 'F', 1, 2, 3};

    private Application app;
    private String abi;
    private String fileName;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        abi = Build.SUPPORTED_ABIS[0];
        // mapLibraryName adds the platform's prefix and suffix; for example, demo becomes
        // libdemo.so on Linux.
        fileName = System.mapLibraryName("demo");
        File apk = new File(app.getCacheDir(), "base.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("lib/" + abi + "/" + fileName));
            zip.write(LIB);
            zip.closeEntry();
        }
        // Pointing sourceDir at the zip makes the code under test read it as the app's APK.
        app.getApplicationInfo().sourceDir = apk.getPath();
    }

    @Test
    public void locatorFindsTheLibraryInTheApk() throws Exception {
        ApkLibraryLocator locator = new ApkLibraryLocator();
        LibraryLoader loader = new LibraryLoader(new LoadStrategy(), locator);

        // The first ABI has no entry, so the search must go on to the second one. The returned
        // zipFile is left open, and the test closes it.
        ApkLibraryLocator.Found found = locator.find(app, new String[]{"no-such-abi", abi}, fileName, loader);
        assertEquals("lib/" + abi + "/" + fileName, found.entry.getName());
        found.zipFile.close();
        assertNull(locator.find(app, new String[]{"no-such-abi"}, fileName, loader));
        assertArrayEquals(new String[]{abi}, locator.findAbisInApk(app, fileName));
    }

    @Test
    public void loaderExtractsTheLibraryOrReportsItMissing() throws Exception {
        try {
            NativeLoader.load(app, "demo");
            fail();
        } catch (UnsatisfiedLinkError expected) {
            // extracted, but not a loadable library
        }
        // The extracted copy sits in the app's private lib directory and must match LIB byte for
        // byte.
        File extracted = new File(app.getDir("lib", Context.MODE_PRIVATE), fileName);
        assertArrayEquals(LIB, Files.readAllBytes(extracted.toPath()));

        try {
            NativeLoader.load(app, "missing");
            fail();
        } catch (LibraryNotFoundException e) {
            // The message names the library and the places looked in. The found list is empty
            // because the APK holds no entry for missing.
            assertTrue(e.getMessage(), e.getMessage().startsWith("Could not find 'missing'. Looked for: ["));
            assertTrue(e.getMessage(), e.getMessage().endsWith("], but only found: []."));
        }
    }
}
