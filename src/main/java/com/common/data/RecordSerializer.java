/*
 * Encodes a Record as a big-endian long timestamp, a one-byte boolean, an int length and the raw
 * bytes, and decodes the same layout. Reading a null stream gives null, and writing with a null
 * stream or record writes nothing.
 */
package com.common.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class RecordSerializer implements StreamSerializer {
    @Override
    public final Object read(InputStream inputStream) throws IOException {
        Record record = null;
        if (inputStream != null) {
            DataInputStream input = new RecordDataInput(this, inputStream);
            record = new Record();
            record.timestamp = input.readLong();
            record.active = input.readBoolean();
            // A negative stored length throws NegativeArraySizeException, and a stream that ends
            // early makes readFully throw EOFException.
            record.data = new byte[input.readInt()];
            input.readFully(record.data);
        }
        return record;
    }

    @Override
    public final void write(OutputStream outputStream, Object obj) throws IOException {
        Record record = (Record) obj;
        if (outputStream != null && record != null) {
            DataOutputStream output = new RecordDataOutput(this, outputStream);
            output.writeLong(record.timestamp);
            output.writeBoolean(record.active);
            // data must not be null; a null payload throws after the timestamp and flag were
            // already written.
            output.writeInt(record.data.length);
            output.write(record.data);
            // The wrapper's close() does nothing and it is never closed, so this flush is what
            // pushes the buffered bytes out.
            output.flush();
        }
    }
}
