/*
 * unzipFile streams each entry of an archive into a folder and checks every target path first.
 * zipFile walks a folder recursively and writes each file under its path relative to that folder.
 * Both move bytes through copy's 8 KB buffer.
 */
package com.zalvotia.kidbook.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip archives.
 */
public class ZipUtils {

    /** Unzips the archive at zipPath into the folder outPath; entries leaving the folder are refused. */
    public static void unzipFile(String zipPath, String outPath) throws IOException {
        File out = new File(outPath);
        // The trailing separator keeps a sibling folder such as out2 from passing the prefix test
        // for out.
        String root = out.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                File f = new File(out, e.getName());
                // Stops at the first entry that resolves outside the folder, e.g. ../x. Entries
                // written before it stay on disk.
                if (!f.getCanonicalPath().startsWith(root)) throw new IOException("bad zip entry: " + e.getName());
                if (e.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                // Entries may arrive without their folder entries, so the parent folders are made
                // here.
                f.getParentFile().mkdirs();
                try (OutputStream o = new FileOutputStream(f)) {
                    // copy reads until the current entry ends and leaves the archive stream open
                    // for getNextEntry.
                    copy(in, o);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    }

    /**
     * Packs the files under the folder dirPath into the archive zipPath, paths relative to the
     * folder. False when the folder is missing or empty.
     */
    public static boolean zipFile(String dirPath, String zipPath) throws IOException {
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) return false;
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            add(out, dir, "");
        }
        return true;
    }

    private static void add(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                // Only files become entries, so empty folders are not stored; e.g. dir/a.txt and
                // dir/sub/b.txt become a.txt and sub/b.txt.
                add(out, f, prefix + f.getName() + "/");
                continue;
            }
            out.putNextEntry(new ZipEntry(prefix + f.getName()));
            try (InputStream in = new FileInputStream(f)) {
                copy(in, out);
            }
            out.closeEntry();
        }
    }
}
