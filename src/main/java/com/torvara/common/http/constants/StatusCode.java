package com.torvara.common.http.constants;

public interface StatusCode {
    int _0 = 0;  //NETWORK ERROR

    int _200 = 200; //success

    /**
     * Sessions reported with this code are treated as expired logins.
     */
    int _8001 = 8001;  //登录过期（过期）
}
