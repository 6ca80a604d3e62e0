/*
 * Static file helpers; getFileSize turns every failure into -1.
 */
package app.file;

import java.io.File;

public final class FileUtils {
    /**
     * The size in bytes, or -1 when the file is missing or cannot be read.
     */
    public static long getFileSize(String path) {
        try {
            File file = new File(path);
            // A directory also gives -1, since isFile is false for it. A null path throws inside
            // the try and gives -1.
            return file.isFile() ? file.length() : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Deletes the file, or the directory with everything in it when recursive is set.
     */
    public static boolean deleteFile(String path, boolean recursive) {
        return path != null && delete(new File(path), recursive);
    }

    private static boolean delete(File file, boolean recursive) {
        File[] children = recursive ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        // Children are deleted first because a directory must be empty before it can be deleted.
        // The result reflects only this file.
        return file.delete();
    }
}
