/*
 * Lists push message kinds. Each constant carries a string identical to its own name, which
 * getValue returns.
 */
package com.torvara.delic.model;

/**
 * 推送消息类型
 */

public enum PushMessage {
    /**
     * 接到新订单（推送M）用户支付成功后，商户收到通知
     */
    M_NEW_ORDER("M_NEW_ORDER"),
    /**
     * 商家未处理超时，订单自动转移给用户（推送M）
     */
    M_NOTPROCESSED_UFP("M_NOTPROCESSED_UFP"),

    /**
     * 用户档口未领取食物(推送R)
     */
            R_NOTPROCESSED_MD("R_NOTPROCESSED_MD"),
    /**
     * 用户取消（骑手，商户推送信息也不同）
     */
    U_CANCEL("U_CANCEL"),
    /**
     * 骑手接单，商家未处理，超过3次推送通知给商户（推送M）
     */
    M_NOTPROCESSED_U_CANCEL("M_NOTPROCESSED_U_CANCEL"),
    /**
     * 骑手接单，商家未处理，超过3次推送通知给骑手
     */
    M_NOTPROCESSED_OR_CANCEL("M_NOTPROCESSED_OR_CANCEL"),
    /**
     * 用户取消 商家超时未处理，自动取消
     */
    M_CANCEL("M_CANCEL"),
    /**
     * 用户申请取消，商户同意取消订单
     */
    M_ACCEPT("M_ACCEPT"),

    /**
     * R_ACCEPT has no description here; its value is "R_ACCEPT", following the same pattern as the
     * others.
     */
    R_ACCEPT("R_ACCEPT"),

    /**
     * 用户申请取消，商家未同意或者拒绝
     */
    M_AGREE_OR_CANCEL("M_AGREE_OR_CANCEL"),
    /**
     * 用户申请取消，超时自动同意
     */
    U_CANCELED("U_CANCELED");



    private String value = "";

    PushMessage(String value) {
        this.value = value;
    }

    /**
     * Returns the constructor's string, so M_ACCEPT.getValue() gives "M_ACCEPT", the same text as
     * M_ACCEPT.name().
     */
    public String getValue() {
        return value;
    }
}
