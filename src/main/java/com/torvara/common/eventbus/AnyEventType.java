/*
 * Wraps one mutable string naming an app event, with constants for login, logout, registration,
 * order, store, category and order-management events.
 */
package com.torvara.common.eventbus;

public class AnyEventType {
    public static final String EVENT_LOGIN = "event_login";
    public static final String EVENT_LOGOUT = "event_logout";
    public static final String EVENT_REGISTER = "event_register";
    public static final String EVENT_ORDER_NEW = "event_order_new";
    public static final String EVENT_ORDER = "event_order";
    public static final String EVENT_STORE = "event_store";
    public static final String EVENT_CATE = "event_cate";
    public static final String EVENT_ORDER_MANAGER = "event_order_manager";

    private String eventType;

    public AnyEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }


}
