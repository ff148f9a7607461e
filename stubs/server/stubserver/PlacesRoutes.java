/*
 * Part of the backend stand-in (see StubServer): the places web API the map screens ask (nearby
 * search, autocomplete and place details, under /maps/api/place/), answering in that API's JSON
 * from the place list in data/places.json, and the static map images of the location dialog. The
 * app finds it through the system property delic.places (see com.torvara.delic.location.APIClient).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

final class PlacesRoutes {

    private static final int PAGE_SIZE = 20;
    private static final int MAX_PREDICTIONS = 5;

    static void register(StubServer server) {
        // The places within radius metres of location, nearest first, a page at a time. As in the
        // real API, a page token stands for the whole query; one that names no page is refused.
        server.openRoute("GET", "/maps/api/place/nearbysearch/json", req -> {
            // The key parameter is never read here, while the real Places API refuses a request
            // that has no key.
            String location = req.param("location");
            String radius = req.param("radius");
            int offset = 0;
            // A fresh page token works here at once, while the real service refuses it as
            // INVALID_REQUEST for a short time after it is issued.
            if (!req.param("pagetoken").isEmpty()) {
                String[] query = decodeToken(req.param("pagetoken"));
                if (query == null) {
                    return reply(status("INVALID_REQUEST", "results", new JsonArray()));
                }
                location = query[0];
                radius = query[1];
                offset = Integer.parseInt(query[2]);
            }
            double[] centre = parseLocation(location);
            double limit = Double.parseDouble(radius);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject place : byDistance(server, centre)) {
                if (distance(centre, place) <= limit) {
                    found.add(place);
                }
            }
            JsonArray results = new JsonArray();
            for (JsonObject place : found.subList(Math.min(offset, found.size()), Math.min(offset + PAGE_SIZE, found.size()))) {
                results.add(toResult(place));
            }
            JsonObject page = status(results.size() == 0 ? "ZERO_RESULTS" : "OK", "results", results);
            // Pages continue here as long as places remain, while the real nearby search stops
            // after sixty results, which is three pages of twenty.
            if (offset + PAGE_SIZE < found.size()) {
                page.addProperty("next_page_token", encodeToken(location + "|" + radius + "|" + (offset + PAGE_SIZE)));
            }
            return reply(page);
        });

        // The places whose name holds the input (case ignored), nearest to location first when
        // rankby is "distance"; the match is marked in the main text.
        server.openRoute("GET", "/maps/api/place/autocomplete/json", req -> {
            String input = req.param("input").toLowerCase(Locale.ROOT);
            List<JsonObject> places = "distance".equals(req.param("rankby"))
                    ? byDistance(server, parseLocation(req.param("location"))) : places(server);
            JsonArray predictions = new JsonArray();
            for (JsonObject place : places) {
                if (predictions.size() == MAX_PREDICTIONS) {
                    break;
                }
                String name = place.get("name").getAsString();
                int offset = name.toLowerCase(Locale.ROOT).indexOf(input);
                if (input.isEmpty() || offset < 0) {
                    continue;
                }
                JsonObject match = new JsonObject();
                match.addProperty("offset", offset);
                match.addProperty("length", input.length());
                JsonArray matches = new JsonArray();
                matches.add(match);
                JsonObject structured = new JsonObject();
                structured.addProperty("main_text", name);
                structured.add("main_text_matched_substrings", matches);
                structured.addProperty("secondary_text", place.get("vicinity").getAsString());
                JsonObject prediction = new JsonObject();
                prediction.addProperty("place_id", place.get("place_id").getAsString());
                prediction.addProperty("description", name + ", " + place.get("vicinity").getAsString());
                prediction.add("structured_formatting", structured);
                predictions.add(prediction);
            }
            return reply(status(predictions.size() == 0 ? "ZERO_RESULTS" : "OK", "predictions", predictions));
        });

        // One place by its id.
        server.openRoute("GET", "/maps/api/place/details/json", req -> {
            for (JsonObject place : places(server)) {
                if (place.get("place_id").getAsString().equals(req.param("place_id"))) {
                    JsonObject reply = new JsonObject();
                    reply.add("result", toResult(place));
                    reply.addProperty("status", "OK");
                    return reply(reply);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "NOT_FOUND");
            return reply(reply);
        });

        // A map image renders no map here: a plain picture of the asked size, a dot at its centre.
        server.openRoute("GET", "/maps/api/staticmap", req -> {
            String[] size = req.param("size").split("x");
            int width = Integer.parseInt(size[0]);
            int height = Integer.parseInt(size[1]);
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = image.createGraphics();
            graphics.setColor(new Color(0xE5EBD9));
            graphics.fillRect(0, 0, width, height);
            graphics.setColor(Color.BLUE);
            graphics.fillOval(width / 2 - 6, height / 2 - 6, 12, 12);
            graphics.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return StubServer.Reply.raw(200, "image/png", png.toByteArray());
        });
    }

    private static List<JsonObject> places(StubServer server) {
        List<JsonObject> places = new ArrayList<>();
        for (JsonElement place : server.state.array("places")) {
            places.add(place.getAsJsonObject());
        }
        return places;
    }

    private static List<JsonObject> byDistance(StubServer server, double[] centre) {
        List<JsonObject> places = places(server);
        places.sort(Comparator.comparingDouble(place -> distance(centre, place)));
        return places;
    }

    /** "lat,lng" as two numbers. */
    private static double[] parseLocation(String location) {
        String[] parts = location.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /** Metres from the centre to the place, on a sphere of the earth's mean radius. */
    private static double distance(double[] centre, JsonObject place) {
        double lat1 = Math.toRadians(centre[0]);
        double lat2 = Math.toRadians(place.get("lat").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(place.get("lng").getAsDouble() - centre[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** A place as the API writes it: id, name, vicinity and geometry.location. */
    private static JsonObject toResult(JsonObject place) {
        JsonObject location = new JsonObject();
        location.add("lat", place.get("lat"));
        location.add("lng", place.get("lng"));
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        JsonObject result = new JsonObject();
        result.addProperty("place_id", place.get("place_id").getAsString());
        result.addProperty("name", place.get("name").getAsString());
        result.addProperty("vicinity", place.get("vicinity").getAsString());
        result.add("geometry", geometry);
        return result;
    }

    private static JsonObject status(String status, String listName, JsonArray list) {
        JsonObject reply = new JsonObject();
        reply.add(listName, list);
        reply.addProperty("status", status);
        return reply;
    }

    private static String encodeToken(String query) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(query.getBytes(StandardCharsets.UTF_8));
    }

    /** The location, radius and offset a token stands for, or null when it names none. */
    private static String[] decodeToken(String token) {
        try {
            String[] query = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8).split("\\|");
            return query.length == 3 && query[2].matches("\\d+") ? query : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static StubServer.Reply reply(JsonObject body) {
        return StubServer.Reply.raw(200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
