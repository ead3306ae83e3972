package Lotus.online;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ThemeZipExtractor {
    private String baseDir;

    /**
     * zipPath is not stored. The target directory is created at construction, and a failed mkdirs
     * is not reported.
     */
    public ThemeZipExtractor(String zipPath, String targetDir) {
        baseDir = targetDir;
        createDirectory("");
    }

    private void createDirectory(String subPath) {
        File file = new File(baseDir + subPath);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
    }

    /**
     * Compares canonical paths by string prefix, so ".." segments and symlinks are resolved before
     * the check. The target's path is followed by a separator, so a sibling folder whose name
     * begins with the target's name does not pass.
     */
    private void checkPathTraversal(File file, String targetDir) throws Exception {
        String canonicalPath = new File(targetDir).getCanonicalPath();
        String entryPath = file.getCanonicalPath();
        if (!entryPath.startsWith(canonicalPath + File.separator)) {
            throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", entryPath));
        }
    }

    /**
     * I/O errors are printed and thrown, so the caller can tell a failed extraction from a full
     * one. targetDir is joined to entry names with no separator. Example: "/t/" +
     * "rose/bg.png".
     */
    public void unzip(String targetDir, String zipPath) throws IOException {
        ZipInputStream zipInputStream;
        byte[] buffer;
        try {
            FileInputStream fileInputStream = new FileInputStream(zipPath);
            zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));
            buffer = new byte[1024];
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        // The archive is closed on every way out of the loop
        try (zipInputStream) {
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    zipInputStream.close();
                    return;
                }
                String name = nextEntry.getName();
                File file = new File(targetDir + name);
                // Stop before anything is written outside the target directory
                try {
                    checkPathTraversal(file, targetDir);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Entries written before the rejected one stay on disk.
                    return;
                }
                if (nextEntry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parent directories are not created here. They must already exist from the
                    // first pass in ThemeUnzipTask.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(targetDir + name)) {
                        while (true) {
                            int read = zipInputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                    }
                    // Closes the current entry so the next getNextEntry reads from the following
                    // entry.
                    zipInputStream.closeEntry();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }
}
