package com.selmetra.pdiq.download;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.liulishuo.okdownload.core.file.DownloadOutputStream;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;

/**
 * OkDownload output that writes either to a plain file (Constant.DownloadDir) or to a document
 * inside the SD-card tree granted through the storage framework (Downloader creates it under the
 * "downloadUri" tree). Both are opened read-write, so the position can be moved for resumed
 * downloads.
 */
public class DownloadUri2SDCardOutputStream implements DownloadOutputStream {

    /**
     * The open file: a RandomAccessFile for a plain file, a ParcelFileDescriptor for a document.
     */
    private final Closeable source;
    private final FileChannel channel;
    private final BufferedOutputStream out;

    DownloadUri2SDCardOutputStream(Context context, Uri uri, int bufferSize) throws FileNotFoundException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            RandomAccessFile file = new RandomAccessFile(new File(uri.getPath()), "rw");
            source = file;
            channel = file.getChannel();
            out = new BufferedOutputStream(Channels.newOutputStream(channel), bufferSize);
        } else {
            ParcelFileDescriptor pdf = context.getContentResolver().openFileDescriptor(uri, "rw");
            if (pdf == null) {
                throw new FileNotFoundException("no file descriptor for " + uri);
            }
            FileOutputStream fos = new FileOutputStream(pdf.getFileDescriptor());
            source = pdf;
            channel = fos.getChannel();
            out = new BufferedOutputStream(fos, bufferSize);
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    @Override
    public void close() throws IOException {
        out.close();
        source.close();
    }

    @Override
    public void flushAndSync() throws IOException {
        out.flush();
        channel.force(true);
    }

    @Override
    public void seek(long offset) throws IOException {
        // Buffered bytes belong to the old position.
        out.flush();
        channel.position(offset);
    }

    @Override
    public void setLength(long newLength) throws IOException {
        if (newLength < channel.size()) {
            channel.truncate(newLength);
        } else if (newLength > channel.size()) {
            // A byte at the new end grows the file without moving the write position.
            channel.write(ByteBuffer.allocate(1), newLength - 1);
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
