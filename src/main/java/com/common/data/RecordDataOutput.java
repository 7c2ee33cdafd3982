/*
 * DataOutputStream tied to a RecordSerializer whose close() does nothing, not even flush, so
 * writers must flush explicitly.
 */
package com.common.data;

import java.io.DataOutputStream;
import java.io.OutputStream;

final class RecordDataOutput extends DataOutputStream {
    final RecordSerializer serializer;

    RecordDataOutput(RecordSerializer serializer, OutputStream outputStream) {
        super(outputStream);
        this.serializer = serializer;
    }

    // Leaves the underlying stream open
    @Override
    public final void close() {
    }
}
