package com.common.data;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * DataInputStream over a stream the caller keeps owning and closes.
 */
final class RecordDataInput extends DataInputStream {
    final RecordSerializer serializer;

    RecordDataInput(RecordSerializer serializer, InputStream inputStream) {
        super(inputStream);
        this.serializer = serializer;
    }

    // Leaves the underlying stream open
    @Override
    public final void close() {
    }
}
