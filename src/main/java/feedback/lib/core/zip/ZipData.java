/*
 * Writes one archive from a list of paths. zip opens the output and walks each existing source,
 * and add recurses through folders, so every entry name starts with its source's own name. An
 * IOException anywhere removes the half-written archive.
 */
package feedback.lib.core.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs files and folders into one zip archive; a folder goes in with its tree under its own name.
 */
public class ZipData {

    /**
     * @return true when the archive was written
     */
    public static boolean zip(String[] srcPaths, String zipPath) {
        File zipFile = new File(zipPath);
        // A bare file name has no parent, so folders are made only when the path names one.
        if (zipFile.getParentFile() != null) {
            zipFile.getParentFile().mkdirs();
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (String path : srcPaths) {
                File src = new File(path);
                // Missing sources are skipped without error: if none exist, an empty archive is
                // written and true is returned.
                if (src.exists()) {
                    add(out, src, src.getName());
                }
            }
            return true;
        } catch (IOException e) {
            // Removes the partial archive so a failed call leaves no file behind.
            zipFile.delete();
            return false;
        }
    }

    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            // The trailing "/" marks a folder entry, so empty folders still appear in the archive.
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            // listFiles gives null when the folder cannot be read; such a folder stays in as an
            // empty entry.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Names nest under the top folder's name, e.g. logs/app/today.txt. Two sources
                    // with the same name give a duplicate entry, a ZipException, which fails the
                    // whole archive.
                    add(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        out.closeEntry();
    }
}
