package com.selmetra.pdiq.filebrowser;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Folder listing and the texts the file browser shows for each entry.
 */
public class FileManagerHelper {

    /**
     * The entries of a folder, an empty array when it cannot be listed.
     */
    public static File[] getFilesArrayByFile(File dir) {
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * The entries of a folder sorted by name, ignoring case.
     */
    public static List<File> getFilesByFile(File dir) {
        List<File> files = new ArrayList<>(Arrays.asList(getFilesArrayByFile(dir)));
        Collections.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        return files;
    }

    /**
     * The parent folder's path, or null at the top.
     */
    public static String getParent(String path) {
        return new File(path).getParent();
    }

    public static String getFileName(File file) {
        return file.getName();
    }

    /**
     * Size such as "820 B", "1.5 KB", "3.2 MB"; "" for a folder.
     */
    public static String getFileSize(File file) {
        if (file.isDirectory()) {
            return "";
        }
        double size = file.length();
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat(unit == 0 ? "0" : "0.0").format(size) + " " + units[unit];
    }

    /**
     * Last change as "yyyy-MM-dd HH:mm".
     */
    public static String getFileLastDate(File file) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(file.lastModified()));
    }
}
