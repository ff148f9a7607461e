/*
 * Part of the backend stand-in (see StubServer): the merchant's orders (data/orders.json, each
 * naming its merchant in coreMerchantId), the merchant's order lists and actions, and the sides
 * that are not this app: a customer placing an order or asking to cancel it, a rider taking,
 * carrying and finishing it. Tests call placeOrder and move; the start uses the open /stub/order/...
 * endpoints.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class OrderRoutes {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String PENDING_CANCEL = "PENDING_CANCEL";
    private static final String CANCEL = "CANCEL";
    private static final String FINISH = "FINISH";
    private static final List<String> ACTIVE = Arrays.asList("UFP", "MA", "MD", "RA", "RD");
    /** The status each action moves an order to; refuse/cancel goes back to where it was. */
    private static final Map<String, String> NEXT = new HashMap<>();
    /** The statuses each action moves an order from. */
    private static final Map<String, List<String>> FROM = new HashMap<>();

    static {
        // The merchant (this app).
        action("accept", "MA", "UFP");
        action("cancel", CANCEL, ACTIVE.toArray(new String[0]));
        action("dispatch", "MD", "MA");
        action("dispatch/self", "RD", "MA");
        action("agree/cancel", CANCEL, PENDING_CANCEL);
        action("refuse/cancel", null, PENDING_CANCEL);
        // The customer and the rider.
        action("requestCancel", PENDING_CANCEL, ACTIVE.toArray(new String[0]));
        action("riderAccept", "RA", "MD");
        action("riderPickup", "RD", "RA");
        action("riderFinish", FINISH, "RD");
    }

    private static void action(String name, String next, String... from) {
        NEXT.put(name, next);
        FROM.put(name, Arrays.asList(from));
    }

    static void register(StubServer server) {
        // One page (beginrow = first row, rowsize rows) of the merchant's orders, newest first,
        // whose status is one of orderStatus (split on ","). date ("yyyy-MM-dd HH:mm") keeps the
        // finished and cancelled orders of that day (by finishTime / cancelTime).
        server.route("GET", "/v2/order/merchant/query/list", req -> {
            Set<String> statuses = new HashSet<>(Arrays.asList(req.param("orderStatus").split(",")));
            String day = req.param("date").length() >= 10 ? req.param("date").substring(0, 10) : "";
            List<JsonObject> matching = new ArrayList<>();
            for (JsonObject order : orders(server, req.merchant)) {
                if (statuses.contains(order.get("status").getAsString()) && (day.isEmpty() || doneOn(order, day))) {
                    matching.add(order);
                }
            }
            return StubServer.Reply.okList(page(req.merchant, matching, req.intParam("beginrow", 0), req.intParam("rowsize", 20)));
        });

        // The merchant's orders whose customer asks to cancel them, newest first. The app sends
        // its page counter as beginrow, so beginrow counts pages of rowsize here.
        server.route("GET", "/v2/order/merchant/query/userCancelList", req -> {
            List<JsonObject> matching = new ArrayList<>();
            for (JsonObject order : orders(server, req.merchant)) {
                if (order.get("status").getAsString().equals(PENDING_CANCEL)) {
                    matching.add(order);
                }
            }
            int rowsize = req.intParam("rowsize", 20);
            return StubServer.Reply.okList(page(req.merchant, matching,
                    req.intParam("beginrow", 0) * rowsize, rowsize));
        });

        // The merchant's actions on one of its orders (form orderID).
        for (String action : new String[]{"accept", "cancel", "dispatch", "dispatch/self", "agree/cancel", "refuse/cancel"}) {
            server.route("POST", "/v2/order/merchant/" + action, req -> {
                JsonObject order = server.state.find("orders", req.param("orderID"));
                if (order == null || !order.get("coreMerchantId").getAsString().equals(req.merchant.get("id").getAsString())) {
                    return StubServer.Reply.fail(404, "No such order");
                }
                return reply(move(server, req.param("orderID"), action));
            });
        }

        // The customer's and the rider's side, open for the start (form or query parameters).
        server.openRoute("POST", "/stub/order/place", req -> {
            Map<String, String> fields = new HashMap<>();
            for (String name : req.params.keySet()) {
                fields.put(name, req.param(name));
            }
            return StubServer.Reply.ok(placeOrder(server, fields));
        });
        for (String action : new String[]{"requestCancel", "riderAccept", "riderPickup", "riderFinish"}) {
            server.openRoute("POST", "/stub/order/" + action, req -> reply(move(server, req.param("orderID"), action)));
        }
    }

    private static StubServer.Reply reply(String refusal) {
        return refusal == null ? StubServer.Reply.ok() : StubServer.Reply.fail(400, refusal);
    }

    /**
     * A customer's new paid order (UFP) of one product line at the merchant, placed now.
     */
    public static JsonObject placeOrder(StubServer server, String merchantId, String productName, String price, int count) {
        Map<String, String> fields = new HashMap<>();
        fields.put("merchantId", merchantId);
        fields.put("productName", productName);
        fields.put("price", price);
        fields.put("count", String.valueOf(count));
        return placeOrder(server, fields);
    }

    /**
     * A customer's new paid order (UFP), from the fields merchantId, productName, price, count,
     * remark, contactName, contactPhone, locationNameDesc, addressDetail, latitude, longitude and
     * userMobile; a sample customer stands in for the address fields not given.
     */
    public static JsonObject placeOrder(StubServer server, Map<String, String> fields) {
        String merchantId = fields.getOrDefault("merchantId", "m1");
        JsonObject merchant = server.state.find("merchants", merchantId);
        if (merchant == null) {
            throw new IllegalArgumentException("no merchant " + merchantId);
        }
        Date now = new Date();
        String createTime = new SimpleDateFormat(TIME).format(now);
        int today = 1;
        for (JsonObject order : orders(server, merchant)) {
            today += order.get("createTime").getAsString().startsWith(createTime.substring(0, 10)) ? 1 : 0;
        }
        String id = server.state.newId();
        BigDecimal price = new BigDecimal(fields.getOrDefault("price", "10.00"));
        int count = Integer.parseInt(fields.getOrDefault("count", "1"));
        BigDecimal freight = merchant.has("shippingPrice") ? merchant.get("shippingPrice").getAsBigDecimal() : BigDecimal.ZERO;
        BigDecimal products = price.multiply(BigDecimal.valueOf(count));

        JsonObject order = new JsonObject();
        order.addProperty("id", "o" + id);
        order.addProperty("externalOrderId", new SimpleDateFormat("yyyyMMdd").format(now) + id);
        order.addProperty("coreMerchantId", merchantId);
        order.addProperty("status", "UFP");
        order.addProperty("createTime", createTime);
        order.addProperty("estimatedTime", new SimpleDateFormat(TIME).format(new Date(now.getTime() + 3600 * 1000)));
        order.addProperty("amount", products.add(freight).setScale(2).toPlainString());
        order.addProperty("productCount", count);
        order.addProperty("orderToday", String.valueOf(today));
        order.addProperty("remark", fields.getOrDefault("remark", ""));
        JsonObject priceParts = new JsonObject();
        priceParts.addProperty("PRODUCT", products.setScale(2).toPlainString());
        priceParts.addProperty("FREIGHT", freight.setScale(2).toPlainString());
        priceParts.addProperty("DISCOUNT", "0.00");
        priceParts.addProperty("BOX", "0.00");
        order.add("price", priceParts);
        JsonObject product = new JsonObject();
        product.addProperty("id", "op" + id);
        product.addProperty("productName", fields.getOrDefault("productName", "Fried rice"));
        product.addProperty("productItemName", fields.getOrDefault("productName", "Fried rice"));
        product.addProperty("count", count);
        product.addProperty("price", price.setScale(2).toPlainString());
        JsonArray productList = new JsonArray();
        productList.add(product);
        order.add("products", productList);
        JsonObject address = new JsonObject();
        address.addProperty("contactName", fields.getOrDefault("contactName", "Chan Lina"));
        address.addProperty("contactPhone", fields.getOrDefault("contactPhone", "011222333"));
        address.addProperty("locationNameDesc", fields.getOrDefault("locationNameDesc", "Central Market"));
        address.addProperty("addressDetail", fields.getOrDefault("addressDetail", "Stall 12"));
        address.addProperty("latitude", Double.parseDouble(fields.getOrDefault("latitude", "11.57")));
        address.addProperty("longitude", Double.parseDouble(fields.getOrDefault("longitude", "104.9273355")));
        order.add("userAddress", address);
        order.addProperty("userMobile", fields.getOrDefault("userMobile", ""));
        server.state.array("orders").add(order);
        return order;
    }

    /**
     * Moves the order by the action: the merchant's accept, cancel, dispatch, dispatch/self,
     * agree/cancel, refuse/cancel, or the customer's requestCancel, or the rider's riderAccept,
     * riderPickup, riderFinish. Returns null when done, or why the order's status refuses it.
     */
    public static String move(StubServer server, String orderId, String action) {
        JsonObject order = server.state.find("orders", orderId);
        if (order == null) {
            return "No such order";
        }
        String status = order.get("status").getAsString();
        if (!FROM.get(action).contains(status)) {
            return "Order " + order.get("externalOrderId").getAsString() + " is " + status + ": " + action + " is not allowed";
        }
        String next = NEXT.get(action);
        if (next == null) {
            next = order.get("statusBeforeCancel").getAsString();
        }
        if (next.equals(PENDING_CANCEL)) {
            order.addProperty("statusBeforeCancel", status);
        }
        String now = new SimpleDateFormat(TIME).format(new Date());
        if (next.equals(CANCEL)) {
            order.addProperty("cancelTime", now);
        } else if (next.equals(FINISH)) {
            order.addProperty("finishTime", now);
        }
        order.addProperty("status", next);
        return null;
    }

    /** The merchant's orders, newest first (the later placed first within a second). */
    private static List<JsonObject> orders(StubServer server, JsonObject merchant) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement element : server.state.array("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("coreMerchantId").getAsString().equals(merchant.get("id").getAsString())) {
                orders.add(0, order);
            }
        }
        orders.sort(Comparator.comparing((JsonObject o) -> o.get("createTime").getAsString()).reversed());
        return orders;
    }

    /** Whether a finished or cancelled order was done on the day ("yyyy-MM-dd"); others always are. */
    private static boolean doneOn(JsonObject order, String day) {
        String status = order.get("status").getAsString();
        String field = status.equals(FINISH) ? "finishTime" : status.equals(CANCEL) ? "cancelTime" : null;
        if (field == null) {
            return true;
        }
        String time = order.has(field) ? order.get(field).getAsString() : order.get("createTime").getAsString();
        return time.startsWith(day);
    }

    /** Rows begin.. of the orders, each with its merchant as the app reads it. */
    private static JsonArray page(JsonObject merchant, List<JsonObject> orders, int begin, int rowsize) {
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, begin); i < Math.min(orders.size(), begin + rowsize); i++) {
            JsonObject order = orders.get(i).deepCopy();
            order.add("merchant", merchant.deepCopy());
            list.add(order);
        }
        return list;
    }
}
