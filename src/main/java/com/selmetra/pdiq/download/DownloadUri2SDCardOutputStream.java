package com.selmetra.pdiq.download;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;

import com.liulishuo.okdownload.core.file.DownloadOutputStream;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * OkDownload output that writes either to a plain file (Constant.DownloadDir) or to a document
 * inside the SD-card tree granted through the storage framework (Downloader creates it under the
 * "downloadUri" tree). Both are opened read-write, so the position can be moved for resumed
 * downloads.
 */
public class DownloadUri2SDCardOutputStream implements DownloadOutputStream {

    private final ParcelFileDescriptor pdf;
    private final FileOutputStream fos;
    private final FileChannel channel;
    private final BufferedOutputStream out;

    DownloadUri2SDCardOutputStream(Context context, Uri uri, int bufferSize) throws FileNotFoundException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            pdf = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
        } else {
            pdf = context.getContentResolver().openFileDescriptor(uri, "rw");
        }
        if (pdf == null) {
            throw new FileNotFoundException("no file descriptor for " + uri);
        }
        fos = new FileOutputStream(pdf.getFileDescriptor());
        channel = fos.getChannel();
        out = new BufferedOutputStream(fos, bufferSize);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    @Override
    public void close() throws IOException {
        out.close();
        fos.close();
        pdf.close();
    }

    @Override
    public void flushAndSync() throws IOException {
        out.flush();
        pdf.getFileDescriptor().sync();
    }

    @Override
    public void seek(long offset) throws IOException {
        // Buffered bytes belong to the old position.
        out.flush();
        channel.position(offset);
    }

    @Override
    public void setLength(long newLength) throws IOException {
        try {
            Os.ftruncate(pdf.getFileDescriptor(), newLength);
        } catch (ErrnoException e) {
            throw new IOException(e);
        }
    }

    public static class Factory implements DownloadOutputStream.Factory {

        @Override
        public DownloadOutputStream create(Context context, File file, int flushBufferSize) throws FileNotFoundException {
            return new DownloadUri2SDCardOutputStream(context, Uri.fromFile(file), flushBufferSize);
        }

        @Override
        public DownloadOutputStream create(Context context, Uri uri, int flushBufferSize) throws FileNotFoundException {
            return new DownloadUri2SDCardOutputStream(context, uri, flushBufferSize);
        }

        @Override
        public boolean supportSeek() {
            return true;
        }
    }
}
