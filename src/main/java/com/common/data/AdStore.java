/*
 * Persists a single byte array in one file as a Record stamped with the save time and marked
 * active, and reads it back through RecordSerializer. A failed save is only logged, and a failed
 * or missing read gives null.
 */
package com.common.data;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps one byte array in a file, as a Record written by RecordSerializer.
 */
public final class AdStore {
    private final File file;
    private final RecordSerializer serializer = new RecordSerializer();

    public AdStore(File file) {
        this.file = file;
    }

    public void save(byte[] data) {
        Record record = new Record();
        record.timestamp = System.currentTimeMillis();
        record.active = true;
        record.data = data;
        // Opening a FileOutputStream truncates the file, so each save replaces the previous
        // record.
        try (OutputStream out = new FileOutputStream(file)) {
            serializer.write(out, record);
        } catch (IOException e) {
            Log.w("AppBrain", "Could not save " + file + ": " + e);
        }
    }

    /** The saved bytes, or null when nothing (active) is saved. */
    public byte[] load() {
        // A missing file is the usual empty case and never reaches the serializer.
        if (!file.exists()) return null;
        try (InputStream in = new FileInputStream(file)) {
            Record record = (Record) serializer.read(in);
            return record.active ? record.data : null;
        } catch (IOException e) {
            return null;
        }
    }
}
