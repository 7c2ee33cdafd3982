/*
 * Log level names in alphabetical order, so ordinal() does not rank severity.
 */
package com.common.data;

public enum LogLevel {
    ALL,
    DEBUG,
    ERROR,
    FATAL,
    INFO,
    OFF,
    TRACE,
    WARN
}
