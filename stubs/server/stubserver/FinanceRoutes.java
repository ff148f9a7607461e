/*
 * Part of the backend stand-in (see StubServer): the merchant's wallet. Its income is the amount of
 * each finished order (orders with status FINISH and a finishTime); its settlements (data
 * settlements.json) pay the income out: WAIT_FOR_CONFIRM until the merchant confirms, then
 * CONFIRMED, FINISH once paid. Balance = income - paid settlements; available = balance - the
 * settlements not yet paid. The bill and today's sales come from the same finished orders.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class FinanceRoutes {

    private static final String FINISH = "FINISH";
    private static final String WAIT_FOR_CONFIRM = "WAIT_FOR_CONFIRM";
    private static final String CONFIRMED = "CONFIRMED";

    static void register(StubServer server) {
        server.route("GET", "/v2/merchant/ewallet/account/query", req -> {
            BigDecimal balance = BigDecimal.ZERO;
            BigDecimal pending = BigDecimal.ZERO;
            for (JsonObject order : finishedOrders(server, req)) {
                balance = balance.add(amount(order, "amount"));
            }
            for (JsonObject settlement : settlements(server, req)) {
                BigDecimal amount = amount(settlement, "withdrawAmount");
                if (FINISH.equals(str(settlement, "status"))) {
                    balance = balance.subtract(amount);
                } else {
                    pending = pending.add(amount);
                }
            }
            JsonObject finance = new JsonObject();
            finance.addProperty("balance", money(balance));
            finance.addProperty("available", money(balance.subtract(pending)));
            return StubServer.Reply.ok(finance);
        });

        // The paid settlements, newest first, a page at a time; and the newest settlement of all.
        server.route("GET", "/v2/merchant/ewallet/settlement/history", req -> {
            int pageSize = req.intParam("pageSize", 10);
            int from = req.intParam("page", 0) * pageSize;
            List<JsonObject> settlements = settlements(server, req);
            JsonArray finishList = new JsonArray();
            List<JsonObject> finished = new ArrayList<>();
            for (JsonObject settlement : settlements) {
                if (FINISH.equals(str(settlement, "status"))) {
                    finished.add(settlement);
                }
            }
            for (int i = from; i < finished.size() && i < from + pageSize; i++) {
                finishList.add(history(finished.get(i)));
            }
            JsonObject parent = new JsonObject();
            parent.add("finishList", finishList);
            parent.add("lastestRecord", settlements.isEmpty() ? null : history(settlements.get(0)));
            return StubServer.Reply.ok(parent);
        });

        server.route("POST", "/v2/merchant/ewallet/settlement/confirm", req -> {
            for (JsonObject settlement : settlements(server, req)) {
                if (WAIT_FOR_CONFIRM.equals(str(settlement, "status"))) {
                    settlement.addProperty("status", CONFIRMED);
                    return StubServer.Reply.ok();
                }
            }
            return StubServer.Reply.fail(400, "No settlement awaits confirmation");
        });

        // Each day of the month ("yyyy-MM") up to today, newest first, with its finished orders.
        server.route("GET", "/v2/merchant/ewallet/accountline/query", req -> {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar day = Calendar.getInstance();
            day.setTime(new SimpleDateFormat("yyyy-MM").parse(req.param("month")));
            int month = day.get(Calendar.MONTH);
            Date now = new Date();
            Map<String, List<JsonObject>> days = new TreeMap<>(Collections.reverseOrder());
            for (; day.get(Calendar.MONTH) == month && !day.getTime().after(now); day.add(Calendar.DAY_OF_MONTH, 1)) {
                days.put(format.format(day.getTime()), new ArrayList<>());
            }
            for (JsonObject order : finishedOrders(server, req)) {
                List<JsonObject> lines = days.get(str(order, "finishTime").substring(0, 10));
                if (lines != null) {
                    lines.add(order);
                }
            }
            JsonArray list = new JsonArray();
            BigDecimal monthAmount = BigDecimal.ZERO;
            for (Map.Entry<String, List<JsonObject>> entry : days.entrySet()) {
                JsonArray lines = new JsonArray();
                BigDecimal dayAmount = BigDecimal.ZERO;
                for (JsonObject order : entry.getValue()) {
                    JsonObject line = new JsonObject();
                    line.addProperty("amount", amount(order, "amount"));
                    line.addProperty("orderId", str(order, "id"));
                    line.addProperty("time", str(order, "finishTime"));
                    line.addProperty("status", str(order, "status"));
                    lines.add(line);
                    dayAmount = dayAmount.add(amount(order, "amount"));
                }
                JsonObject financeDay = new JsonObject();
                financeDay.addProperty("date", entry.getKey());
                financeDay.addProperty("dayAmount", dayAmount);
                financeDay.add("list", lines);
                list.add(financeDay);
                monthAmount = monthAmount.add(dayAmount);
            }
            JsonObject detail = new JsonObject();
            detail.add("list", list);
            detail.addProperty("monthAmount", money(monthAmount));
            return StubServer.Reply.ok(detail);
        });

        // The paid settlements, newest first, each with the balance it left.
        server.route("GET", "/v2/merchant/ewallet/settlement/query", req -> {
            List<JsonObject> orders = finishedOrders(server, req);
            List<JsonObject> settlements = settlements(server, req);
            JsonArray list = new JsonArray();
            for (JsonObject settlement : settlements) {
                if (!FINISH.equals(str(settlement, "status"))) {
                    continue;
                }
                String time = str(settlement, "createTime");
                BigDecimal balance = BigDecimal.ZERO;
                for (JsonObject order : orders) {
                    if (str(order, "finishTime").compareTo(time) <= 0) {
                        balance = balance.add(amount(order, "amount"));
                    }
                }
                for (JsonObject paid : settlements) {
                    if (FINISH.equals(str(paid, "status")) && str(paid, "createTime").compareTo(time) <= 0) {
                        balance = balance.subtract(amount(paid, "withdrawAmount"));
                    }
                }
                JsonObject withdraw = new JsonObject();
                withdraw.addProperty("id", str(settlement, "id"));
                withdraw.addProperty("createTime", time);
                withdraw.addProperty("amount", money(amount(settlement, "withdrawAmount")));
                withdraw.addProperty("balance", money(balance));
                list.add(withdraw);
            }
            JsonObject parent = new JsonObject();
            parent.add("list", list);
            return StubServer.Reply.ok(parent);
        });

        // All finished orders: their total and count, this week's income by day (Monday to Sunday)
        // and the income of each month, newest first.
        server.route("GET", "/v2/bill/merchant", req -> {
            Calendar day = Calendar.getInstance();
            day.setFirstDayOfWeek(Calendar.MONDAY);
            day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            Map<String, BigDecimal> week = new TreeMap<>();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            for (int i = 0; i < 7; i++) {
                week.put(format.format(day.getTime()), BigDecimal.ZERO);
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            Map<String, BigDecimal> months = new TreeMap<>(Collections.reverseOrder());
            BigDecimal total = BigDecimal.ZERO;
            List<JsonObject> orders = finishedOrders(server, req);
            for (JsonObject order : orders) {
                BigDecimal amount = amount(order, "amount");
                String finishTime = str(order, "finishTime");
                total = total.add(amount);
                week.computeIfPresent(finishTime.substring(0, 10), (k, sum) -> sum.add(amount));
                months.merge(finishTime.substring(0, 7), amount, BigDecimal::add);
            }
            BigDecimal weekTotal = BigDecimal.ZERO;
            for (BigDecimal amount : week.values()) {
                weekTotal = weekTotal.add(amount);
            }
            JsonObject bill = new JsonObject();
            bill.addProperty("amount", money(total));
            bill.addProperty("count", String.valueOf(orders.size()));
            bill.addProperty("weekTotalAmount", money(weekTotal));
            bill.add("week", items(week));
            bill.add("month", items(months));
            return StubServer.Reply.ok(bill);
        });

        // The orders finished today: their total and count.
        server.route("GET", "/v2/bill/merchant/today", req -> {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            BigDecimal total = BigDecimal.ZERO;
            int count = 0;
            for (JsonObject order : finishedOrders(server, req)) {
                if (str(order, "finishTime").startsWith(today)) {
                    total = total.add(amount(order, "amount"));
                    count++;
                }
            }
            JsonObject totalToday = new JsonObject();
            totalToday.addProperty("amount", money(total));
            totalToday.addProperty("count", String.valueOf(count));
            return StubServer.Reply.ok(totalToday);
        });
    }

    /** The merchant's finished orders. */
    private static List<JsonObject> finishedOrders(StubServer server, StubServer.Req req) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : ofMerchant(server.state.array("orders"), "coreMerchantId", req)) {
            if (FINISH.equals(str(order, "status")) && !str(order, "finishTime").isEmpty()) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** The merchant's settlements, newest first. */
    private static List<JsonObject> settlements(StubServer server, StubServer.Req req) {
        List<JsonObject> settlements = ofMerchant(server.state.array("settlements"), "merchantId", req);
        settlements.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        return settlements;
    }

    private static List<JsonObject> ofMerchant(JsonArray table, String field, StubServer.Req req) {
        String merchantId = str(req.merchant, "id");
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement element : table) {
            if (merchantId.equals(str(element.getAsJsonObject(), field))) {
                records.add(element.getAsJsonObject());
            }
        }
        return records;
    }

    private static JsonObject history(JsonObject settlement) {
        JsonObject history = new JsonObject();
        history.addProperty("actualSettleDay", str(settlement, "actualSettleDay"));
        history.addProperty("withdrawAmount", money(amount(settlement, "withdrawAmount")));
        history.addProperty("status", str(settlement, "status"));
        history.addProperty("expectSettleDay", str(settlement, "expectSettleDay"));
        return history;
    }

    private static JsonArray items(Map<String, BigDecimal> amounts) {
        JsonArray items = new JsonArray();
        for (Map.Entry<String, BigDecimal> entry : amounts.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("date", entry.getKey());
            item.addProperty("amount", money(entry.getValue()));
            items.add(item);
        }
        return items;
    }

    private static String str(JsonObject record, String field) {
        return record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsString() : "";
    }

    private static BigDecimal amount(JsonObject record, String field) {
        String value = str(record, field);
        return value.isEmpty() ? BigDecimal.ZERO : new BigDecimal(value);
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
