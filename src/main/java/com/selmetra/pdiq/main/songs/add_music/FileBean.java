/*
 * Plain holder for one file-list row, with a getter and setter for each field and no other logic.
 * Each value is just what the last setter stored: null for the strings and false for the flags
 * until set. Size and date are held as text, so any ordering on them is textual.
 */
package com.selmetra.pdiq.main.songs.add_music;

/**
 * A file or folder row in SearchFileActivity (not stored in the database). Name, size and date
 * are display strings from FileManagerHelper.
 */
public class FileBean {
    private String fileName;
    private String filePath;
    private String fileSize;
    private String lastDate;
    private boolean file;
    /**
     * Selection flag, false on a new instance; nothing in this class links it to the other fields.
     */
    private boolean checked;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public boolean isFile() {
        return file;
    }

    public void setFile(boolean file) {
        this.file = file;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
