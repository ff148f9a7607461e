package com.torvara.common.http.model;

import com.torvara.common.http.constants.StatusCode;

/**
 * The reply envelope for answers that carry both an object under data and a list under list.
 */
public class HttpResult2<D, L> {

    private int code;
    private String message;
    private D data;
    private L list;

    public HttpResult2() {
    }

    /**
     * For building a failure locally. data and list stay null.
     */
    public HttpResult2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Success depends on the code alone, whatever data and list hold.
     */
    public boolean isSuccess() {
        return code == StatusCode.SUCCESS;
    }

    public String getMessage() {
        return message;
    }

    public D getData() {
        return data;
    }

    public L getList() {
        return list;
    }
}
