/* Stand-in for the Play expansion file library, which can't be had here: reads stored entries of obb zips. */
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
    private static final int LOCAL_HEADER = 0x04034b50;
    private static final int DATA_DESCRIPTOR = 0x08074b50;

    private final List<File> files;

    ZipResourceFile(List<File> files) {
        this.files = files;
    }

    /**
     * The descriptor of the entry at path in the first file that has it (patch before main), or
     * null when no file has it or it is compressed.
     */
    public AssetFileDescriptor getAssetFileDescriptor(String path) throws IOException {
        for (File file : files) {
            // Each lookup opens the zip again, unlike the library, which reads every file's
            // directory once when built.
            try (ZipFile zip = new ZipFile(file)) {
                ZipEntry entry = zip.getEntry(path);
                if (entry == null) {
                    continue;
                }
                if (entry.getMethod() != ZipEntry.STORED) {
                    return null;
                }
                ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                return new AssetFileDescriptor(pfd, dataOffset(zip, file, path), entry.getSize());
            }
        }
        return null;
    }

    /** Walks the local file headers from the start of the file to the data of the named entry. */
    private static long dataOffset(ZipFile zip, File file, String path) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long pos = 0;
            while (true) {
                // The offset comes from walking local headers from byte 0, not from the central
                // directory as in the library. So bytes before or between entries throw.
                raf.seek(pos);
                if (Integer.reverseBytes(raf.readInt()) != LOCAL_HEADER) {
                    throw new IOException("no local header for " + path + " in " + file);
                }
                raf.seek(pos + 6);
                int flags = Short.reverseBytes(raf.readShort()) & 0xffff;
                raf.seek(pos + 26);
                int nameLength = Short.reverseBytes(raf.readShort()) & 0xffff;
                int extraLength = Short.reverseBytes(raf.readShort()) & 0xffff;
                byte[] name = new byte[nameLength];
                raf.readFully(name);
                long data = pos + 30 + nameLength + extraLength;
                String entryName = new String(name, "UTF-8");
                if (entryName.equals(path)) {
                    return data;
                }
                pos = data + zip.getEntry(entryName).getCompressedSize();
                if ((flags & 8) != 0) {
                    // A data descriptor follows the data, with or without its signature.
                    raf.seek(pos);
                    pos += Integer.reverseBytes(raf.readInt()) == DATA_DESCRIPTOR ? 16 : 12;
                }
            }
        }
    }
}
