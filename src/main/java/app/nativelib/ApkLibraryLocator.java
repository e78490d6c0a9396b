/*
 * Searches the app's installed APK files, the base APK plus any split APKs, for a native library
 * stored under lib/<abi>/<name>. It either opens the first matching entry or lists every ABI
 * directory that contains the library. getApkPaths supplies the archive list to both find and
 * findAbisInApk. find returns its ZipFile still open inside Found, so the caller must close it,
 * while archives with no match are closed before the next APK is tried.
 */
package app.nativelib;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.zendarix.ads.StringBuilderFactory;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkLibraryLocator implements NativeLoader.LibraryLocator {

    /**
     * Returns null when no APK holds the library; within one APK, ABIs are tried in the order of
     * deviceSupportedAbis, so the earliest listed ABI that is present wins.
     */
    public final Found find(Context context, String[] deviceSupportedAbis, String libName, LibraryLoader loader) {
        for (String apkPath : getApkPaths(context)) {
            ZipFile zipFile = null;
            // Opening is tried up to five times; if every attempt throws, zipFile stays null and
            // this APK is skipped.
            int retries = 5;
            while (retries-- > 0) {
                try {
                    zipFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
                    break;
                } catch (IOException ignored) {

                }
            }

            if (zipFile == null) continue;

            retries = 5;
            while (retries-- > 0) {
                for (String abi : deviceSupportedAbis) {
                    // Builds the entry name with File.separatorChar, e.g. abi "arm64-v8a" and
                    // libName "libfoo.so" give "lib/arm64-v8a/libfoo.so" on Android.
                    String entryPath = StringBuilderFactory.create("lib").append(File.separatorChar).append(abi)
                            .append(File.separatorChar).append(libName).toString();
                    Objects.requireNonNull(loader);
                    String.format(Locale.US, "Looking for %s in APK %s...", entryPath, apkPath);
                    ZipEntry entry = zipFile.getEntry(entryPath);

                    if (entry != null) {
                        // The ZipFile is not closed on this path; ownership passes to the caller
                        // through Found.
                        return new Found(zipFile, entry);
                    }
                }
            }

            try {
                zipFile.close();
            } catch (IOException ignored) {
            }
        }

        return null;
    }

    public final String[] findAbisInApk(Context context, String libName) {
        // Group 1 captures the single directory between lib and the library name, e.g. entry
        // "lib/x86/libfoo.so" yields "x86"; [^/]* keeps nested paths from matching.
        Pattern pattern = Pattern.compile(StringBuilderFactory.create("lib").append(File.separatorChar).append("([^\\")
                .append(File.separatorChar).append("]*)").append(File.separatorChar).append(libName).toString());
        // A set, so an ABI found in several APKs is reported once; the returned order is
        // unspecified.
        HashSet<String> abis = new HashSet<>();
        String[] apkPaths = getApkPaths(context);
        for (String apkPath : apkPaths) {
            ZipFile zipFile;
            try {
                // Unlike find, an APK that fails to open is skipped at once, with no retry.
                zipFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
            } catch (IOException ignored) {
                continue;
            }
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                Matcher matcher = pattern.matcher(entries.nextElement().getName());
                if (matcher.matches()) {
                    abis.add(matcher.group(1));
                }
            }
            try {
                zipFile.close();
            } catch (IOException ignored) {
            }
        }
        return abis.toArray(new String[abis.size()]);
    }

    public final String[] getApkPaths(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String[] splitSourceDirs = appInfo.splitSourceDirs;

        // The base APK comes first, followed by the split APKs in their given order.
        if (splitSourceDirs != null && splitSourceDirs.length != 0) {
            String[] apkPaths = new String[1 + splitSourceDirs.length];
            apkPaths[0] = appInfo.sourceDir;

            System.arraycopy(splitSourceDirs, 0, apkPaths, 1, splitSourceDirs.length);

            return apkPaths;
        }

        return new String[] {
                appInfo.sourceDir
        };
    }

    /**
     * Open archive plus matched entry, which the caller reads and then closes.
     */
    public static class Found {
        public ZipFile zipFile;
        public ZipEntry entry;

        public Found(ZipFile zipFile, ZipEntry entry) {
            this.zipFile = zipFile;
            this.entry = entry;
        }
    }
}
