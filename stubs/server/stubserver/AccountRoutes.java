/*
 * Part of the backend stand-in (see StubServer): merchants' accounts (data/merchants.json, each
 * known by its country code and mobile). A login or a registration proves the phone with a code the
 * server sends it; here the code is printed in the server's log, and tests read it through code().
 * A registration, and a login of a merchant that is not active yet, get a register token, good
 * only for sending the shop's details, which make the merchant active and log it in.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.UUID;

public final class AccountRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer server) {
        // A new code for the phone, in place of any earlier one.
        server.openRoute("POST", "/v2/merchant/getVerifyCode/manager", req -> {
            String country = req.param("country").trim();
            String mobile = req.param("mobile").trim();
            if (mobile.isEmpty()) {
                return StubServer.Reply.fail(-100, "Please enter the phone number");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            JsonObject entry = new JsonObject();
            entry.addProperty("code", code);
            entry.addProperty("verified", false);
            server.state.object("verify_codes").add(phone(req), entry);
            System.out.println("[server] verify code for " + country + " " + mobile + ": " + code);
            return StubServer.Reply.ok();
        });

        // data = {token, user}: a login token for an active merchant, a register token otherwise.
        server.openRoute("POST", "/v2/merchant/loginbymobile/manager", req -> {
            StubServer.Reply failed = checkCode(server, req);
            if (failed != null) {
                return failed;
            }
            JsonObject merchant = merchant(server, req);
            if (merchant == null) {
                return StubServer.Reply.fail(-103, "This phone number is not registered");
            }
            server.state.object("verify_codes").remove(phone(req));
            String status = merchant.get("status").getAsString();
            boolean active = status.equals("AUDIT_DONE") || status.equals("AVALIABLE");
            String id = merchant.get("id").getAsString();
            return result(merchant, active ? server.login(id) : registerToken(server, id));
        });

        // A new merchant with no shop details yet, and its register token.
        server.openRoute("POST", "/v2/merchant/registerbymobile/manager", req -> {
            StubServer.Reply failed = checkCode(server, req);
            if (failed != null) {
                return failed;
            }
            if (merchant(server, req) != null) {
                return StubServer.Reply.fail(-109, "This phone number is already registered");
            }
            server.state.object("verify_codes").remove(phone(req));
            JsonObject merchant = new JsonObject();
            merchant.addProperty("id", server.state.newId());
            merchant.addProperty("country", req.param("country").trim());
            merchant.addProperty("mobile", req.param("mobile").trim());
            merchant.addProperty("status", "UNFILLED");
            server.state.array("merchants").add(merchant);
            return result(merchant, registerToken(server, merchant.get("id").getAsString()));
        });

        // The shop's name, address and place; the merchant becomes active and is logged in.
        server.openRoute("POST", "/v2/merchant/register/uploadinfo/manager", req -> {
            JsonObject tokens = server.state.object("register_tokens");
            JsonElement id = tokens.get(req.param("token"));
            JsonObject merchant = id == null ? null : server.state.find("merchants", id.getAsString());
            if (merchant == null || !merchant.get("status").getAsString().equals("UNFILLED")) {
                return StubServer.Reply.fail(StubServer.CODE_LOGIN_EXPIRED, "Please log in again");
            }
            String name = req.param("shopName").trim();
            String address = req.param("address").trim();
            if (name.isEmpty() || address.isEmpty()) {
                return StubServer.Reply.fail(400, "The shop's name and address are needed");
            }
            BigDecimal latitude;
            BigDecimal longitude;
            try {
                latitude = new BigDecimal(req.param("latitude").trim());
                longitude = new BigDecimal(req.param("longitude").trim());
            } catch (NumberFormatException e) {
                return StubServer.Reply.fail(400, "The shop's place is needed");
            }
            tokens.remove(req.param("token"));
            merchant.addProperty("name", name);
            merchant.addProperty("address", address);
            merchant.addProperty("latitude", latitude);
            merchant.addProperty("longitude", longitude);
            JsonObject merchantAddress = new JsonObject();
            merchantAddress.addProperty("addressDetail", address);
            merchant.add("merchantAddress", merchantAddress);
            merchant.addProperty("status", "AVALIABLE");
            return result(merchant, server.login(merchant.get("id").getAsString()));
        });

        // Closes the shop (status Y), until endDate (yyyy-MM-dd) or with no end (""), or opens
        // it again (status N).
        server.route("POST", "/v2/shop/closingtime/save/manager", req -> {
            String status = req.param("status");
            String endDate = req.param("endDate");
            if (!status.equals("Y") && !status.equals("N")) {
                return StubServer.Reply.fail(400, "status must be Y or N");
            }
            if (!endDate.isEmpty()) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                format.setLenient(false);
                try {
                    format.parse(endDate);
                } catch (ParseException e) {
                    return StubServer.Reply.fail(400, "endDate is not a day: " + endDate);
                }
            }
            req.merchant.addProperty("closingStatus", status);
            if (status.equals("Y") && !endDate.isEmpty()) {
                req.merchant.addProperty("closeEndDate", endDate);
            } else {
                req.merchant.remove("closeEndDate");
            }
            return StubServer.Reply.ok();
        });
    }

    /** The code last sent to the phone and not used yet, or null. */
    public static String code(StubServer server, String country, String mobile) {
        JsonElement entry = server.state.object("verify_codes").get(country + " " + mobile);
        return entry == null ? null : entry.getAsJsonObject().get("code").getAsString();
    }

    private static String phone(StubServer.Req req) {
        return req.param("country").trim() + " " + req.param("mobile").trim();
    }

    /**
     * Null when the request's code is the one sent to its phone, or is empty and the phone has
     * already given its code (the app asks again with no code after offering to register instead
     * of logging in, or the other way round); a failure otherwise.
     */
    private static StubServer.Reply checkCode(StubServer server, StubServer.Req req) {
        JsonElement element = server.state.object("verify_codes").get(phone(req));
        String code = req.param("verifyCode").trim();
        if (element == null) {
            return StubServer.Reply.fail(-101, "Please get a verify code first");
        }
        JsonObject entry = element.getAsJsonObject();
        if (code.isEmpty() ? !entry.get("verified").getAsBoolean() : !code.equals(entry.get("code").getAsString())) {
            return StubServer.Reply.fail(-102, "Wrong verify code");
        }
        entry.addProperty("verified", true);
        return null;
    }

    private static JsonObject merchant(StubServer server, StubServer.Req req) {
        for (JsonElement element : server.state.array("merchants")) {
            JsonObject merchant = element.getAsJsonObject();
            if (merchant.has("mobile") && merchant.get("mobile").getAsString().equals(req.param("mobile").trim())
                    && merchant.has("country") && merchant.get("country").getAsString().equals(req.param("country").trim())) {
                return merchant;
            }
        }
        return null;
    }

    private static String registerToken(StubServer server, String merchantId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        server.state.object("register_tokens").addProperty(token, merchantId);
        return token;
    }

    private static StubServer.Reply result(JsonObject merchant, String token) {
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.add("user", merchant.deepCopy());
        return StubServer.Reply.ok(data);
    }
}
