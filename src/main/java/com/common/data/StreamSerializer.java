package com.common.data;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Reads and writes one object on a stream. */
public interface StreamSerializer {
    Object read(InputStream inputStream) throws IOException;

    void write(OutputStream outputStream, Object obj) throws IOException;
}
