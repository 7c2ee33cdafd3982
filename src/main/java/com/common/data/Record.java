/*
 * Timestamped byte payload with an active flag, encoded by RecordSerializer.
 */
package com.common.data;

public final class Record {
    boolean active;

    byte[] data;

    long timestamp;
}
