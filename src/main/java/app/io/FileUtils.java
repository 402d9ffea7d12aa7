/*
 * Holds a shared Charset and deletes the contents of a directory tree depth first, reporting the
 * first path it cannot list or delete as an IOException.
 */
package app.io;

import apkmanager.stringen.v1.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public abstract class FileUtils {
    /**
     * Charset.forName throws for an unknown or unsupported name, which would make class
     * initialisation fail.
     */
    public static final Charset charset = Charset.forName(StringDecoder._se_v1("").intern());

    static {
        // Looked up once more at class load; the result is not kept.
        Charset.forName(StringDecoder._se_v1("").intern());
    }

    /**
     * Removes everything under dir but leaves dir itself; the first failure stops the walk, and
     * entries already deleted stay gone.
     */
    public static void deleteRecursively(final File dir) throws IOException {
        final var files = dir.listFiles();

        // listFiles returns null when dir is not a directory or cannot be read.
        if (files == null) {
            throw new IOException(new StringBuilder(StringDecoder._se_v1("").intern()).append(dir).toString());
        }

        for (final var file : files) {
            // The recursion comes first because File.delete fails on a directory that still has
            // entries.
            if (file.isDirectory()) {
                deleteRecursively(file);
            }
            if (!file.delete()) {
                throw new IOException(new StringBuilder(StringDecoder._se_v1("").intern()).append(file).toString());
            }
        }
    }
}
