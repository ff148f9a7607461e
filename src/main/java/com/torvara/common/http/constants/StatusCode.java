/*
 * Numeric result codes for network failure, success and expired login.
 */
package com.torvara.common.http.constants;

public interface StatusCode {
    int NETWORK_ERROR = 0;

    int SUCCESS = 200;

    int LOGIN_EXPIRED = 8001;  //登录过期（过期）
}
