package com.torvara.delic.finance;


import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

/**
 * What the finance tests share: orders added to the server's state, and reading the lists.
 */
final class Helpers {

    /** Adds an order of the merchant to the server's state. */
    static void addOrder(StubServer server, String id, String merchant, String status, String amount, Date finished) {
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("coreMerchantId", merchant);
        order.addProperty("status", status);
        order.addProperty("amount", amount);
        // The time is formatted in the default time zone, the same one the tests use for their
        // Calendar days.
        order.addProperty("finishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(finished));
        // The order is appended without checking for an existing id.
        server.state.array("orders").add(order);
    }
}
