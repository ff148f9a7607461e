/*
 * Part of the backend stand-in (see StubServer): the merchant's product categories and products,
 * from data/categories.json and data/products.json. Each record names its merchant; a merchant
 * sees and changes only its own.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Registers the category and product routes, each of which reads or changes the shared
 * "categories" and "products" arrays of the server's State in place, resolving records through
 * owned and ownedRecord by comparing merchantId with the request merchant's id. Release and modify
 * both pass through fill, which checks the category, name and SKUs before writing; modify fills a
 * deep copy and copies its keys back only when fill gives no error, so a rejected request leaves
 * the stored product as it was. The product list takes a beginrow and rowsize window, 20 rows by
 * default, and reports each product's lowest SKU price.
 */
final class ProductRoutes {

    static void register(StubServer server) {
        State state = server.state;

        // Both readers of this list (the product screen and the category manager) take data.list.
        server.route("GET", "/v2/merchant/category/querylist", req -> {
            List<JsonObject> mine = owned(state.array("categories"), req);
            mine.sort(Comparator.comparingInt(c -> c.get("sort").getAsInt()));
            JsonArray list = new JsonArray();
            for (JsonObject category : mine) {
                JsonObject item = new JsonObject();
                item.add("id", category.get("id"));
                item.add("name", category.get("name"));
                item.add("sort", category.get("sort"));
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return StubServer.Reply.ok(data);
        });

        server.route("POST", "/v2/merchant/category/add", req -> {
            String name = req.param("name").trim();
            if (name.isEmpty()) {
                return StubServer.Reply.fail(400, "The name is empty");
            }
            int sort = 0;
            for (JsonObject category : owned(state.array("categories"), req)) {
                sort = Math.max(sort, category.get("sort").getAsInt());
            }
            JsonObject category = new JsonObject();
            category.addProperty("id", state.newId());
            category.add("merchantId", req.merchant.get("id"));
            category.addProperty("name", name);
            category.addProperty("sort", sort + 1);
            state.array("categories").add(category);
            return StubServer.Reply.ok();
        });

        server.route("POST", "/v2/merchant/category/modify", req -> {
            JsonObject category = ownedRecord(state, "categories", req.param("categoryID"), req);
            String name = req.param("name").trim();
            if (category == null) {
                return StubServer.Reply.fail(404, "No such category");
            }
            if (name.isEmpty()) {
                return StubServer.Reply.fail(400, "The name is empty");
            }
            category.addProperty("name", name);
            category.addProperty("sort", req.intParam("sort", category.get("sort").getAsInt()));
            return StubServer.Reply.ok();
        });

        // A category that still holds products stays.
        server.route("POST", "/v2/merchant/category/remove", req -> {
            JsonObject category = ownedRecord(state, "categories", req.param("categoryID"), req);
            if (category == null) {
                return StubServer.Reply.fail(404, "No such category");
            }
            for (JsonElement product : state.array("products")) {
                if (product.getAsJsonObject().get("categoryID").equals(category.get("id"))) {
                    return StubServer.Reply.fail(409, "The category still holds products");
                }
            }
            state.array("categories").remove(category);
            return StubServer.Reply.ok();
        });

        server.route("GET", "/v2/merchant/category/product/querylist", req -> {
            JsonObject category = ownedRecord(state, "categories", req.param("categoryID"), req);
            if (category == null) {
                return StubServer.Reply.fail(404, "No such category");
            }
            List<JsonObject> products = new ArrayList<>();
            for (JsonObject product : owned(state.array("products"), req)) {
                if (product.get("categoryID").equals(category.get("id"))) {
                    products.add(product);
                }
            }
            int begin = Math.max(0, req.intParam("beginrow", 0));
            int end = Math.min(products.size(), begin + req.intParam("rowsize", 20));
            JsonArray list = new JsonArray();
            for (JsonObject product : products.subList(Math.min(begin, end), end)) {
                JsonObject item = new JsonObject();
                item.add("id", product.get("id"));
                item.add("name", product.get("name"));
                item.add("productName", product.get("name"));
                item.addProperty("minPrice", minPrice(product));
                item.add("monthlySale", product.get("monthlySale"));
                item.add("publish", product.get("publish"));
                JsonArray pictures = product.getAsJsonArray("pictureIDs");
                if (pictures.size() > 0) {
                    item.addProperty("image", pictureUrl(server, pictures.get(0).getAsString()));
                }
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return StubServer.Reply.ok(data);
        });

        // The product with the name and id of its category around it.
        server.route("GET", "/v2/merchant/product/detail/query", req -> {
            JsonObject product = ownedRecord(state, "products", req.param("productID"), req);
            if (product == null) {
                return StubServer.Reply.fail(404, "No such product");
            }
            JsonObject category = state.find("categories", product.get("categoryID").getAsString());
            JsonObject detail = new JsonObject();
            detail.add("productName", product.get("name"));
            detail.add("productHint", product.get("hint"));
            detail.add("publish", product.get("publish"));
            JsonArray images = new JsonArray();
            for (JsonElement id : product.getAsJsonArray("pictureIDs")) {
                JsonObject image = new JsonObject();
                image.addProperty("image", pictureUrl(server, id.getAsString()));
                image.add("imageID", id);
                images.add(image);
            }
            detail.add("imageList", images);
            JsonArray items = new JsonArray();
            for (JsonElement element : product.getAsJsonArray("items")) {
                JsonObject sku = element.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("id", sku.get("id"));
                item.add("productItemName", sku.get("name"));
                item.add("price", sku.get("price"));
                item.add("total", sku.get("total"));
                item.add("boxFee", sku.get("boxFee"));
                items.add(item);
            }
            detail.add("productItemList", items);
            JsonObject result = new JsonObject();
            result.add("name", category.get("name"));
            result.add("id", category.get("id"));
            result.add("product", detail);
            return StubServer.Reply.ok(result);
        });

        // A new product goes on sale at once.
        server.route("POST", "/v2/merchant/product/release", req -> {
            JsonObject product = new JsonObject();
            product.addProperty("id", state.newId());
            product.add("merchantId", req.merchant.get("id"));
            product.addProperty("publish", "Y");
            product.addProperty("monthlySale", "0");
            product.add("items", new JsonArray());
            String error = fill(state, product, req);
            if (error != null) {
                return StubServer.Reply.fail(400, error);
            }
            state.array("products").add(product);
            return StubServer.Reply.ok();
        });

        server.route("POST", "/v2/merchant/product/modify", req -> {
            JsonObject product = ownedRecord(state, "products", req.param("productID"), req);
            if (product == null) {
                return StubServer.Reply.fail(404, "No such product");
            }
            JsonObject changed = product.deepCopy();
            String error = fill(state, changed, req);
            if (error != null) {
                return StubServer.Reply.fail(400, error);
            }
            for (String key : changed.keySet()) {
                product.add(key, changed.get(key));
            }
            return StubServer.Reply.ok();
        });

        server.route("POST", "/v2/merchant/product/publish", req -> setPublish(state, req, "Y"));
        server.route("POST", "/v2/merchant/product/unpublish", req -> setPublish(state, req, "N"));

        server.route("POST", "/v2/merchant/product/remove", req -> {
            JsonObject product = ownedRecord(state, "products", req.param("productID"), req);
            if (product == null) {
                return StubServer.Reply.fail(404, "No such product");
            }
            state.array("products").remove(product);
            return StubServer.Reply.ok();
        });
    }

    /**
     * Copies the release request (category, name, hint, pictures, SKUs) into the product; SKUs
     * that name one of the product's items keep its id. Gives the error, or null.
     */
    private static String fill(State state, JsonObject product, StubServer.Req req) {
        JsonObject category = ownedRecord(state, "categories", req.param("categoryID"), req);
        JsonObject basic = req.json.getAsJsonObject("productManagerReqDto");
        JsonArray skus = req.json.getAsJsonArray("productSKUManagerReqDto");
        if (category == null) {
            return "No such category";
        }
        if (basic == null || !basic.has("name") || basic.get("name").getAsString().trim().isEmpty()) {
            return "The name is empty";
        }
        if (skus == null || skus.size() == 0) {
            return "No specification";
        }
        JsonArray items = new JsonArray();
        for (JsonElement element : skus) {
            JsonObject sku = element.getAsJsonObject();
            String id = string(sku, "productItemID");
            boolean known = false;
            for (JsonElement old : product.getAsJsonArray("items")) {
                known |= old.getAsJsonObject().get("id").getAsString().equals(id);
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", known ? id : state.newId());
            item.addProperty("name", string(sku, "name"));
            item.addProperty("price", string(sku, "price"));
            item.addProperty("total", string(sku, "total"));
            item.addProperty("boxFee", sku.has("boxFee") ? sku.get("boxFee").getAsString() : "0");
            items.add(item);
        }
        product.add("categoryID", category.get("id"));
        product.addProperty("name", basic.get("name").getAsString());
        product.addProperty("hint", string(basic, "hint"));
        product.add("pictureIDs", basic.has("pictureIDs") ? basic.get("pictureIDs") : new JsonArray());
        product.add("items", items);
        return null;
    }

    private static StubServer.Reply setPublish(State state, StubServer.Req req, String publish) {
        JsonObject product = ownedRecord(state, "products", req.param("productID"), req);
        if (product == null) {
            return StubServer.Reply.fail(404, "No such product");
        }
        product.addProperty("publish", publish);
        return StubServer.Reply.ok();
    }

    /** The lowest SKU price of the product. */
    private static String minPrice(JsonObject product) {
        BigDecimal min = null;
        for (JsonElement item : product.getAsJsonArray("items")) {
            BigDecimal price = new BigDecimal(item.getAsJsonObject().get("price").getAsString());
            min = min == null || price.compareTo(min) < 0 ? price : min;
        }
        return min == null ? "0" : min.toPlainString();
    }

    private static String pictureUrl(StubServer server, String id) {
        return server.url() + "picture/" + id;
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    /** The records of the table that belong to the merchant of the request. */
    private static List<JsonObject> owned(JsonArray table, StubServer.Req req) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement element : table) {
            if (element.getAsJsonObject().get("merchantId").equals(req.merchant.get("id"))) {
                mine.add(element.getAsJsonObject());
            }
        }
        return mine;
    }

    /** The record with that id if it belongs to the merchant of the request, else null. */
    private static JsonObject ownedRecord(State state, String table, String id, StubServer.Req req) {
        JsonObject record = state.find(table, id);
        return record != null && record.get("merchantId").equals(req.merchant.get("id")) ? record : null;
    }
}
