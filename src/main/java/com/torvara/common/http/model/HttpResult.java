package com.torvara.common.http.model;

import com.torvara.common.http.constants.StatusCode;

/**
 * The server's reply envelope: a code (200 is success), a message, and the payload under data or,
 * for lists, under list.
 */
public class HttpResult<T> {

    /**
     * Stays 0 when a reply leaves it out, which is not success.
     */
    private int code;
    private String message;
    private T data;
    private T list;

    public HttpResult() {
    }

    public HttpResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Only the code decides success. A reply carrying data under any other code counts as a
     * failure.
     */
    public boolean isSuccess() {
        return code == StatusCode.SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public T getList() {
        return list;
    }
}
