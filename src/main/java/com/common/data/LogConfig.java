/*
 * Holds a single LogLevel setting, null until assigned.
 */
package com.common.data;

public final class LogConfig {
    public LogLevel level;
}
