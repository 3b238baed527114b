package com.obtetro.coloringbynumber.database;

/**
 * An EventBus message: a code from MessageCode and, for some codes, its data.
 */
public class MessageEvent<T> {
    private final int code;
    private T data;

    public MessageEvent(int code) {
        this.code = code;
    }

    public MessageEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
