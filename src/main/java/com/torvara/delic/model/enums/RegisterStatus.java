/*
 * Lists the merchant account states; getValue returns each one's text, which for every constant
 * equals its own name as written.
 */
package com.torvara.delic.model.enums;

/**
 * Registration status of a merchant account.
 */
public enum RegisterStatus {
    AUDIT_DONE("AUDIT_DONE"),
    AVALIABLE("AVALIABLE"),
    UNFILLED("UNFILLED"),
    UNAVAILABLE("UNAVAILABLE");

    private String value = "";

    RegisterStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
