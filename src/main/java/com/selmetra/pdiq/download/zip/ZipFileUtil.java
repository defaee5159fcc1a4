/*
 * Creates and extracts zip archives with Apache Commons Compress. compressFiles2Zip writes the
 * given files into one flat archive. The listener-based decompressZip reads a saved preference and
 * picks one of two extractors: one writes into a Storage Access Framework tree on removable
 * storage, the other into a plain directory. It then sets music-update flags. Both extractors
 * check the shared static isCancel flag between entries and send at most one progress callback per
 * second. On success each hands the extracted folder to a music scan and deletes the zip.
 * resolveEntryFile keeps file-based extraction inside its target directory.
 */
package com.selmetra.pdiq.download.zip;

import android.content.Context;
import android.net.Uri;
import android.os.storage.StorageManager;
import android.support.v4.provider.DocumentFile;

import com.google.gson.Gson;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.main.songs.add_music.AddMusicRepository;
import com.selmetra.pdiq.utils.DocumentsUtils;
import com.selmetra.pdiq.utils.FileUtil;
import com.selmetra.pdiq.utils.LogUtil;
import com.selmetra.pdiq.utils.ScanMusicUtils;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.zip.Zip64Mode;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

/**
 * Every member is static, and the only mutable state is the isCancel flag shared by all
 * extractions in the process.
 */
public class ZipFileUtil {

