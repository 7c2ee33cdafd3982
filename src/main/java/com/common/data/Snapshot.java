/*
 * Groups log config, settings and a page batch with start, end and last-used times.
 */
package com.common.data;

public final class Snapshot {
    public LogConfig config;
    public long startTime;
    public Settings settings;
    public PageBatch batch;
    public long lastUsed;
    public long endTime;
}
