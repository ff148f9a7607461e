/*
 * Unchecked exception carrying a server result code and message; its detail message is the server
 * message passed through getApiExceptionMessage.
 */
package com.torvara.common.http.exception;

public class ApiException extends RuntimeException {

    private int resCode;
    private String resMsg;

    public int getResCode() {
        return resCode;
    }

    public String getResMsg() {
        return resMsg;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public ApiException(int resultCode, String msg) {
        // this() must come first, so the detail message is built before the code and message
        // fields are assigned.
        this(getApiExceptionMessage(resultCode, msg));
        this.resCode = resultCode;
        this.resMsg = msg;
    }

    public ApiException(String detailMessage) {
        super(detailMessage);}


    /**
     * 根据错误码得到错误信息，目前直接返回服务器传递的信息
     *
     * @param code
     * @return
     */
    private static String getApiExceptionMessage(int code, String msg) {
        String message = "";
        // The switch has only a default branch, so every code returns msg unchanged.
        switch (code) {
            default:
                message = msg;
        }
        return message;
    }
}
