/*
 * Part of the backend stand-in (see StubServer): the customers' comments on a merchant's orders
 * (data/comments.json; each names its order in data/orders.json) and the merchant's replies.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class CommentRoutes {

    /** A comment scored at most this is a bad one. */
    private static final float BAD_SCORE = 2;

    static void register(StubServer server) {
        // One page (beginrow = first row, rowsize rows) of the merchant's comments, newest first,
        // that evaluateTag lets through: "" all, NOT_REPLY_BAD bad ones with no reply, NOT_REPLY
        // those with no reply. data holds the number under each filter.
        server.route("GET", "/v2/order/merchant/query/evaluate/list", req -> {
            String tag = req.param("evaluateTag");
            if (!tag.isEmpty() && !tag.equals("NOT_REPLY_BAD") && !tag.equals("NOT_REPLY")) {
                return StubServer.Reply.fail(400, "unknown evaluateTag " + tag);
            }
            List<JsonObject> matching = new ArrayList<>();
            int notReplyBad = 0;
            int notReply = 0;
            List<JsonObject> comments = comments(server, req.merchant);
            for (JsonObject comment : comments) {
                boolean open = !replied(comment);
                boolean bad = open && comment.get("score").getAsFloat() <= BAD_SCORE;
                notReplyBad += bad ? 1 : 0;
                notReply += open ? 1 : 0;
                if (tag.isEmpty() || (tag.equals("NOT_REPLY") ? open : bad)) {
                    matching.add(comment);
                }
            }
            JsonObject count = new JsonObject();
            count.addProperty("all", comments.size());
            count.addProperty("notReplyBad", notReplyBad);
            count.addProperty("notReply", notReply);

            JsonArray list = new JsonArray();
            int begin = req.intParam("beginrow", 0);
            int end = Math.min(matching.size(), begin + req.intParam("rowsize", 20));
            for (int i = begin; i < end; i++) {
                JsonObject comment = matching.get(i).deepCopy();
                // Photos are stored as paths on this server.
                for (JsonElement image : comment.getAsJsonArray("images")) {
                    JsonObject photo = image.getAsJsonObject();
                    photo.addProperty("image", server.url() + photo.get("image").getAsString());
                }
                list.add(comment);
            }
            return StubServer.Reply.ok(count, list);
        });

        // Stores the reply on the comment of the merchant's order; it then leaves the not-replied
        // filters.
        server.route("POST", "/v2/order/merchant/evaluate/reply", req -> {
            String content = req.param("content").trim();
            if (content.isEmpty()) {
                return StubServer.Reply.fail(400, "The reply is empty");
            }
            for (JsonObject comment : comments(server, req.merchant)) {
                if (comment.get("orderId").getAsString().equals(req.param("orderID"))) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("content", content);
                    reply.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    comment.add("merchantReply", reply);
                    return StubServer.Reply.ok();
                }
            }
            return StubServer.Reply.fail(404, "No comment on order " + req.param("orderID"));
        });
    }

    /** The comments on the merchant's orders, newest first. */
    private static List<JsonObject> comments(StubServer server, JsonObject merchant) {
        String merchantId = merchant.get("id").getAsString();
        List<JsonObject> comments = new ArrayList<>();
        for (JsonElement element : server.state.array("comments")) {
            JsonObject comment = element.getAsJsonObject();
            JsonObject order = server.state.find("orders", comment.get("orderId").getAsString());
            if (order != null && order.get("coreMerchantId").getAsString().equals(merchantId)) {
                comments.add(comment);
            }
        }
        comments.sort(Comparator.comparing((JsonObject c) -> c.get("createTime").getAsString()).reversed());
        return comments;
    }

    private static boolean replied(JsonObject comment) {
        return comment.has("merchantReply")
                && !comment.getAsJsonObject("merchantReply").get("content").getAsString().isEmpty();
    }
}
