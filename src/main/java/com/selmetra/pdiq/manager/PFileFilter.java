/*
 * Accepts readable, non-hidden files with one of seven audio suffixes, and readable directories
 * that hold at least one entry; anything missing or whose name starts with a dot is rejected.
 */
package com.selmetra.pdiq.manager;

import java.io.File;
import java.io.FileFilter;
import java.util.Objects;

public class PFileFilter implements FileFilter{
    @Override
    public boolean accept(File pathname) {
        boolean filter = false;
        if (pathname.exists()) {
            if (pathname.getName().startsWith("."))
                return false;
            if (pathname.isDirectory() && pathname.canRead()) {
                // A directory passes if it lists any entry at all, even one this filter would
                // reject, such as a folder holding only a .txt file.
                return pathname.listFiles().length > 0;
            }
            if (pathname.isFile() && pathname.canRead()) {
                String suffix = FileManagerHelper.getSuffix(pathname);
                // Suffixes are matched exactly and case-sensitively, so a suffix of ".MP3" does
                // not match.
                if (Objects.equals(suffix, ".mp3")
                        || Objects.equals(suffix, ".flac")
                        || Objects.equals(suffix, ".m4a")
                        || Objects.equals(suffix, ".ape")
                        || Objects.equals(suffix, ".wav")
                        || Objects.equals(suffix, ".aac")
                        || Objects.equals(suffix, ".mid")) {
                    filter = true;
                }
            }
        }
        return filter;
    }
}
