/*
 * Page sizes for paged queries and a request timeout value.
 */
package com.torvara.delic.http.constants;

public interface HttpConstants {


    /**
     * 每页的数据条数
     */
    int COMMON_ROW_SIZE = 10;

    int COMMON_ROW_LARGE_SIZE = 20;

    /**
     * 分页查询每页项目条数最大值
     */
    int COMMON_ROW_MAX_SIZE = 100;


    /**
     * 超时
     */
    int REQ_TIMEOUT_SECOND = 60;


}
