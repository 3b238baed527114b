package com.obtetro.coloringbynumber.database;

/**
 * The game server's reply: code "6000" means success, data holds the payload.
 */
public class BaseResponse<T> {
    public String code;
    public T data;
    public String msg;
}