    // 压缩文件
    public static void compressFiles2Zip(File[] files, String zipFilePath) {
        // A null or empty array, or a path not ending in .zip or .ZIP, returns silently without
        // creating a file.
        if (files != null && files.length > 0) {
            if (isEndsWithZip(zipFilePath)) {
                InputStream is = null;
                ZipArchiveOutputStream zaos = null;
                try {
                    File zipFile = new File(zipFilePath);
                    // Opening the output on a File creates or truncates the target before any
                    // entry is written.
                    zaos = new ZipArchiveOutputStream(zipFile);

                    //Use Zip64 extensions for all entries where they are required
                    zaos.setUseZip64(Zip64Mode.AsNeeded);

                    //将每个文件用ZipArchiveEntry封装
                    //再用ZipArchiveOutputStream写到压缩文件中
                    for (File file : files) {
                        if (file != null) {
                            // Only the base name is used as the entry name, so folder structure is
                            // flattened and same-named files from different folders become
                            // duplicate entry names.
                            ZipArchiveEntry zipArchiveEntry = new ZipArchiveEntry(file, file.getName());
                            // putArchiveEntry must come before the data writes, and
                            // closeArchiveEntry must come after them, before the next entry is
                            // put.
                            zaos.putArchiveEntry(zipArchiveEntry);
                            try {
                                is = new BufferedInputStream(new FileInputStream(file));
                                byte[] buffer = new byte[1024 * 5];
                                int len = -1;
                                while ((len = is.read(buffer)) != -1) {
                                    zaos.write(buffer, 0, len);
                                }
                                // closeArchiveEntry is reached only when the copy finished,
                                // because any read or write error is rethrown immediately.
                                zaos.closeArchiveEntry();
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            } finally {
                                // The stream variable is reassigned for each file, so this closes
                                // the stream for the current file only; a close failure reaches
                                // the outer catch.
                                if (is != null) {
                                    is.close();
                                }
                            }

                        }
                    }
                    // finish writes the central directory; without it the archive cannot be read
                    // even though all entry data is present.
                    zaos.finish();
                } catch (Exception e) {
                    // Every failure, checked or not, reaches callers as an unchecked
                    // RuntimeException, and close still runs in the finally block.
                    throw new RuntimeException(e);
                } finally {
                    try {
                        if (zaos != null) {
                            zaos.close();
                        }
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    /**
     *
     * @param zipFilePath 压缩文件路径
     * @param destPath    解压路径
     */
    @Deprecated
    public static void decompressZip(String zipFilePath, String destPath) {
        // A path without a zip suffix or a missing file returns silently. Entry names are appended
        // to destPath directly, so destPath needs a trailing separator to place entries inside it.
        if (isEndsWithZip(zipFilePath)) {
            File file = new File(zipFilePath);
            if (!file.exists()) return;

            InputStream is = null;
            ZipArchiveInputStream zais = null;
            try {
                is = new FileInputStream(file);
                zais = new ZipArchiveInputStream(is);
                ArchiveEntry archiveEntry = null;
                while ((archiveEntry = zais.getNextEntry()) != null) {
                    String entryName = archiveEntry.getName();
                    LogUtil.e(destPath + entryName);
                    // An entry that resolves outside the target makes resolveEntryFile throw,
                    // which aborts the whole extraction as a RuntimeException.
                    File entryFile = resolveEntryFile(destPath, entryName);
                    if (archiveEntry.isDirectory()) {
                        entryFile.mkdirs();
                    } else {
                        // No parent folders are created here, so a file entry depends on its
                        // folder already existing or on an earlier directory entry.
                        FileOutputStream fos = new FileOutputStream(entryFile);
                        BufferedOutputStream bos = new BufferedOutputStream(fos);
                        try {
                            byte[] buffer = new byte[1024];
                            int len = -1;
                            // read returns -1 at the end of the current entry, not the end of the
                            // archive, so the outer loop moves on to the next entry.
                            while ((len = zais.read(buffer)) != -1) {
                                bos.write(buffer, 0, len);
                                bos.flush();
                            }
                        } finally {
                            bos.close();
                            fos.close();
                        }
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                try {
                    if (zais != null) {
                        zais.close();
                    }

                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    // Close failures are only printed, so a caller cannot tell them apart from
                    // success.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解压zip文件
     *
     * @param directoryName 压缩文件名
     * @param zipFilePath 压缩文件路径
     * @param destPath  解压路径
     */
    public static void decompressZip(String directoryName, String zipFilePath, String destPath, zipProgressListener listener) {
        // The preference is read before the suffix check and decides between removable-storage and
        // plain-file extraction.
        boolean downloadSDCard = SharedPreferencesUtil.getBooleanFromSharedPreferences("AppInfo", "downloadSDCard");
        if (isEndsWithZip(zipFilePath)){
            // onStart fires before either branch, so each later onProgress, onComplete, onFailed
            // or onCancel follows it.
            listener.onStart();
            // The SD-card branch ignores zipFilePath and destPath. It finds the zip by
            // directoryName under SelmeTraIQ in the granted document tree.
            if (downloadSDCard){
                decompressZipToSDCard(directoryName,listener);
            }else {
                // The trailing separator makes resolveEntryFile treat this folder itself as the
                // boundary for every entry.
                String futureStudioDirName = destPath + "/"  + FileUtil.getFileNameNoEx(directoryName) +  "/";
                File futureStudioDir = new File(futureStudioDirName);
                if (!futureStudioDir.exists() || !futureStudioDir.isDirectory()) {
                    // A folder that cannot be created ends in onFailed and returns before the
                    // update flags below are written.
                    if(!futureStudioDir.mkdirs()) {
                        listener.onFailed("");
                        return;
                    }
                }
                decompressZipToInternal(zipFilePath, futureStudioDirName, listener);
            }
            // These flags are written after the extractor returns, whether it completed, failed or
            // was cancelled.
            SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "needUpdate",true);
            SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "musicUpdate",false);
            SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "albumUpdate",false);
        }else {
            LogUtil.e("不是zip文件");
            // A non-zip path gets onStart skipped and goes straight to onFailed.
            listener.onFailed("");
        }
    }

    /**
     * Extracts through the Storage Access Framework into SelmeTraIQ/<zip name without extension>,
     * then scans that folder into the database and deletes the zip. Every missing tree, folder or
     * file ends in onFailed.
     */
    private static void decompressZipToSDCard(String directoryName, zipProgressListener listener){
        InputStream is = null;
        ZipArchiveInputStream zais = null;
        try {
            // Each extracted file is collected once, and paths containing _MACOSX are left out.
            List<DocumentFile> unzipFileList = new ArrayList<>();
            // The throttle clock starts here, so the first onProgress can come no sooner than one
            // second after extraction begins.
            long lastUpdateProgressTime = System.currentTimeMillis();
            Uri uri = DocumentsUtils.getDownloadTreeUri(MyApplication.getContext(), "downloadUri");
            if (uri != null) {
                DocumentFile documentFile = DocumentFile.fromTreeUri(MyApplication.getContext(), uri);
                if (documentFile != null) {
                    DocumentFile downloadFile = documentFile.findFile("SelmeTraIQ");
                    if (downloadFile != null) {
                        // The zip is found by directoryName as a file name directly inside the
                        // SelmeTraIQ folder.
                        DocumentFile zipFile = downloadFile.findFile(directoryName);
                        if (zipFile != null){
                            String rootDirName = FileUtil.getFileNameNoEx(directoryName);
                            if (rootDirName != null) {
                                is = MyApplication.getContext().getContentResolver().openInputStream(zipFile.getUri());
                                zais = new ZipArchiveInputStream(is);
                                DocumentFile rootDocumentFile = downloadFile.findFile(rootDirName);
                                // An existing folder with the root name is reused; otherwise one
                                // is created beside the zip.
                                if (rootDocumentFile == null || !rootDocumentFile.isDirectory()) {
                                    LogUtil.e("创建目录:" + rootDirName);
                                    rootDocumentFile = downloadFile.createDirectory(rootDirName);
                                }
                                ArchiveEntry archiveEntry = null;
                                // getNextEntry runs before isCancel is tested, so a cancel set
                                // during an entry takes effect only after that entry is fully
                                // written.
                                while ((archiveEntry = zais.getNextEntry()) != null && !isCancel) {
                                    String entryName = archiveEntry.getName();
                                    long readBytes = zais.getBytesRead();
                                    long fileSize =zipFile.length();
                                    // Progress is compressed bytes read against the zip length.
                                    // For example, 3,000,000 of 12,000,000 bytes gives 25. A zero
                                    // length throws ArithmeticException, which ends in onFailed.
                                    int progress = (int) ((readBytes * 100) / fileSize);
                                    long currentTime = System.currentTimeMillis();
                                    long interval = currentTime - lastUpdateProgressTime;
                                    // Progress is computed only at the start of each entry, so one
                                    // large entry can hold the reported value still for its whole
                                    // copy.
                                    if (interval >= 1000) {
                                        listener.onProgress(progress);
                                        lastUpdateProgressTime = System.currentTimeMillis();
                                    }

                                    if (!archiveEntry.isDirectory()) {
                                        DocumentFile itemFile = null;
                                        String fileName = archiveEntry.getName();
                                        if (fileName.contains(File.separator)) {
                                            // On Android the separator is "/", the same one zip
                                            // entries use. For example, Album/CD1/01.mp3 splits
                                            // into Album, CD1 and 01.mp3.
                                            String[] pathArray = fileName.split(File.separator);
                                            int k = 0;
                                            // The first segment is reused without an isDirectory
                                            // check, unlike the deeper segments below.
                                            DocumentFile pathDocFile = rootDocumentFile.findFile(pathArray[k]);
                                            if (pathDocFile == null) {
                                                pathDocFile = rootDocumentFile.createDirectory(pathArray[k]);
                                            }
                                            for (k = 1; k < pathArray.length; k++) {
                                                // The last segment names the file; it is found or
                                                // created in the deepest folder, and the loop ends
                                                // there.
                                                if (k == pathArray.length - 1) {
                                                    // 解压文件
                                                    itemFile = pathDocFile.findFile(pathArray[k]);
                                                    if (itemFile == null || !itemFile.isFile()) {
                                                        // An existing file of that name is reused, and
                                                        // opening an output stream on it overwrites its
                                                        // content.
                                                        itemFile = pathDocFile.createFile("*/*", pathArray[k]);
                                                    }
                                                    break;
                                                }
                                                DocumentFile childPathDocFile = pathDocFile.findFile(pathArray[k]);
                                                if (childPathDocFile == null || !childPathDocFile.isDirectory()) {
                                                    childPathDocFile = pathDocFile.createDirectory(pathArray[k]);
                                                }
                                                pathDocFile = childPathDocFile;
                                            }

                                        } else {
                                            itemFile = rootDocumentFile.findFile(fileName);
                                            if (itemFile == null || !itemFile.isFile()) {
                                                itemFile = rootDocumentFile.createFile("*/*", fileName);
                                            }
                                        }

                                        // The output goes to the document URI through the
                                        // ContentResolver because tree documents cannot be opened
                                        // as java.io files.
                                        OutputStream ops = MyApplication.getContext().getContentResolver().openOutputStream(itemFile.getUri());
                                        BufferedOutputStream bos = new BufferedOutputStream(ops);
                                        try {
                                            byte[] buffer = new byte[8192];
                                            int len = -1;
                                            while ((len = zais.read(buffer)) != -1) {
                                                bos.write(buffer, 0, len);
                                                bos.flush();
                                            }
                                        } finally {
                                            if (ops != null) {
                                                ops.close();
                                            }
                                        }
                                        bos.close();
                                        // _MACOSX entries are still written to storage; they are
                                        // only kept out of the collected list.
                                        if (!unzipFileList.contains(itemFile) && !itemFile.getUri().toString().contains("_MACOSX")) {
                                            unzipFileList.add(itemFile);
                                        }

                                    } else {
                                        // A directory entry name ends with a separator, and split
                                        // drops the trailing empty string, so Album/CD1/ gives
                                        // Album and CD1.
                                        String[] pathArray = archiveEntry.getName().split(File.separator);
                                        int k = 0;
                                        DocumentFile pathDocFile = rootDocumentFile.findFile(pathArray[k]);
                                        if (pathDocFile == null) {
                                            pathDocFile = rootDocumentFile.createDirectory(pathArray[k]);
                                        }
                                        for (k = 1; k < pathArray.length; k++) {
                                            String childPathName = pathArray[k];
                                            // Empty segments, which come from doubled separators,
                                            // are skipped so that no unnamed folder is created.
                                            if (childPathName == null || childPathName.isEmpty()) {
                                                continue;
                                            }

                                            DocumentFile childPathDocFile = pathDocFile.findFile(childPathName);
                                            if (childPathDocFile == null || !childPathDocFile.isDirectory()) {
                                                childPathDocFile = pathDocFile.createDirectory(childPathName);
                                            }

                                            pathDocFile = childPathDocFile;
                                        }
                                    }
                                }
                                // The flag is reset before onCancel so the next extraction can
                                // run. Partial output and the zip stay in place, and no import
                                // happens.
                                if (isCancel) {
                                    setIsCancel(false);
                                    listener.onCancel();
                                    return;
                                }
                                // 从曲目文件夹添加曲目到数据库
                                addMusicFromFolderToDatabase(rootDirName);
                                unzipFileList.clear();

                                // onComplete is called before the zip is deleted, so a listener
                                // reacting at once may still find the zip.
                                listener.onComplete();
                                DocumentFile zipedFile = downloadFile.findFile(directoryName);
                                if (zipedFile != null){
                                    zipedFile.delete();
                                }
                            }else {
                                listener.onFailed("");
                            }
                        }else {
                            listener.onFailed("");
                        }
                    }else {
                        listener.onFailed("");
                    }
                }else {
                    listener.onFailed("");
                }
            }else {
                listener.onFailed("");
            }

        } catch (Exception e) {
            // Any exception, from the resolver or from writing, becomes onFailed with an empty
            // message, and partial output is left behind.
            listener.onFailed("");
        } finally {
            try {
                if (zais != null) {
                    zais.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                LogUtil.e("关闭输入输出流失败");
            }
        }
    }

    /**
     * Shared by every extraction in the process. It is cleared by an extraction once it has seen
     * it set.
     */
    private static volatile boolean isCancel = false;
    /**
     * Writes are synchronized but reads go through the volatile field without the lock. Setting
     * true while nothing is extracting makes the next extraction cancel at its first entry.
     */
    public static synchronized void setIsCancel(boolean isCancel){
        ZipFileUtil.isCancel = isCancel;
    }

    private static void decompressZipToInternal(String zipFilePath, String destPath, zipProgressListener listener) {
        File file = new File(zipFilePath);
        // A missing zip fails immediately; onStart has already been sent by the caller.
        if (!file.exists()) {
            listener.onFailed("");
            return;
        }

        InputStream is = null;
        ZipArchiveInputStream zais = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        // The flag starts true and is cleared only by an exception during extraction or while
        // closing streams.
        boolean isCompleted = true;
        try {
            long lastUpdateProgressTime = System.currentTimeMillis();
            is = new FileInputStream(file);
            zais = new ZipArchiveInputStream(is);
            ArchiveEntry archiveEntry = null;
            while ((archiveEntry = zais.getNextEntry()) != null && !isCancel) {

                String entryName = archiveEntry.getName();
                long fileSize = file.length();
                // This guards the division below; a zero-length file has no entries to process
                // anyway.
                if (fileSize <= 0) {
                    continue;
                }
                long readBytes = zais.getBytesRead();
                // The formula matches the removable-storage branch. For example, 6,000,000 bytes
                // read of 8,000,000 gives 75.
                int progress = (int) ((readBytes * 100) / fileSize);
                long currentTime = System.currentTimeMillis();
                long interval = currentTime - lastUpdateProgressTime;
                if (interval >= 1000) {
                    listener.onProgress(progress);
                    lastUpdateProgressTime = System.currentTimeMillis();
                }

                // An entry that escapes destPath throws IOException, which clears isCompleted and
                // leads to onFailed.
                File entryFile = resolveEntryFile(destPath, entryName);
                if (archiveEntry.isDirectory()) {
                    entryFile.mkdirs();
                } else {
                    File parentDir = entryFile.getParentFile();
                    // Missing parent folders are created, so file entries do not depend on
                    // separate directory entries.
                    if (parentDir != null && !parentDir.exists()) {
                        parentDir.mkdirs();
                    }
                    // The stream fields are reused for every entry and closed after each one; the
                    // finally block covers an entry interrupted by an exception.
                    fos = new FileOutputStream(entryFile);
                    bos = new BufferedOutputStream(fos);
                    byte[] buffer = new byte[8192];
                    int len = -1;
                    while ((len = zais.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                        bos.flush();
                    }
                    bos.close();
                    fos.close();
                }
            }

        } catch (Exception e) {
            // The failure is recorded rather than rethrown, so the outcome is reported once, after
            // the streams are closed.
            isCompleted = false;
        } finally {
            try {
                if (zais != null) {
                    zais.close();
                }
                if (is != null) {
                    is.close();
                }
                if (bos != null) {
                    bos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                isCompleted = false;
                LogUtil.e("关闭输入输出流失败");
            }
        }

        // Cancellation takes priority over failure. The flag is reset first, and partial output
        // and the zip are kept.
        if (isCancel){
            setIsCancel(false);
            listener.onCancel();
        }else if (isCompleted){
            // The folder is scanned before the zip is deleted and before onComplete.
            ScanMusicUtils.addUnzipMusicToList(destPath);
            if (file.exists()){
                file.delete();
                // The gc call is only a hint to the runtime and has no effect on the result.
                System.gc();
            }
            listener.onComplete();
        }else {
            listener.onFailed("");
        }
    }

    private static void addMusicFromFolderToDatabase(String directoryName){
        // An empty or null name returns with no scan, which would otherwise point at the
        // SelmeTraIQ folder itself.
        if (directoryName == null || directoryName.isEmpty()){
            return;
        }

        StorageManager storageManager = (StorageManager) MyApplication.getContext().getSystemService(Context.STORAGE_SERVICE);
        String sdCardPath = FileUtil.getAppRootOfSdCardRemovable(storageManager);
        // Without a removable storage root the import is skipped silently, even though the
        // extraction already reported success.
        if (sdCardPath == null || sdCardPath.isEmpty()){
            return;
        }
        File file = new File(sdCardPath + "/SelmeTraIQ/" + directoryName);
        // The import runs only for an existing path that is not a regular file.
        boolean request = file.exists() && !file.isFile();
        if (!request) return;
        List<String> pathList = new ArrayList<>();
        pathList.add(file.getAbsolutePath());
        Gson gson = new Gson();
        // The scanner takes a JSON array of paths, for example ["/storage/X/SelmeTraIQ/Album"].
        String path = gson.toJson(pathList);
        // Only onCompleted acts: it stores the songs first, then the playlist, then the albums,
        // all from the same list.
        AddMusicRepository.getInstance().ScanLocalMusic(path, new AddMusicRepository.ScanningListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onScanning(String directory, int musicCount) {

            }

            @Override
            public void onCompleted(List<MusicBean> musicBeans) {
                SQLiteUtils.getInstance().addMusicBeanList(musicBeans);
                SQLiteUtils.getInstance().addPlaylist(musicBeans);
                SQLiteUtils.getInstance().addAlbumBeanList(musicBeans);
            }

            @Override
            public void onError() {

            }
        });
    }

    private static File resolveEntryFile(String destPath, String entryName) throws IOException {
        // The entry name is appended with no separator added, matching how the callers build their
        // target paths.
        File entryFile = new File(destPath + entryName);
        // When destPath ends with a separator, that folder is the boundary; otherwise the parent
        // is the boundary, because concatenation places the entry beside the last segment. An
        // empty destPath resolves to the working directory.
        File baseDir = (destPath.isEmpty() || destPath.endsWith(File.separator)) ? new File(destPath) : new File(destPath).getParentFile();
        // A destPath with no parent, such as a bare name, falls back to the working directory.
        String basePath = (baseDir == null ? new File("") : baseDir).getCanonicalPath();
        String entryPath = entryFile.getCanonicalPath();
        // Canonical paths resolve ".." and symbolic links. For example, destPath /music/Album/
        // with entry ../../etc/x gives /etc/x, which throws. The added separator stops
        // /music/AlbumOther from matching /music/Album.
        if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
            throw new IOException("Entry is outside of the target directory: " + entryName);
        }
        return entryFile;
    }

    public static boolean isEndsWithZip(String path){
        // Null, empty or whitespace-only paths count as not zip.
        if (path==null || "".equals(path.trim())){
            return false;
        }

        // Only exact .zip and .ZIP suffixes match, so a.Zip or a.zip followed by a trailing space
        // returns false.
        return path.endsWith(".ZIP") || path.endsWith(".zip");
    }

    /**
     * Callbacks run on the thread that called decompressZip. Every onFailed call shown passes an
     * empty string, and percentages come from the compressed-bytes formula.
     */
    public interface zipProgressListener{
        void onProgress(int percentage);
        void onStart();
        void onComplete();
        void onFailed(String msg);
        void onCancel();
    }
}
