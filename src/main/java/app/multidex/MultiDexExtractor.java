/*
 * Extracts each secondary dex of an APK into its own small zip under the dex directory, and
 * records the APK's time stamp, central directory CRC and dex count in the "multidex.version"
 * preferences so later loads can skip extraction. The constructor computes the CRC, then blocks
 * until it holds an exclusive lock on MultiDex.lock, so only one process at a time reads or
 * rewrites the zips. load must be called while that lock is held, and close must follow to release
 * it for other processes.
 */
package app.multidex;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Copies the APK's secondary dex files (classes2.dex, classes3.dex, ...) into one zip each in the
 * dex directory, and reuses them while the APK keeps its time stamp and the CRC of its central
 * directory. A file lock on the dex directory is held from construction until close.
 */
public final class MultiDexExtractor implements Closeable {
    private final File sourceApk;
    private final File dexDir;
    private final long sourceCrc;
    private final RandomAccessFile lockRaf;
    private final FileLock cacheLock;

    public MultiDexExtractor(File sourceApk, File dexDir) throws IOException {
        this.sourceApk = sourceApk;
        this.dexDir = dexDir;
        // Computed before locking, so an APK that cannot be read throws before the lock file is
        // ever opened.
        this.sourceCrc = getZipCrc(sourceApk);
        this.lockRaf = new RandomAccessFile(new File(dexDir, "MultiDex.lock"), "rw");
        try {
            // lock() blocks until no other process holds the lock; on failure the file is closed
            // here, because close() can never run on an object whose constructor threw.
            this.cacheLock = lockRaf.getChannel().lock();
        } catch (IOException e) {
            lockRaf.close();
            throw e;
        }
    }

    /**
     * Returns the secondary dex zips, extracting them again when forced or when the APK changed.
     */
    public ArrayList load(Context context, boolean forceReload) throws IOException {
        SharedPreferences prefs = context.getSharedPreferences("multidex.version", Context.MODE_PRIVATE);
        ArrayList files = new ArrayList();
        boolean complete = true;
        // dex.number counts the primary dex too, so a stored 3 means classes2 and classes3; the
        // default of 1 leaves the loop empty on a first run.
        for (int i = 2; i <= prefs.getInt("dex.number", 1); i++) {
            File zip = extractedFile(i);
            complete &= zip.isFile();
            files.add(zip);
        }
        // A missing zip, a forced reload or a changed time stamp or CRC falls through to a full
        // extraction; the -1 defaults keep a first run from matching.
        if (!forceReload && complete && prefs.getLong("timestamp", -1) == sourceApk.lastModified()
                && prefs.getLong("crc", -1) == sourceCrc) {
            return files;
        }
        files.clear();
        ZipFile apk = new ZipFile(sourceApk);
        try {
            ZipEntry dex;
            // Stops at the first missing number, so an APK with classes2 and classes3 but no
            // classes4 gives two zips.
            for (int i = 2; (dex = apk.getEntry("classes" + i + ".dex")) != null; i++) {
                File zip = extractedFile(i);
                InputStream in = apk.getInputStream(dex);
                ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
                try {
                    out.putNextEntry(new ZipEntry("classes.dex"));
                    byte[] buffer = new byte[16384];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    out.closeEntry();
                } finally {
                    in.close();
                    out.close();
                }
                files.add(zip);
            }
        } finally {
            apk.close();
        }
        // Written only after every zip is complete, and with commit rather than apply so the
        // record is on disk before the files are returned; an exception above leaves the earlier
        // record in place.
        prefs.edit().putLong("timestamp", sourceApk.lastModified()).putLong("crc", sourceCrc)
                .putInt("dex.number", files.size() + 1).commit();
        return files;
    }

    private File extractedFile(int index) {
        return new File(dexDir, sourceApk.getName() + ".classes" + index + ".zip");
    }

    /**
     * CRC32 of the APK's central directory, which changes whenever any entry changes.
     */
    private static long getZipCrc(File apk) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(apk, "r");
        try {
            ZipFileReader.EndOfCentralDirectory dir = ZipFileReader.findEndOfCentralDirectory(raf);
            byte[] buffer = new byte[(int) dir.centralDirectorySize];
            raf.seek(dir.centralDirectoryOffset);
            raf.readFully(buffer);
            CRC32 crc = new CRC32();
            crc.update(buffer);
            return crc.getValue();
        } finally {
            raf.close();
        }
    }

    @Override
    public void close() throws IOException {
        try {
            cacheLock.release();
        } finally {
            lockRaf.close();
        }
    }
}
