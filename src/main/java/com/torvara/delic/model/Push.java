package com.torvara.delic.model;

/**
 * A push message payload; messageType is one of the PushMessage values.
 */
public class Push {
    private String title;
    private String message;
    /**
     * Kept as text, so any value the payload carries passes through unchecked.
     */
    private String messageType;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageType() {
        return messageType;
    }
}
