/*
 * Part of the backend stand-in (see StubServer): the shop's settings, kept on the merchant's record
 * (data/merchants.json), and its business hours: the hour types the merchant picks from
 * (data/hour_types.json) and the merchant's hours (data/business_hours.json).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Iterator;

final class StoreRoutes {

    /** Form fields copied as text onto the merchant. */
    private static final String[] TEXTS = {"name", "orderTel", "intro", "cookTime", "deliveryTime"};
    /** Form fields that must be numbers. */
    private static final String[] NUMBERS = {"startingPrice", "shippingPrice", "latitude", "longitude", "deliveryScope"};
    /** Form fields of the merchant's address. */
    private static final String[] ADDRESS = {"locationNameDesc", "addressDetail"};

    static void register(StubServer server) {
        // The merchant with its settings; pictures are stored as paths on this server.
        server.route("GET", "/v2/merchant/info/query", req -> {
            JsonObject merchant = req.merchant.deepCopy();
            for (String picture : new String[]{"image", "bgpic"}) {
                if (merchant.has(picture)) {
                    merchant.addProperty(picture, server.url() + merchant.get(picture).getAsString());
                }
            }
            JsonObject data = new JsonObject();
            data.add("merchant", merchant);
            return StubServer.Reply.ok(data);
        });

        // Changes the fields sent with a value; the app sends "" for those it leaves as they are.
        // Picture ids are those the upload returned. A field that is not a number where one is
        // needed fails the request, which then changes nothing.
        server.route("POST", "/v2/shop/info/update/manager", req -> {
            JsonObject merchant = req.merchant;
            JsonObject changes = new JsonObject();
            JsonObject address = merchant.has("merchantAddress")
                    ? merchant.getAsJsonObject("merchantAddress").deepCopy() : new JsonObject();
            for (String field : TEXTS) {
                if (!req.param(field).isEmpty()) {
                    changes.addProperty(field, req.param(field));
                }
            }
            for (String field : NUMBERS) {
                if (!req.param(field).isEmpty()) {
                    try {
                        BigDecimal number = new BigDecimal(req.param(field).trim());
                        if (field.equals("deliveryScope")) {
                            changes.addProperty(field, number.toPlainString());
                        } else {
                            changes.addProperty(field, number);
                        }
                    } catch (NumberFormatException e) {
                        return StubServer.Reply.fail(400, field + " is not a number");
                    }
                }
            }
            for (String field : ADDRESS) {
                if (!req.param(field).isEmpty()) {
                    address.addProperty(field, req.param(field));
                    changes.add("merchantAddress", address);
                }
            }
            if (!req.param("logoPicId").isEmpty()) {
                changes.addProperty("image", "picture/" + req.param("logoPicId"));
            }
            if (!req.param("bgPicId").isEmpty()) {
                changes.addProperty("bgpic", "picture/" + req.param("bgPicId"));
            }
            for (String field : changes.keySet()) {
                merchant.add(field, changes.get(field));
            }
            return StubServer.Reply.ok();
        });

        // The hour types (config) and the merchant's hours (record), each with its type's name;
        // hours of a type with week days keep the days chosen from them (userDefined).
        server.route("POST", "/v2/shop/businesshours/query/manager", req -> {
            JsonArray records = new JsonArray();
            for (JsonElement element : server.state.array("business_hours")) {
                JsonObject hours = element.getAsJsonObject();
                if (!hours.get("coreMerchantId").getAsString().equals(req.merchant.get("id").getAsString())) {
                    continue;
                }
                JsonObject type = server.state.find("hour_types", hours.get("typeId").getAsString());
                JsonObject time = new JsonObject();
                time.add("beginTime", hours.get("beginTime"));
                time.add("endTime", hours.get("endTime"));
                JsonArray timeList = new JsonArray();
                timeList.add(time);
                JsonObject record = new JsonObject();
                record.add("id", hours.get("id"));
                record.add("businessHoursTypeId", hours.get("typeId"));
                record.add("desc", type.get("name"));
                record.addProperty("userDefined", type.getAsJsonArray("weekDay").size() > 0);
                record.add("coreMerchantId", hours.get("coreMerchantId"));
                record.add("timeList", timeList);
                record.add("weekDay", hours.get("weekDay"));
                record.addProperty("sort", records.size());
                records.add(record);
            }
            JsonObject data = new JsonObject();
            data.add("config", server.state.array("hour_types"));
            data.add("record", records);
            return StubServer.Reply.ok(data);
        });

        // The list sent replaces the merchant's hours. Each needs a known type and both times;
        // one without fails the request, which then changes nothing.
        server.route("POST", "/v2/shop/businesshours/save/manager", req -> {
            String merchantId = req.merchant.get("id").getAsString();
            JsonArray saved = new JsonArray();
            for (JsonElement element : req.json.getAsJsonArray("businessHoursDtoList")) {
                JsonObject dto = element.getAsJsonObject();
                String typeId = text(dto, "typeId");
                if (server.state.find("hour_types", typeId) == null) {
                    return StubServer.Reply.fail(400, "unknown business hours type " + typeId);
                }
                if (text(dto, "beginTime").isEmpty() || text(dto, "endTime").isEmpty()) {
                    return StubServer.Reply.fail(400, "business hours need a begin and an end time");
                }
                JsonObject hours = new JsonObject();
                hours.addProperty("id", text(dto, "id").isEmpty() ? server.state.newId() : text(dto, "id"));
                hours.addProperty("coreMerchantId", merchantId);
                hours.addProperty("typeId", typeId);
                hours.add("weekDay", dto.has("weekDay") ? dto.get("weekDay") : new JsonArray());
                hours.addProperty("beginTime", text(dto, "beginTime"));
                hours.addProperty("endTime", text(dto, "endTime"));
                saved.add(hours);
            }
            JsonArray all = server.state.array("business_hours");
            for (Iterator<JsonElement> it = all.iterator(); it.hasNext(); ) {
                if (it.next().getAsJsonObject().get("coreMerchantId").getAsString().equals(merchantId)) {
                    it.remove();
                }
            }
            all.addAll(saved);
            return StubServer.Reply.ok();
        });
    }

    /** The member as text, "" when absent or null. */
    private static String text(JsonObject object, String member) {
        JsonElement value = object.get(member);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
