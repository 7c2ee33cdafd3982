/*
 * Pairs a numeric status code with a message.
 */
package com.common.data;

public final class StatusMessage {
    public int code;
    public String message;
}
